/*
 * Binds the rule dialog's frame, title and row container to its layout, and sends clicks on the
 * dismiss control to onWelfareDialogClick. unbind nulls those fields and removes the listener.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class WelfareInviteRuleDialogFragment_ViewBinding implements Unbinder {
  private WelfareInviteRuleDialogFragment target;

  /**
   * The dismiss control has no field on the dialog, so this reference is the only way unbind can
   * remove its listener.
   */
  private View dismissView;

  public WelfareInviteRuleDialogFragment_ViewBinding(WelfareInviteRuleDialogFragment target,
      View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.dialog_welfare_invite_rule_layout, "field 'frameLayout'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_welfare_invite_rule_title, "field 'title'", TextView.class);
    target.ruleDescLayout = Utils.findRequiredViewAsType(source, R.id.dialog_welfare_invite_rule_desc_layout, "field 'ruleDescLayout'", LinearLayout.class);
    View view;
    // If the id is missing, this throws, and the message names the handler method rather than a
    // field.
    view = Utils.findRequiredView(source, R.id.dialog_welfare_invite_rule_dismiss, "method 'onWelfareDialogClick'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWelfareDialogClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WelfareInviteRuleDialogFragment target = this.target;
    // A second unbind fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.title = null;
    target.ruleDescLayout = null;

    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
