/*
 * Binds the book download dialog's views by looking up three views in the source view and storing
 * them into the fragment's fields, then sending clicks on the manager view to onBookDownDialog.
 * The constructor must run before unbind. unbind nulls those fields and detaches the listener. It
 * works once: a second call finds the fragment reference already cleared and throws
 * IllegalStateException.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class BookDownDialogFragment_ViewBinding implements Unbinder {
  private BookDownDialogFragment fragment;

  /**
   * Kept only so unbind can remove the click listener it gets in the constructor.
   */
  private View managerView;

  public BookDownDialogFragment_ViewBinding(final BookDownDialogFragment target, View source) {
    this.fragment = target;

    target.bookDownBgLayout = Utils.findRequiredViewAsType(source, R.id.dialog_book_down_bg_layout, "field 'bookDownBgLayout'", LinearLayout.class);
    target.bookDownListLayout = Utils.findRequiredViewAsType(source, R.id.dialog_book_down_list_layout, "field 'bookDownListLayout'", RelativeLayout.class);
    target.bookDownList = Utils.findRequiredViewAsType(source, R.id.dialog_book_down_list, "field 'bookDownList'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_book_down_manger, "method 'onBookDownDialog'");
    managerView = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled, so one quick double tap calls onBookDownDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookDownDialog(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookDownDialogFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes any later unbind call hit the exception above.
    fragment = null;

    target.bookDownBgLayout = null;
    target.bookDownListLayout = null;
    target.bookDownList = null;

    managerView.setOnClickListener(null);
    managerView = null;
  }
}
