/*
 * Binds SetCodeDialog's four view fields and sends clicks from the finish, cancel and confirm
 * views to its single onClick. Those three views are kept in private fields so unbind can detach
 * their listeners and clear the references once.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class SetCodeDialog_ViewBinding implements Unbinder {
  private SetCodeDialog target;

  private View finishView;

  private View cancelView;

  private View sureView;

  public SetCodeDialog_ViewBinding(SetCodeDialog target, View source) {
    this.target = target;

    View view;
    target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.dialog_set_code_layout, "field 'dialogLayout'", FrameLayout.class);
    target.mDialogSetTitle = Utils.findRequiredViewAsType(source, R.id.dialog_set_title, "field 'mDialogSetTitle'", TextView.class);
    target.mSetEditCode = Utils.findRequiredViewAsType(source, R.id.set_edit_code, "field 'mSetEditCode'", EditText.class);
    // The confirm view is both a field and a click target, so it is looked up once. castView then
    // throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.dialog_set_code_sure, "field 'mDialogSetCodeSure' and method 'onClick'");
    target.mDialogSetCodeSure = Utils.castView(view, R.id.dialog_set_code_sure, "field 'mDialogSetCodeSure'", TextView.class);
    sureView = view;
    // The debouncing listener ignores a click that comes before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_set_code_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_set_code_cancle, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetCodeDialog target = this.target;
    // A second unbind call throws here instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogLayout = null;
    target.mDialogSetTitle = null;
    target.mSetEditCode = null;
    target.mDialogSetCodeSure = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which capture
    // the dialog.
    sureView.setOnClickListener(null);
    sureView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
