/*
 * Lists report options, showing each OptionsBean's reason as a single line of text. The
 * constructor passes a RangeChangeListener through to the base adapter, and bindItem only sets the
 * reason text.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.ReportListBean;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;

import java.util.List;

public class ReportAdapter extends BaseRecyclerAdapter<ReportListBean.OptionsBean, ReportAdapter.ViewHolder> {
    public ReportAdapter(List mDatas, Activity activity, RangeChangeListener OnLookRangeChangeListener) {
        super(mDatas, activity, OnLookRangeChangeListener);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, ReportListBean.OptionsBean bean, int i) {
        // bindItem sets nothing but the text, so no per-row state needs resetting when a holder is
        // reused.
        viewHolder.itemReportTvContent.setText(bean.getReason());
    }

    @Override
    public ViewHolder newViewHolder() {
        View itemView = inflateView(R.layout.item_report, true);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Declared as an inner, non-static class unlike the other adapters' holders, so each holder
     * keeps a reference to its enclosing ReportAdapter.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_report_tv_content)
        TextView itemReportTvContent;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
