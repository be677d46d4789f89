/*
 * Account-cancellation screen. loadData asks the server for the cancellation page, and onResponse2
 * (with pageIndex 0) parses it into outLoginIndex. Status 0 shows the apply form with its
 * agreement checkbox; any other status shows the withdraw button. Pressing apply or withdraw sets
 * pageIndex to 1 before sending the request, so that reply takes the second branch of onResponse2.
 * There the tip is chosen from the status saved earlier and the screen finishes. onFinished
 * recolours the shared views for the current theme.
 */
package com.dalsato.story.ui.activity;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.model.OutLoginIndex;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.BookListAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.SizeAnmotionTextview;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoUserOutActivity extends BaseActivity {

    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;

    @BindView(R.id.activity_userout_layout)
    LinearLayout activityUseroutLayout;

    @BindView(R.id.activity_user_out_title)
    TextView title;

    @BindView(R.id.activity_userout_notice)
    TextView activity_userout_notice;

    @BindView(R.id.item_list_taskcenter_out_list)
    ListView item_list_taskcenter_out_list;

    @BindView(R.id.activity_userout_img)
    ImageView activityUseroutImg;

    @BindView(R.id.activity_userout_icon)
    ImageView activity_userout_icon;

    @BindView(R.id.activity_userout_text)
    SizeAnmotionTextview activity_userout_text;

    @BindView(R.id.activity_userout_apply)
    TextView activityUseroutApply;

    @BindView(R.id.activity_userout_apply_out)
    TextView activity_userout_apply_out;

    @BindView(R.id.activity_user_out_layout)
    FrameLayout layout;

    @BindView(R.id.activity_userout_lay)
    View activity_userout_lay;

    @BindView(R.id.activity_userout_img_layout)
    View activity_userout_img_layout;

    /**
     * Set from the first response and kept for the rest of the screen's life: the second response
     * picks its tip from its status, and both button handlers refuse to send until it is non-null.
     */
    private OutLoginIndex outLoginIndex;
    /**
     * Agreement flag flipped by the checkbox row or the protocol text. It decides whether the
     * apply button is enabled and whether a click on it sends anything.
     */
    private boolean agreed;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        hideTitle = true;
        return R.layout.activity_userout;
    }

    @Override
    public void initView() {
        // Apply starts dimmed and unclickable until the user agrees; onViewClicked toggles these
        // same two properties back and forth.
        activityUseroutApply.setClickable(false);
        activityUseroutApply.setAlpha(0.6f);
    }

    @Override
    public void loadData() {
        // Uses the shared request params with pageIndex still at its starting value, so the reply
        // is handled as the initial page load.
        apiClient.sendRequest(hostActivity, "/cancel/index", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String response) {
        try {
            // pageIndex 0 means this is the page data; 1 means it is the reply to an apply or
            // withdraw request sent from onViewClicked.
            if (pageIndex == 0) {
                outLoginIndex = gson.fromJson(response, OutLoginIndex.class);
                BookListAdapter adapter;
                if (outLoginIndex.getStatus() == 0) {//显示申请
                    // A missing list is replaced by an empty one so the adapter below always
                    // receives a list.
                    if (outLoginIndex.getList() == null) {
                        outLoginIndex.setList(new ArrayList<>());
                    }
                    activityUseroutLayout.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(hostActivity, 10.0f), ThemeColors.getBackgroundColor(hostActivity)));
                    adapter = new BookListAdapter(hostActivity, outLoginIndex.getList());
                    title.setText(outLoginIndex.getTitle());
                    activityUseroutApply.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.red));
                    activity_userout_notice.setText(outLoginIndex.getNotice());
                    item_list_taskcenter_out_list.setAdapter(adapter);
                    String texts = outLoginIndex.getAccept_protocol() + "《" + outLoginIndex.getAccept_title() + "》";
                    activity_userout_text.setMainColorSize(hostActivity, texts, outLoginIndex.getAccept_title(), outLoginIndex.getAccept_protocol().length(), texts.length());
                    // The top-bar title in the apply state comes from the "title1" extra of the
                    // launching intent rather than from the response.
                    titleView.setText(launchIntent.getStringExtra("title1"));
                    activityUseroutApply.setText(ResourceUtils.getString(hostActivity, R.string.UserInfoActivity_outuser_apply));
                } else {//显示撤回
                    // Withdraw state: shows the withdraw button, hides the checkbox row, swaps the
                    // icon, and moves the give-up texts into the title and notice views.
                    activity_userout_apply_out.setVisibility(View.VISIBLE);
                    activity_userout_apply_out.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(hostActivity, 50.0f), ContextCompat.getColor(hostActivity, R.color.red)));
                    activity_userout_img_layout.setVisibility(View.GONE);
                    activity_userout_icon.setImageResource(R.mipmap.outlogin);
                    titleView.setText(ResourceUtils.getString(hostActivity, R.string.UserInfoActivity_outuser_giveup));
                    title.setText(outLoginIndex.getGive_up_desc());
                    activity_userout_notice.setText(outLoginIndex.getGive_up_title());
                    activity_userout_notice.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    // These casts require that the title and the card sit directly inside
                    // LinearLayouts; the margins are edited on the existing params objects.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.leftMargin = params.rightMargin = ImageUtils.dpToPx(hostActivity, 15.0f);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) activityUseroutLayout.getLayoutParams();
                    params2.setMargins(0, 0, 0, 0);
                }
            } else {
                // The reply to the apply or withdraw request reuses the status from the first
                // response to choose the tip. Status 0 means an application was just sent;
                // otherwise a withdrawal was. Either way the activity is closed.
                if (outLoginIndex.getStatus() == 0) {
                    TipUtils.showSuccessAndFinish(hostActivity, R.string.UserInfoActivity_outuser_applyyet);
                } else {
                    TipUtils.showSuccessAndFinish(hostActivity, R.string.UserInfoActivity_outuser_applyno);
                }
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onFinished() {
        // Reapplies theme colours to views shared by both states. The card gets the same rounded
        // 10dp background as the apply branch, so a later theme pass keeps it consistent.
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        layout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        activityUseroutLayout.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(hostActivity, 10.0f), ThemeColors.getBackgroundColor(hostActivity)));
        title.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {
    }

    @OnClick({R.id.activity_userout_apply, R.id.activity_userout_apply_out, R.id.activity_userout_text, R.id.activity_userout_img_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The checkbox row and the protocol text both toggle agreement and keep the apply
            // button's look and clickability in step.
            case R.id.activity_userout_img_layout:
            case R.id.activity_userout_text:
                agreed = !agreed;
                if (agreed) {
                    activityUseroutImg.setImageResource(R.mipmap.book_checked);
                    activityUseroutApply.setAlpha(1);
                    activityUseroutApply.setClickable(true);
                } else {
                    activityUseroutImg.setImageResource(R.mipmap.cancel_unselected);
                    activityUseroutApply.setAlpha(0.6f);
                    activityUseroutApply.setClickable(false);
                }
                break;
            case R.id.activity_userout_apply:
                // Also checked here because outLoginIndex may not have loaded yet. Setting
                // pageIndex to 1 routes the reply to the finish branch, and fresh params avoid
                // reusing the page-load request.
                if (outLoginIndex != null && agreed) {
                    pageIndex = 1;
                    requestParams = new ReaderParams(hostActivity);
                    ApiClient.getInstance().sendRequest(hostActivity, "/cancel/cancel-account", requestParams.build(), networkCallback);
                }
                break;
            case R.id.activity_userout_apply_out:
                // Withdrawal needs no agreement, only the loaded page data.
                if (outLoginIndex != null) {
                    pageIndex = 1;
                    requestParams = new ReaderParams(hostActivity);
                    ApiClient.getInstance().sendRequest(hostActivity, "/cancel/recall-cancel", requestParams.build(), networkCallback);
                }
                break;
        }
    }


}
