/*
 * Finds four required views in the bookmark fragment's layout: the container, the SCRecyclerView
 * list, and the no-result text and its container. It stores them in fragment fields, and unbind
 * nulls those fields again. The constructor throws if any id is missing or its view is of another
 * class.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class BookMarkFragment_ViewBinding implements Unbinder {
  private BookMarkFragment fragment;

  public BookMarkFragment_ViewBinding(BookMarkFragment fragment, View source) {
    this.fragment = fragment;
    fragment.layout = Utils.findRequiredViewAsType(source, R.id.piblic_recycleview_layout, "field 'layout'", RelativeLayout.class);
    fragment.scRecyclerView = Utils.findRequiredViewAsType(source, R.id.public_recycleview, "field 'scRecyclerView'", SCRecyclerView.class);
    fragment.noResultText = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'noResultText'", TextView.class);
    fragment.noResultPop = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'noResultPop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A null fragment means unbind already ran; the field is cleared before the views, so a second
    // call fails with IllegalStateException rather than running silently.
    BookMarkFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.layout = null;
    fragment.scRecyclerView = null;
    fragment.noResultText = null;
    fragment.noResultPop = null;
  }
}
