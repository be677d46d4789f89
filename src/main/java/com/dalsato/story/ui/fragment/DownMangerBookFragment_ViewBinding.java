/*
 * Looks up the fragment's views by resource id under a given root view, stores them in the
 * fragment's fields, and sends clicks on the two bottom buttons to its onViewClicked method. The
 * constructor does every lookup and attaches both listeners; unbind undoes this by nulling the
 * fields and removing the listeners, and works once per binding.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DownMangerBookFragment_ViewBinding implements Unbinder {

  /**
   * Non-null while bound; unbind sets it to null to mark the binding as cleared.
   */
  private DownMangerBookFragment target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listener after those fields
   * are nulled.
   */
  private View bottom1View;

  private View bottom2View;

  public DownMangerBookFragment_ViewBinding(final DownMangerBookFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is missing
    // under source or the view has another type.
    target.layout = Utils
        .findRequiredViewAsType(source, R.id.fragment_down_manager_layout, "field 'layout'",
            FrameLayout.class);
    target.mFragmentBookshelfNoresult = Utils
        .findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'mFragmentBookshelfNoresult'", LinearLayout.class);
    target.mActivityDownmangerList = Utils.findRequiredViewAsType(source,
        R.id.mActivityDownmangerList, "field 'mActivityDownmangerList'", ListView.class);
    target.bottomLayout = Utils
        .findRequiredViewAsType(source, R.id.public_recycleview_buttom, "field 'bottomLayout'",
            LinearLayout.class);
    View view = Utils
        .findRequiredView(source, R.id.public_recycleview_buttom_1, "field 'bottom1' and method 'onViewClicked'");
    target.bottom1 = Utils.castView(view, R.id.public_recycleview_buttom_1, "field 'bottom1'", TextView.class);
    bottom1View = view;
    // Both buttons call the same handler, so the target must tell them apart by the clicked view;
    // the debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fragment_option_noresult_text = Utils
        .findRequiredViewAsType(source,R.id.fragment_option_noresult_text,"field 'fragment_option_noresult_text'",TextView.class);
    target.line = Utils
        .findRequiredView(source, R.id.public_recycleview_buttom_line, "field 'line'");
    view = Utils.findRequiredView(source,
        R.id.public_recycleview_buttom_2, "field 'bottom2' and method 'onViewClicked'");
    target.bottom2 = Utils.castView(view, R.id.public_recycleview_buttom_2, "field 'bottom2'",
        TextView.class);
    bottom2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DownMangerBookFragment target = this.target;
    // A second unbind on the same binding fails here instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.mFragmentBookshelfNoresult = null;
    target.mActivityDownmangerList = null;
    target.bottomLayout = null;
    target.bottom1 = null;
    target.fragment_option_noresult_text = null;
    target.line = null;
    target.bottom2 = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the target.
    bottom1View.setOnClickListener(null);
    bottom1View = null;
    bottom2View.setOnClickListener(null);
    bottom2View = null;
  }
}
