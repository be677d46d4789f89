/*
 * Connects NotificationDialog's six annotated view fields to views found under the inflated root,
 * casting each to its declared type, and clears them again in unbind. The constructor throws if an
 * id is missing from the layout or a view has a different type. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.DrawableTextView;

public class NotificationDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private NotificationDialog target;

  public NotificationDialog_ViewBinding(NotificationDialog target, View source) {
    this.target = target;

    // Assignment order has no effect; each lookup is independent of the others.
    target.dialogTvTitleNotication = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title_notication, "field 'dialogTvTitleNotication'", DrawableTextView.class);
    target.dialogTvContentNotication = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content_notication, "field 'dialogTvContentNotication'", DrawableTextView.class);
    target.dialogTvOkNotication = Utils.findRequiredViewAsType(source, R.id.dialog_tv_ok_notication, "field 'dialogTvOkNotication'", TextView.class);
    target.dialogIvTopNotication = Utils.findRequiredViewAsType(source, R.id.dialog_iv_top_notication, "field 'dialogIvTopNotication'", ImageView.class);
    target.dialogLayoutNotication = Utils.findRequiredViewAsType(source, R.id.dialog_layout_notication, "field 'dialogLayoutNotication'", LinearLayout.class);
    target.dialogIvCloseNotication = Utils.findRequiredViewAsType(source, R.id.dialog_iv_close_notication, "field 'dialogIvCloseNotication'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationDialog target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTvTitleNotication = null;
    target.dialogTvContentNotication = null;
    target.dialogTvOkNotication = null;
    target.dialogIvTopNotication = null;
    target.dialogLayoutNotication = null;
    target.dialogIvCloseNotication = null;
  }
}
