/*
 * Binds the one report text view of a ReportAdapter.ViewHolder from its item view and clears it on
 * unbind; the constructor throws if item_report_tv_content is missing or not a TextView.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportAdapter.ViewHolder target;

  public ReportAdapter$ViewHolder_ViewBinding(ReportAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemReportTvContent = Utils.findRequiredViewAsType(source, R.id.item_report_tv_content, "field 'itemReportTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemReportTvContent = null;
  }
}
