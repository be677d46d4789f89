/*
 * Attaches the fragment's root layout, its SCRecyclerView and the linear container to the matching
 * StoreFragment fields, and releases them on unbind. Each lookup throws if the id is missing or
 * the view has another type. After unbind those fields are null, so the fragment must not use them
 * afterwards.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.storeLayout = Utils.findRequiredViewAsType(source, R.id.piblic_recycleview_layout, "field 'storeLayout'", RelativeLayout.class);
    target.storeRecyclerView = Utils.findRequiredViewAsType(source, R.id.public_recycleview, "field 'storeRecyclerView'", SCRecyclerView.class);
    target.publicLinear = Utils.findRequiredViewAsType(source, R.id.public_linear, "field 'publicLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoreFragment target = this.target;
    // target is cleared first, so a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeLayout = null;
    target.storeRecyclerView = null;
    target.publicLinear = null;
  }
}
