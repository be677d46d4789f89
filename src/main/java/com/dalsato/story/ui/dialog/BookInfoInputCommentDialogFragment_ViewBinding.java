/*
 * Binds the comment dialog's container and edit text into its fields, then attaches debounced
 * click listeners to the close and post views. Both views forward to the same onCommentClick,
 * which tells them apart by view id. unbind nulls the fields and detaches both listeners, and
 * throws if called a second time.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class BookInfoInputCommentDialogFragment_ViewBinding implements Unbinder {
  private BookInfoInputCommentDialogFragment fragment;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View closeView;

  private View postView;

  public BookInfoInputCommentDialogFragment_ViewBinding(
      final BookInfoInputCommentDialogFragment target, View source) {
    this.fragment = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.dialog_book_info_input_comment_layout, "field 'linearLayout'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.dialog_book_info_input_comment_editText, "field 'editText'", EditText.class);
    View view;
    // findRequiredView fails with an error naming the description string when the id is missing
    // from the layout, instead of leaving a null view.
    view = Utils.findRequiredView(source, R.id.dialog_book_info_input_comment_close_layout, "method 'onCommentClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_book_info_input_comment_post, "method 'onCommentClick'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookInfoInputCommentDialogFragment target = fragment;
    // A second unbind lands here because the first one cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.linearLayout = null;
    target.editText = null;

    closeView.setOnClickListener(null);
    closeView = null;
    postView.setOnClickListener(null);
    postView = null;
  }
}
