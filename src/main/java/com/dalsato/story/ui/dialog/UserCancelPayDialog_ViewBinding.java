/*
 * Wires UserCancelPayDialog's six view fields to its layout, and routes clicks on the close icon,
 * submit button and feedback link to authorityClick. The constructor looks up and casts each view.
 * It keeps the three clickable views in its own fields so that unbind can remove their listeners.
 * unbind clears the dialog's fields, detaches those listeners, and fails if it is called twice.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class UserCancelPayDialog_ViewBinding implements Unbinder {
  private UserCancelPayDialog target;

  /**
   * This view and the other two click views are kept only so unbind can detach their listeners.
   */
  private View cancelView;

  private View submitView;

  private View moreView;

  public UserCancelPayDialog_ViewBinding(UserCancelPayDialog target, View source) {
    this.target = target;

    target.dialogUserCancelPayTitle = Utils.findRequiredViewAsType(source, R.id.dialog_user_cancel_pay_title, "field 'dialogUserCancelPayTitle'", TextView.class);
    View view;
    // The lookup and the cast are split so the same view can be stored in the field and also given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.dialog_user_cancel_pay_cancel, "field 'dialogUserCancelPayCancel' and method 'authorityClick'");
    target.dialogUserCancelPayCancel = Utils.castView(view, R.id.dialog_user_cancel_pay_cancel, "field 'dialogUserCancelPayCancel'", ImageView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores a click that follows another before the next frame, so a
    // quick double tap does not report and dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authorityClick(v);
      }
    });
    target.dialogUserCancelPayDes = Utils.findRequiredViewAsType(source, R.id.dialog_user_cancel_pay_des, "field 'dialogUserCancelPayDes'", TextView.class);
    target.dialogUserCancelPayOptions = Utils.findRequiredViewAsType(source, R.id.dialog_user_cancel_pay_options, "field 'dialogUserCancelPayOptions'", ListView.class);
    view = Utils.findRequiredView(source, R.id.dialog_user_cancel_pay_submit, "field 'dialogUserCancelPaySubmit' and method 'authorityClick'");
    target.dialogUserCancelPaySubmit = Utils.castView(view, R.id.dialog_user_cancel_pay_submit, "field 'dialogUserCancelPaySubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authorityClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_user_cancel_pay_more, "field 'dialogUserCancelPayMore' and method 'authorityClick'");
    target.dialogUserCancelPayMore = Utils.castView(view, R.id.dialog_user_cancel_pay_more, "field 'dialogUserCancelPayMore'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authorityClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserCancelPayDialog target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogUserCancelPayTitle = null;
    target.dialogUserCancelPayCancel = null;
    target.dialogUserCancelPayDes = null;
    target.dialogUserCancelPayOptions = null;
    target.dialogUserCancelPaySubmit = null;
    target.dialogUserCancelPayMore = null;

    // Removing the listeners stops later clicks from calling authorityClick on a dialog whose view
    // fields are now null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
