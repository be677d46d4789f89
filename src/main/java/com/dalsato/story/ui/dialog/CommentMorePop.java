/*
 * Small popup for a comment that sends a tap on its background image to a RangeChangeListener
 * supplied by the caller. The constructor stores the listener and sets a fixed size of 85 by 40 dp
 * before calling the base class's initView with the activity.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BasePopupWindow;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;

public class CommentMorePop extends BasePopupWindow {

    @BindView(R.id.dialog_report_his_img)
    ImageView dialogReportHisImg;

    @BindView(R.id.dialog_report_more_his_text)
    TextView dialogReportMoreHisText;

    @BindView(R.id.dialog_report_more_his)
    LinearLayout dialogReportMoreHis;

    @BindView(R.id.dialog_report_more_bg)
    ImageView dialogReportMoreBg;


    /**
     * Must be non-null, because the click handler calls it without a check.
     */
    private RangeChangeListener<View> itemClickListener;

    public CommentMorePop(Activity context, RangeChangeListener<View> itemClickListener) {
        this.itemClickListener = itemClickListener;

        // Fixed pixel size converted from dp, so the popup keeps the same physical size on screens
        // of any density.
        this.setWidth(ImageUtils.dpToPx(context, 85));
        this.setHeight(ImageUtils.dpToPx(context, 40));

        initView(context);
    }

    @Override
    public void initView() {
        // Only the background image is wired to a click, and the other bound views receive no
        // listener here.
        dialogReportMoreBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the listener's onRangeInserted with two zeros and passes the tapped view
                // as the payload.
                itemClickListener.onRangeInserted(0, 0, v);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void share() {

    }

    @Override
    public void onResponse2(String data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_report_more;
    }
}
