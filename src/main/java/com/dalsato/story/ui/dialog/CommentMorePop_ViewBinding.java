/*
 * Binds CommentMorePop's image, text and layout fields to views in its inflated layout by id.
 * unbind nulls those fields and drops the target, so a second call throws.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class CommentMorePop_ViewBinding implements Unbinder {
  private CommentMorePop target;

  /**
   * Each lookup throws IllegalStateException if source lacks the id or the view found there is not
   * of the requested class.
   */
  public CommentMorePop_ViewBinding(CommentMorePop target, View source) {
    this.target = target;

    target.dialogReportMoreBg = Utils.findRequiredViewAsType(source, R.id.dialog_report_more_bg, "field 'dialogReportMoreBg'", ImageView.class);
    target.dialogReportHisImg = Utils.findRequiredViewAsType(source, R.id.dialog_report_his_img, "field 'dialogReportHisImg'", ImageView.class);
    target.dialogReportMoreHisText = Utils.findRequiredViewAsType(source, R.id.dialog_report_more_his_text, "field 'dialogReportMoreHisText'", TextView.class);
    target.dialogReportMoreHis = Utils.findRequiredViewAsType(source, R.id.dialog_report_more_his, "field 'dialogReportMoreHis'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommentMorePop target = this.target;
    // The target is null only after an earlier unbind, so a repeated call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogReportMoreBg = null;
    target.dialogReportHisImg = null;
    target.dialogReportMoreHisText = null;
    target.dialogReportMoreHis = null;
  }
}
