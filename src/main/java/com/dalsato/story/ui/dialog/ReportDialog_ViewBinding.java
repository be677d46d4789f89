/*
 * Fills ReportDialog's six bound view fields from the given root by id and sets them back to null
 * in unbind. No listeners are wired here; the close and radio handlers are set in
 * ReportDialog.initView.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  public ReportDialog_ViewBinding(ReportDialog target, View source) {
    this.target = target;

    // Throws if no view has this id or it is not a TextView. The quoted text names the field in
    // that error.
    target.dialogReportTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_report_tv_title, "field 'dialogReportTvTitle'", TextView.class);
    target.publicListLineId = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'publicListLineId'");
    target.dialogReportRecycler = Utils.findRequiredViewAsType(source, R.id.dialog_report_recycler, "field 'dialogReportRecycler'", RecyclerView.class);
    target.dialogReportLayout = Utils.findRequiredViewAsType(source, R.id.dialog_report_layout, "field 'dialogReportLayout'", ConstraintLayout.class);
    target.dialogReportIvClose = Utils.findRequiredViewAsType(source, R.id.dialog_report_iv_close, "field 'dialogReportIvClose'", ImageView.class);
    target.dialog_report_RadioGroup = Utils.findRequiredViewAsType(source, R.id.dialog_report_RadioGroup, "field 'dialog_report_RadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ReportDialog target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogReportTvTitle = null;
    target.publicListLineId = null;
    target.dialogReportRecycler = null;
    target.dialogReportLayout = null;
    target.dialogReportIvClose = null;
    target.dialog_report_RadioGroup = null;
  }
}
