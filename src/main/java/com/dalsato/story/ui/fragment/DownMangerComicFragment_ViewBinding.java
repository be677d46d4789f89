/*
 * Finds the fragment's views by resource id under a root view, assigns them to the fragment's
 * fields, and routes clicks on the two bottom buttons to onViewClicked. Everything is bound in the
 * constructor; unbind clears each field and both listeners, and calling it again throws.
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

public class DownMangerComicFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private DownMangerComicFragment target;

  /**
   * Holds the clickable view separately because unbind nulls target.bottom1 but still needs this
   * view to detach its listener.
   */
  private View bottom1View;

  private View bottom2View;

  public DownMangerComicFragment_ViewBinding(final DownMangerComicFragment target, View source) {
    this.target = target;

    // Every required lookup throws IllegalStateException, naming the field, when the id is absent
    // or the view is not of the requested type.
    target.layout = Utils
        .findRequiredViewAsType(source, R.id.fragment_down_manager_layout, "field 'layout'",
            FrameLayout.class);
    target.mFragmentBookshelfNoresult = Utils
        .findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'mFragmentBookshelfNoresult'", LinearLayout.class);
    target.mActivityDownmangerList = Utils.findRequiredViewAsType(source,
        R.id.mActivityDownmangerList, "field 'mActivityDownmangerList'", ListView.class);
    target.fragment_option_noresult_text = Utils
        .findRequiredViewAsType(source,R.id.fragment_option_noresult_text,"field 'fragment_option_noresult_text'",TextView.class);
    target.bottomLayout = Utils
        .findRequiredViewAsType(source, R.id.public_recycleview_buttom, "field 'bottomLayout'",
            LinearLayout.class);
    // Looked up untyped first because the same view is both cast into bottom1 and given a click
    // listener.
    View view = Utils
        .findRequiredView(source, R.id.public_recycleview_buttom_1, "field 'bottom1' and method 'onViewClicked'");
    target.bottom1 = Utils.castView(view, R.id.public_recycleview_buttom_1, "field 'bottom1'", TextView.class);
    bottom1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line = Utils
        .findRequiredView(source, R.id.public_recycleview_buttom_line, "field 'line'");
    view = Utils.findRequiredView(source,
        R.id.public_recycleview_buttom_2, "field 'bottom2' and method 'onViewClicked'");
    target.bottom2 = Utils.castView(view, R.id.public_recycleview_buttom_2, "field 'bottom2'",
        TextView.class);
    bottom2View = view;
    // Shares onViewClicked with the first button, so the handler must check which view was
    // clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DownMangerComicFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.mFragmentBookshelfNoresult = null;
    target.mActivityDownmangerList = null;
    target.fragment_option_noresult_text = null;
    target.bottomLayout = null;
    target.bottom1 = null;
    target.line = null;
    target.bottom2 = null;

    // Detaching the listeners lets the views stop referencing the fragment through the anonymous
    // listener objects.
    bottom1View.setOnClickListener(null);
    bottom1View = null;
    bottom2View.setOnClickListener(null);
    bottom2View = null;
  }
}
