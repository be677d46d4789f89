/*
 * Drives the profile tab: a list whose header shows the user's avatar, name, ID, VIP mark, ad slot
 * and wallet, plus a floating promotion with a countdown. loadData fetches the user index from the
 * network, or cached local data when offline. The shared responseCallback hands the JSON to
 * onResponse2, which skips replies whose digest matches the last one and otherwise parses a
 * UserInfoItem and runs refreshUserInfo, refreshVipMark and refreshWallet in that order. initView
 * must run before any refresh, because it creates viewHolder and mineListAdapter. applyTheme and
 * the EventBus handlers re-enter the same load path, and the inner ViewHolder owns the header
 * views and their clicks.
 */
package com.dalsato.story.ui.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.BooleanEvent;
import com.dalsato.story.event.EmptyMessage;
import com.dalsato.story.model.MineModel;
import com.dalsato.story.model.PopDialogBean;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.model.UserInfoItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ChannelRequest;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.payment.GoogleBillingUtil;
import com.dalsato.story.payment.GooglePayActivity;
import com.dalsato.story.payment.PayHelper;
import com.dalsato.story.popdialog.PopDialogHelper;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoLoginActivity;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.activity.DalsatoUserInfoActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.MineListAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseListFragment<Object> {

    /**
     * Set by applyTheme so the next refreshWallet builds a fresh adapter instead of notifying the
     * current one; it is cleared once that happens.
     */
    private boolean adapterDirty;
    private MineListAdapter mineListAdapter;
    private UserInfoItem userInfo;
    /**
     * Backing list shared with mineListAdapter. refreshWallet clears and refills it in place, so
     * the adapter sees new rows without getting a new list instance.
     */
    private final List<MineModel> mineModels = new ArrayList<>();
    @BindView(R.id.fragment_mine_recyclerView)
    SCRecyclerView recyclerView;
    public ViewHolder viewHolder;
    @BindView(R.id.fragment_mine_layout)
    ConstraintLayout layout;
    @BindView(R.id.fragment_mine_activity)
    RoundImageView fragmentMineActivity;

    @BindView(R.id.dialog_iv_close_new_activity)
    View dialog_iv_close_new_activity;
    @BindView(R.id.dialog_new_activity_count_down_time)
    TextView floatingDialogCountDownTv;

    /**
     * Countdown target in epoch seconds, compared against System.currentTimeMillis() / 1000.
     */
    private long newUserEndTime = 0;
    /**
     * Promotion whose countdown is running; it is removed from PopDialogHelper when the timer
     * reaches zero.
     */
    private PublicIntent countDownIntent;
    private boolean floatingActivityShown = false;
    private int selectedIndex = 0;

    /**
     * A null intent hides the floating image, close button and countdown. Otherwise the promotion
     * is shown only when its views are bound: its image loads at 60 dp square, the tap and close
     * handlers capture the intent, and the countdown starts. A show event is logged with type
     * "profile", plus pop_info_id when the intent is a PopDialogBean.
     */
    public void showFloatingActivity(PublicIntent publicIntent) {
        if (publicIntent == null) {
            if (fragmentMineActivity != null) {
                fragmentMineActivity.setVisibility(GONE);
                dialog_iv_close_new_activity.setVisibility(GONE);
                floatingDialogCountDownTv.setVisibility(GONE);
            }
            return;
        }
        // Guards calls made before the views are bound; in that case floatingActivityShown is left
        // untouched.
        if (fragmentMineActivity == null || dialog_iv_close_new_activity == null) {
            return;
        }
        floatingActivityShown = true;

        fragmentMineActivity.setVisibility(VISIBLE);
        dialog_iv_close_new_activity.setVisibility(VISIBLE);
        ImageLoader.loadImageWithSize(activity, publicIntent.getImage(),
                fragmentMineActivity, ImageUtils.dpToPx(activity, 60.0F), ImageUtils.dpToPx(activity, 60.0F));

        fragmentMineActivity.setOnClickListener(view -> onFloatingActivityClick(publicIntent, view));
        dialog_iv_close_new_activity.setOnClickListener(view -> onFloatingCloseClick(publicIntent, view));
        startCountDown(publicIntent);

        Map<String, Object> map = new HashMap<>();
        map.put("type", "profile");
        if (publicIntent instanceof PopDialogBean) {
            map.put("id", ((PopDialogBean) publicIntent).pop_info_id);
        }
        AnalyticsTracker.logEventWithParams(activity, "floating_pop_dialog_show", map);
    }

    /**
     * Opens the promotion's target through the intent itself, then logs a click with the same
     * parameters as the show event.
     */
    private void onFloatingActivityClick(PublicIntent publicIntent, View view) {
        publicIntent.intentBannerTo(activity);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "profile");
        if (publicIntent instanceof PopDialogBean) {
            map.put("id", ((PopDialogBean) publicIntent).pop_info_id);
        }
        AnalyticsTracker.logEventWithParams(activity, "floating_pop_dialog_click", map);
    }

    /**
     * Hides all three floating views and removes the dialog from PopDialogHelper.
     */
    private void onFloatingCloseClick(PublicIntent publicIntent, View view) {
        fragmentMineActivity.setVisibility(GONE);
        dialog_iv_close_new_activity.setVisibility(GONE);
        floatingDialogCountDownTv.setVisibility(GONE);
        PopDialogHelper.removeTypeTwoDialog((PopDialogBean) publicIntent);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    public boolean isFloatingActivityShown() {
        return floatingActivityShown;
    }

    /**
     * Only a positive new_user_end_time shows the countdown. The first tick runs at once so the
     * text is filled without a one second gap. run() may already have queued a follow-up, so
     * removeCallbacks drops it, along with any chain left by an earlier promotion, before exactly
     * one tick is queued.
     */
    private void startCountDown(PublicIntent publicIntent) {
        if (publicIntent.new_user_end_time > 0) {
            floatingDialogCountDownTv.setVisibility(VISIBLE);
            newUserEndTime = publicIntent.new_user_end_time;
            countDownIntent = publicIntent;

            countDownTask.run();
            floatingDialogCountDownTv.removeCallbacks(countDownTask);
            floatingDialogCountDownTv.postDelayed(countDownTask, 1000);
        } else {
            floatingDialogCountDownTv.setVisibility(GONE);
        }
    }

    /**
     * Each tick recomputes the remaining time from the clock rather than decrementing, so late
     * ticks do not drift. Example: 3725 s left gives hour 1, leaving 125; minute 2, leaving 5;
     * second 5; shown as 01:02:05. Hours are not wrapped, so 90000 s shows 25:00:00.
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Once the fragment is detached, ticking stops, since nothing is posted again on this
            // path.
            if (isAdded() && getContext() != null) {
                long differenceTime = newUserEndTime - System.currentTimeMillis() / 1000;
                // A past end time is clamped to zero, so the text reads 00:00:00 and the expiry
                // branch runs.
                if (differenceTime < 0) {
                    differenceTime = 0;
                }

                int hour = (int) (differenceTime / 60 / 60);
                differenceTime -= (hour * 60 * 60);

                int minute = (int) (differenceTime / 60);
                differenceTime -= (minute * 60);

                int second = (int) differenceTime;

                floatingDialogCountDownTv.setText(String.format(Locale.getDefault(),
                        "%02d:%02d:%02d", hour, minute, second));

                // At zero the promotion is hidden and removed, and no further tick is queued from
                // here.
                if (hour <= 0 && minute <= 0 && second <= 0) {
                    floatingDialogCountDownTv.setVisibility(GONE);
                    fragmentMineActivity.setVisibility(GONE);
                    dialog_iv_close_new_activity.setVisibility(GONE);

                    if (countDownIntent instanceof PopDialogBean) {
                        PopDialogHelper.removeTypeTwoDialog((PopDialogBean) countDownIntent);
                    }
                } else {
                    floatingDialogCountDownTv.postDelayed(countDownTask, 1000);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        // Sets the inherited isEventBusRegistered flag as a side effect of supplying the layout.
        isEventBusRegistered = true;
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // The header is inflated without a parent and wrapped in ViewHolder, which binds and
        // styles it. It must exist before the adapter is built, because the adapter receives its
        // button list.
        setupRecyclerView(recyclerView, 1, 0);
        recyclerView.setLoadingMoreEnabled(false);
        View headView = LayoutInflater.from(activity).inflate(R.layout.fragment_mine_head, null);
        viewHolder = new ViewHolder(headView);
        recyclerView.addHeaderView(headView);

        // The adapter shares mineModels and is given the header's two wallet buttons.
        mineListAdapter = new MineListAdapter(activity, mineModels, false);
        mineListAdapter.setTextViews(viewHolder.headWalletInfoButtonList);
        recyclerView.setAdapter(mineListAdapter);
    }

    @Override
    public void loadData() {
        // Offline, cached "Mine" data is loaded, with the second argument telling whether pageSize
        // is non-zero. The callback sets pageSize to 1 and then passes the data through the same
        // responseCallback used for network replies.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // 无网络
            ChannelRequest.getInstance().loadLocalData(activity, pageSize != 0, "Mine", new ChannelRequest.DataCallback() {
                @Override
                public void getHttpData(String data) {
                    MineFragment.this.pageSize = 1;
                    responseCallback.onResponse(data);
                }
            });
        } else {
            // While a purchase is flagged as in progress, purchases are restored and history
            // orders retried first. Any exception, including a failed cast when the host activity
            // is not a GooglePayActivity, is swallowed so the profile request still goes out.
            if (GoogleBillingUtil.purchasing) {
                try {
                    ((GooglePayActivity) activity).restorePurchases(false, false);
                    PayHelper.retryHistoryOrders(activity);
                } catch (Exception e) { }
            }
            requestParams = new ReaderParams(activity);
            ApiClient.getInstance().sendRequest(activity, "/user/index", requestParams.build(), responseCallback);
        }
    }

    @Override
    public void onResponse2(String response) {
        // The response is digested with LoginUtils.hash and compared with the inherited title
        // field, which here holds the last digest. An identical reply is ignored, so the views
        // refresh only when the payload changes; clearing title forces the next reply through.
        if (!TextUtils.isEmpty(response)) {
            String tempTitle = LoginUtils.hash(response);
            if (!Objects.equals(tempTitle, title)) {
                title = tempTitle;
                // Currency and gold units go into AppConfig before the views refresh. The three
                // refresh calls dereference viewHolder and userInfo, so this path relies on
                // initView having run.
                userInfo = new Gson().fromJson(response, UserInfoItem.class);
                AppConfig.setCurrencyUnit(userInfo.getUnit(), activity);
                AppConfig.setGoldUnit(userInfo.getSubUnit(), activity);
                refreshUserInfo();
                refreshVipMark();
                refreshWallet();
            }
        }
    }

    /**
     * The user counts as logged out when the reply's token or uid is empty or LoginUtils reports
     * no login; that path also clears the stored token and uid. Login tips are refreshed in both
     * cases.
     */
    public void refreshUserInfo() {
        if (TextUtils.isEmpty(userInfo.getUser_token()) || TextUtils.isEmpty(userInfo.getUid())
                || !LoginUtils.isLoggedIn(activity)) {
            showLoggedOutState(viewHolder);
        } else {
            if (userInfo.getAvatar() != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoader.loadCircleAvatar(activity, userInfo.getAvatar(), viewHolder.headUserAvatar);
            } else {
                viewHolder.headUserAvatar.setImageResource(R.mipmap.icon_def_head);
            }

            viewHolder.headUserInfoLayout.setVisibility(VISIBLE);
            viewHolder.headUserName.setText(userInfo.getNickname());
            viewHolder.headUserInfoId.setText("ID: " + userInfo.getUid());
        }
        refreshLoginTips();
    }

    /**
     * The null check makes this callable before initView. The guide shows only when email_task is
     * 1, and a missing userInfo hides it. The background is reapplied on every call so it follows
     * the current night mode.
     */
    private void refreshLoginTips() {
        if (viewHolder == null) return;
        if (userInfo == null || userInfo.getEmail_task() != 1) {
            viewHolder.loginTipsGuideTv.setVisibility(GONE);
        } else {
            viewHolder.loginTipsGuideTv.setVisibility(VISIBLE);
        }

        if (ThemeUtils.isNightMode(activity)) {
            viewHolder.loginTipsGuideTv.setBackgroundResource(R.drawable.login_bind_tips_bg_dark);
        } else {
            viewHolder.loginTipsGuideTv.setBackgroundResource(R.drawable.login_bind_tips_bg_light);
        }
    }

    /**
     * Writes the global AppConfig.DISABLE_ADS flag: true only when VIP is enabled and is_vip is 1,
     * false otherwise. When VIP is disabled the mark is hidden entirely.
     */
    public void refreshVipMark() {
        if (AppConfig.isVipEnabled()) {
            viewHolder.headUserInfoVipMark.setVisibility(VISIBLE);
            if (userInfo.getIs_vip() == 1) {
                AppConfig.DISABLE_ADS = true;
                viewHolder.headUserInfoVipMark.setImageResource(R.mipmap.icon_isvip);
            } else {
                AppConfig.DISABLE_ADS = false;
                viewHolder.headUserInfoVipMark.setImageResource(R.mipmap.icon_novip);
            }
        } else {
            AppConfig.DISABLE_ADS = false;
            viewHolder.headUserInfoVipMark.setVisibility(GONE);
        }

        //广告ad模块
        if (userInfo.getAdvert() != null && userInfo.getAdvert().ad_type > 0) {
            // When the reply carries an advert with a positive ad_type, the layout is made visible
            // and the advert fills it.
            viewHolder.list_ad_view_layout.setVisibility(VISIBLE);
            userInfo.getAdvert().setAd(activity, viewHolder.list_ad_view_layout, 11);
        }
    }

    public void refreshWallet() {
        // Asset items drive the wallet. The first fills the currency name and value (text indices
        // 1 and 2). A single item shows the top-up layout and hides the coupon block and bottom
        // button. Two or more hide top-up and show the coupon block, filled from the second item
        // (indices 3 and 4). With no items the whole wallet layout is hidden.
        if (userInfo.asset_items != null && !userInfo.asset_items.isEmpty()) {
            // Selection is set to the item count, for example 2 for two assets, but only when the
            // adapter is not about to be replaced.
            if (!adapterDirty) {
                mineListAdapter.setSelectedPosition(userInfo.asset_items.size());
            }
            viewHolder.headWalletLayout.setVisibility(VISIBLE);
            viewHolder.headWalletInfoTextList.get(1).setText(userInfo.asset_items.get(0).title);
            viewHolder.headWalletInfoTextList.get(2).setText(userInfo.asset_items.get(0).value);

            if (userInfo.asset_items.size() == 1) {
                viewHolder.headWalletCouponLayout.setVisibility(GONE);
                viewHolder.headWalletInfoButtonList.get(0).setVisibility(GONE);
                viewHolder.headWalletTopUpLayout.setVisibility(VISIBLE);
            } else {
                viewHolder.headWalletTopUpLayout.setVisibility(GONE);
                viewHolder.headWalletCouponLayout.setVisibility(VISIBLE);
                viewHolder.headWalletInfoButtonList.get(0).setVisibility(VISIBLE);
                if (userInfo.asset_items.size() > 1) {
                    viewHolder.headWalletInfoTextList.get(3).setText(userInfo.asset_items.get(1).title);
                    viewHolder.headWalletInfoTextList.get(4).setText(userInfo.asset_items.get(1).value);
                }
            }
        } else {
            viewHolder.headWalletLayout.setVisibility(GONE);
        }

        // Rows are rebuilt from the panel_list groups in order. Inside the loop the name
        // mineModels refers to the group, so this.mineModels is needed to reach the field.
        mineModels.clear();
        if (userInfo.getPanel_list() != null && !userInfo.getPanel_list().isEmpty()) {
            for (List<MineModel> mineModels : userInfo.getPanel_list()) {
                int size = mineModels.size();
                for (int i = 0; i < size; i++) {
                    MineModel mineModel = mineModels.get(i);
                    // comment entries are left out while isTrialActive is set
                    if (AppConfig.isTrialActive(activity) &&
                            (mineModel.getAction().equals("comment_local") || mineModel.getAction().equals("comment"))) {
                        continue;
                    }
                    // The top and bottom line flags come from an entry's index in its source
                    // group: in a group of 3, the entries at 0 and 2 get them. A skipped entry
                    // does not move the flags to its neighbours.
                    mineModel.setTopLine(i == 0);
                    mineModel.setBottomLine(i+1 == size);
                    this.mineModels.add(mineModel);
                }
            }
        }

        // After a theme change, a new adapter is created over the same list so its rows are
        // rebuilt; otherwise the existing adapter is just notified.
        if (adapterDirty) {
            mineListAdapter = new MineListAdapter(activity, mineModels, false);
            recyclerView.setAdapter(mineListAdapter);
            adapterDirty = false;
        } else {
            mineListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the stored token and uid, hides the info row, and shows the default avatar and the
     * login prompt. It also resets text views 4 and 1 of headWalletInfoTextList to "0". The holder
     * is a parameter because the ViewHolder constructor calls this before the fragment's
     * viewHolder field is assigned.
     */
    public void showLoggedOutState(ViewHolder viewHolder) {
        LoginUtils.setToken(activity, "");
        LoginUtils.setUid(activity, "");

        viewHolder.headUserInfoLayout.setVisibility(GONE);
        viewHolder.headUserAvatar.setImageResource(R.mipmap.icon_def_head);
        viewHolder.headUserName.setText(ResourceUtils.getString(activity, R.string.MineNewFragment_user_login));
        viewHolder.headWalletInfoTextList.get(4).setText("0");
        viewHolder.headWalletInfoTextList.get(1).setText("0");
    }

    /**
     * Non-static so it can reach the fragment's activity, statusBarHeight, userInfo and
     * lastUpdateTime. It owns the header views bound from fragment_mine_head.
     */
    public class ViewHolder {
        @BindView(R.id.fragment_mine_head_bg)
        ImageView headBg;
        @BindView(R.id.fragment_mine_head_content_layout)
        LinearLayout headContentLayout;
        @BindView(R.id.fragment_mine_head_user_avatar)
        RoundImageView headUserAvatar;
        @BindView(R.id.fragment_mine_head_user_name)
        TextView headUserName;

        @BindView(R.id.fragment_mine_head_user_info_layout)
        LinearLayout headUserInfoLayout;
        @BindView(R.id.fragment_mine_head_user_info_id)
        TextView headUserInfoId;
        @BindView(R.id.fragment_mine_head_user_info_vip_mark)
        ImageView headUserInfoVipMark;
        @BindView(R.id.fragment_mine_head_login_into_img)
        ImageView headLoginIntoImg;

        @BindView(R.id.list_ad_view_layout)
        FrameLayout list_ad_view_layout;

        @BindView(R.id.fragment_mine_head_wallet_info_layout)
        LinearLayout headWalletInfoLayout;
        @BindView(R.id.fragment_mine_head_wallet_layout)
        LinearLayout headWalletLayout;
        @BindView(R.id.fragment_mine_head_wallet_coupon_container_layout)
        ConstraintLayout headWalletCouponLayout;
        @BindView(R.id.fragment_mine_head_wallet_goto_vip_layout)
        FrameLayout headWalletTopUpLayout;

        @BindView(R.id.login_tips_guide_tv)
        TextView loginTipsGuideTv;

        @BindViews({R.id.fragment_mine_head_wallet_info_title,
                R.id.fragment_mine_head_wallet_currency_name,
                R.id.fragment_mine_head_wallet_currency_value,
                R.id.fragment_mine_head_wallet_coupon_name,
                R.id.fragment_mine_head_wallet_coupon_value,})
        List<TextView> headWalletInfoTextList;
        @BindViews({R.id.fragment_mine_head_wallet_goto_vip_bottom_btn,
                R.id.fragment_mine_head_wallet_goto_vip_right_btn,})
        List<TextView> headWalletInfoButtonList;

        public ViewHolder(View view) {
            // Binding must come first, since every line below uses the bound fields.
            ButterKnife.bind(this, view);
            headWalletInfoButtonList.get(0).setBackground(
                    DrawableFactory.createRoundedWithColor(activity, 30, ContextCompat.getColor(activity, R.color.main_color)));
            headWalletInfoButtonList.get(1).setBackground(
                    DrawableFactory.createRoundedWithColor(activity, 30, ContextCompat.getColor(activity, R.color.main_color)));

            // The header background spans the screen width, and its height keeps the 286:621 ratio
            // by integer division: a 1080 px screen gives 1080 * 286 / 621 = 497 px.
            int width = ScreenUtils.getInstance(activity).getScreenWidth();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headBg.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 286 / 621;
            headBg.setLayoutParams(layoutParams);

            // Content and login tips are pushed below the status bar, by 40 dp and 23 dp
            // respectively. The tips margin is skipped when the view has no layout params.
            headContentLayout.setPadding(0, statusBarHeight + ImageUtils.dpToPx(activity, 40.0F), 0, 0);
            FrameLayout.LayoutParams layoutTipsParams = (FrameLayout.LayoutParams) loginTipsGuideTv.getLayoutParams();
            if (layoutTipsParams != null) {
                layoutTipsParams.topMargin = statusBarHeight + ImageUtils.dpToPx(activity, 23.0F);
            }

            ShadowDrawable.setShadowDrawable(headWalletInfoLayout, ThemeColors.getCardColor(activity),
                    ImageUtils.dpToPx(activity, 8.0F),
                    ContextCompat.getColor(activity, R.color.black_alpha_20),
                    ImageUtils.dpToPx(activity, 5.0F), 0, 0);

            // Passes this rather than viewHolder, which is still null during construction.
            if (!LoginUtils.isLoggedIn(activity)) {
                showLoggedOutState(this);
            } else {
                headUserInfoLayout.setVisibility(VISIBLE);
            }

            if (!AppConfig.isVipEnabled()) {
                headUserInfoVipMark.setVisibility(GONE);
            }
        }

        @OnClick({R.id.fragment_mine_head_login_layout,
                R.id.fragment_mine_head_wallet_info_to_detail_layout,
                R.id.fragment_mine_head_wallet_currency_layout,
                R.id.fragment_mine_head_wallet_coupon_layout,
                R.id.fragment_mine_head_wallet_goto_vip_bottom_btn,
                R.id.fragment_mine_head_wallet_goto_vip_layout})
        public void onClick(View v) {
            // Taps within 400 ms of the last accepted tap are ignored. lastUpdateTime changes only
            // when a tap is accepted.
            long updateTime = System.currentTimeMillis();
            if (updateTime - lastUpdateTime > 400) {
                lastUpdateTime = updateTime;
                switch (v.getId()) {
                    case R.id.fragment_mine_head_wallet_info_to_detail_layout:
                    case R.id.fragment_mine_head_wallet_currency_layout:
                        // Both the details row and the currency block open the first asset, after
                        // overwriting its title with the localized details string. The new title
                        // stays on that userInfo item until the next parsed reply.
                        if (userInfo != null && userInfo.asset_items != null && userInfo.asset_items.size() > 0) {
                            userInfo.asset_items.get(0).title = ResourceUtils.getString(activity, R.string.MineNewFragment_details);
                            userInfo.asset_items.get(0).intentBannerTo(activity);

                            AnalyticsTracker.logEvent(activity, "profile_page_recharge_record_click");
                        }
                        break;
                    case R.id.fragment_mine_head_wallet_coupon_layout:
                        // The coupon block needs a second asset. Its content_type is forced to 1
                        // and its title replaced before it opens.
                        if (userInfo != null && userInfo.asset_items != null && userInfo.asset_items.size() > 1) {
                            userInfo.asset_items.get(1).content_type = 1;
                            userInfo.asset_items.get(1).title = ResourceUtils.getString(activity, R.string.MineNewFragment_details);
                            userInfo.asset_items.get(1).intentBannerTo(activity);
                        }
                        break;
                    // Both recharge entries open the recharge screen and log a click, plus a
                    // recharge page show tagged with source profile_recharge_btn.
                    case R.id.fragment_mine_head_wallet_goto_vip_bottom_btn:
                    case R.id.fragment_mine_head_wallet_goto_vip_layout:
                        startActivity(new Intent(activity, DalsatoRechargeActivity.class));

                        AnalyticsTracker.logEvent(activity, "profile_page_recharge_click");

                        Map<String, Object> map = new HashMap<>();
                        map.put("source", "profile_recharge_btn");
                        AnalyticsTracker.logEventWithParams(activity, "recharge_page_show", map);
                        break;
                    case R.id.fragment_mine_head_login_layout:
                        // Only a logged-in user whose is_bind_account is 1 reaches the profile
                        // screen. Anyone else, including when userInfo is missing, is sent to the
                        // login screen.
                        if (LoginManager.ensureLoggedIn(activity)) {
                            if (userInfo != null && userInfo.getIs_bind_account() == 1) {
                                startActivity(new Intent(activity, DalsatoUserInfoActivity.class));
                                AnalyticsTracker.logEvent(activity, "profile_page_profile_click");
                            } else {
                                startActivity(new Intent(activity, DalsatoLoginActivity.class));
                                AnalyticsTracker.logEvent(activity, "profile_page_login_click");
                            }
                        } else {
                            startActivity(new Intent(activity, DalsatoLoginActivity.class));
                            AnalyticsTracker.logEvent(activity, "profile_page_login_click");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The event's value is never read. Only a logged-out state resets the header; a logged-in
     * state is left for the next load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSelf(BooleanEvent event) {
        if (!LoginUtils.isLoggedIn(activity)) {
            showLoggedOutState(viewHolder);
        }
    }

    /**
     * Always requests from the network, even offline. The digest check in onResponse2 still
     * drops an unchanged reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(EmptyMessage event) {
        requestParams = new ReaderParams(activity);
        ApiClient.getInstance().sendRequest(activity, "/user/index", requestParams.build(), responseCallback);
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        // Each time the tab becomes visible the data is reloaded, and the adapter is also redrawn
        // while the "GuideView2" preference is still false.
        if (isVisible) {
            loadData();

            if (!PrefsUtils.getBoolean(DalsatoApplication.instance, "GuideView2", false)) {
                mineListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks the adapter for replacement and recolors the header. It then clears the digest in
     * title so the reply to loadData is applied even if unchanged; that reply's refreshWallet
     * rebuilds the adapter under the new theme.
     */
    public void applyTheme() {
        adapterDirty = true;

        layout.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
        viewHolder.headUserName.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        ThemeColors.setTint(viewHolder.headLoginIntoImg, ThemeColors.getPrimaryTextColor(activity));
        ShadowDrawable.setShadowDrawable(viewHolder.headWalletInfoLayout, ThemeColors.getCardColor(activity),
                ImageUtils.dpToPx(activity, 8.0F),
                ContextCompat.getColor(activity, R.color.black_alpha_20),
                ImageUtils.dpToPx(activity, 5.0F), 0, 0);
        // The title and both value texts (indices 0, 2 and 4) take the primary text color, while
        // the name texts keep theirs.
        viewHolder.headWalletInfoTextList.get(0).setTextColor(ThemeColors.getPrimaryTextColor(activity));
        viewHolder.headWalletInfoTextList.get(2).setTextColor(ThemeColors.getPrimaryTextColor(activity));
        viewHolder.headWalletInfoTextList.get(4).setTextColor(ThemeColors.getPrimaryTextColor(activity));

        title = null;
        loadData();
        refreshLoginTips();
    }
}
