/*
 * Shows a bottom dialog for reporting a comment. showReportPopup first fetches the report options
 * for the comment's content type, then opens the dialog with that JSON. loadData parses the JSON
 * into a list of reasons and a radio group of extra choices. Tapping a reason sends
 * /comment/report with the comment's ids, the reason type and the checked choice, and closes the
 * dialog at once. On success the comment is posted on the EventBus and a success tip appears.
 * selectedType is shared by the radio listener, the first-choice default and the request.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.model.Comment;
import com.dalsato.story.model.ReportListBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.ReportAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.RadioButton;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialogFragment {
    @BindView(R.id.dialog_report_layout)
    ConstraintLayout dialogReportLayout;
    @BindView(R.id.dialog_report_tv_title)
    TextView dialogReportTvTitle;
    @BindView(R.id.dialog_report_iv_close)
    ImageView dialogReportIvClose;
    @BindView(R.id.dialog_report_RadioGroup)
    RadioGroup dialog_report_RadioGroup;
    @BindView(R.id.public_list_line_id)
    View publicListLineId;
    @BindView(R.id.dialog_report_recycler)
    RecyclerView dialogReportRecycler;
    /**
     * This list is shared with the adapter and filled in place, so the adapter shows new items
     * after notifyDataSetChanged.
     */
    private List<ReportListBean.OptionsBean> options;
    private ReportAdapter adapter;
    /**
     * Holds the id of the checked radio button. Buttons take their option's type as their id, so
     * this is also that type. It stays 0 until onResponse2 or a check sets it.
     */
    private int selectedType;

    private final long bookOrComicId;
    private final Comment comment;
    private final String popupJson;
    private final int commentId;
    private final int contentType;

    public ReportDialog(int mGravity, Activity mActivity, String popupJson,
            Comment comment) {
        super(mGravity, mActivity);
        this.comment = comment;
        // Uses book_id when it is nonzero and comic_id otherwise. For example, book_id 0 and
        // comic_id 57 give 57, with contentType 2.
        bookOrComicId = comment.book_id == 0 ? comment.comic_id : comment.book_id;
        this.popupJson = popupJson;
        // comment_id arrives as a string. A value Integer.parseInt rejects throws
        // NumberFormatException while the dialog is being built.
        commentId = Integer.parseInt(comment.comment_id);
        // 1 means book and 2 means comic, the same rule showReportPopup uses to fetch the options.
        contentType = comment.book_id != 0 ? 1 : 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_report;
    }

    @Override
    public void initView() {
        if (ThemeUtils.isNightMode(activity)) {
            dialogReportIvClose.setColorFilter(Color.WHITE);
        }
        // The first two radii are 5dp and the last two are 0, filled with the theme background
        // color.
        dialogReportLayout.setBackground(DrawableFactory.createCornerRadiiDp(activity,
                ImageUtils.dpToPx(activity, 5.0F), ImageUtils.dpToPx(activity, 5.0F), 0, 0,
                ThemeColors.getBackgroundColor(activity)));
        dialogReportRecycler.setLayoutManager(new LinearLayoutManager(activity));
        options = new ArrayList<>();
        adapter = new ReportAdapter(options, activity,
                new RangeChangeListener<ReportListBean.OptionsBean>() {
                    // Builds and sends the report from the option passed as type. The action and
                    // states arguments are not used.
                    @Override
                    public void onRangeInserted(int action, int states,
                            ReportListBean.OptionsBean type) {
                        ReaderParams params = new ReaderParams(activity);
                        params.put("book_id", bookOrComicId);
                        params.put("comment_id", commentId);
                        params.put("content_type", contentType);
                        params.put("reason_type", type.getReason_type().intValue());
                        // Sends whichever choice is checked at the moment the reason is tapped.
                        params.put("type",selectedType);
                        // The dialog is dismissed before the reply arrives. The callbacks below
                        // touch only activity-level helpers, not this dialog's views.
                        LoadingDialogManager.showWaiting(activity);
                        dismissAllowingStateLoss();
                        ApiClient.getInstance()
                                .sendRequest(activity, "/comment/report", params.build(),
                                        new ApiClient.ResponseCallback() {
                                            @Override
                                            public void onResponse(String jsonResult) {
                                                // Posts the reported Comment object on the default
                                                // EventBus for any subscriber.
                                                org.greenrobot.eventbus.EventBus.getDefault().post( comment);
                                                LoadingDialogManager.dismissCurrent();
                                                TipUtils.showSuccessTip(activity,
                                                        ResourceUtils.getString(activity,
                                                                R.string.dialog_report_result));
                                            }

                                            @Override
                                            public void onErrorResponse(String msg) {
                                                // On error the loading indicator is hidden and no
                                                // message is shown.
                                                LoadingDialogManager.dismissCurrent();
                                            }
                                        });
                    }

                    @Override
                    public void onRangeRemoved(int start, int count, ReportListBean.OptionsBean type) {

                    }
                });
        dialogReportRecycler.setAdapter(adapter);
        dialogReportIvClose.setOnClickListener(v -> dismissAllowingStateLoss());
        dialog_report_RadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the option type, because each button's id was set to it in
                        // onResponse2.
                        selectedType = checkedId;
                    }
                });
    }

    @Override
    public void loadData() {
        // Parses the JSON given to the constructor; no network request is made here.
        onResponse2(popupJson);
    }

    @Override
    public void onResponse2(String repData) {
        // With null or empty JSON, both the reason list and the radio group stay empty.
        if (!TextUtils.isEmpty(repData)) {
            Gson gson = ApiClient.getGson();
            ReportListBean reportListBean = gson.fromJson(repData, ReportListBean.class);
            // getOptions() must not be null here. The size check only skips the refresh when there
            // are no options.
            if (reportListBean.getOptions().size() >= 1) {
                options.addAll(reportListBean.getOptions());
                adapter.notifyDataSetChanged();
            }

            // shield_option is optional; without it no radio buttons are added.
            if (reportListBean.getShield_option() != null) {
                for (int i = 0; i < reportListBean.getShield_option().size(); i++) {
                    ReportListBean.ButtonsBean bean =
                            reportListBean.getShield_option().get(i);
                    RadioButton button = new RadioButton(activity);
                    button.setText(bean.getTitle());
                    // The first choice is checked and used as the default, so a report always
                    // carries a type even if the user never touches the group.
                    if (i == 0) {
                        selectedType = bean.getType();
                        button.setChecked(true);
                    }
                    // Reusing the type as the view id lets onCheckedChanged read the type straight
                    // from checkedId. Two options with the same type would share an id.
                    button.setId(bean.getType());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                    button.setTextColor(ThemeColors.getPrimaryTextColor(activity));
                    RadioGroup.LayoutParams radioGroupLp = new RadioGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    radioGroupLp.topMargin = ImageUtils.dpToPxApp(10.0F);
                    dialog_report_RadioGroup.addView(button, radioGroupLp);
                }
            }
        }
    }

    /**
     * 请求举报选项后显示举报对话框
     */
    public static void showReportPopup(FragmentActivity activity, Comment comment) {
        // The loading indicator is shown before the request and hidden in both callbacks.
        LoadingDialogManager.showWaiting(activity);
        ReaderParams params = new ReaderParams(activity);
        params.put("content_type", comment.book_id != 0 ? 1 : 2);
        ApiClient.getInstance().sendRequest(activity,
                "/comment/report-popup", params.build(),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String jsonResult) {
                        LoadingDialogManager.dismissCurrent();
                        // The dialog is built only after the options arrive, and it is shown under
                        // the tag "REPORT".
                        new ReportDialog(Gravity.BOTTOM, activity,
                                jsonResult, comment)
                                .show2(activity.getSupportFragmentManager(), "REPORT");
                    }
                    @Override
                    public void onErrorResponse(String msg) {
                        LoadingDialogManager.dismissCurrent();
                    }
                });
    }

}
