/*
 * A bottom-anchored dialog that shows four share targets in a horizontal list and sends the bound
 * ShareBean to whichever one is tapped. The "system" key fires an Android ACTION_SEND intent; the
 * other keys build a ShareSDK OnekeyShare for Facebook, Instagram or WhatsApp. Both paths end in
 * platformListener, which hides the waiting dialog, dismisses and logs the outcome with
 * shareMethod. On success, when AppConfig.SHOW_TOP_BAR is set, it asks the server for a share
 * reward instead of showing a local tip. initView must run before loadData, because it creates the
 * option list and adapter that loadData fills and sizes.
 */
package com.dalsato.story.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.whatsapp.WhatsApp;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.model.BannerBottomItem;
import com.dalsato.story.model.ShareBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.ShareOptionAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShareDialogFragment extends BaseDialogFragment {
    @BindView(R.id.dialog_share_layout)
    LinearLayout linearLayout;
    @BindView(R.id.dialog_share_recyclerView)
    RecyclerView recyclerView;
    /**
     * When null, tapping an option only dismisses the dialog: nothing is shared, no waiting dialog
     * appears and nothing is logged.
     */
    private ShareBean shareBean;
    private long novelId;
    /**
     * Holds the readPage constructor argument. It is reported as "novel_type", but only for a
     * non-zero novelId.
     */
    private long novelType;
    private List<BannerBottomItem> shareOptions;
    private ShareOptionAdapter shareOptionAdapter;
    public String bookName;
    /**
     * Captured once at construction. loadData divides it among the option items.
     */
    private int screenWidth;
    /**
     * Key of the option tapped last. It is set in onShare before any share starts, so all three
     * listener callbacks and requestShareReward read the method that produced the result.
     */
    private String shareMethod;

    /**
     * Leaves every field at its default. shareBean stays null, so options only dismiss, and
     * screenWidth stays 0 for the width arithmetic in loadData.
     */
    public ShareDialogFragment() {
    }

    public ShareDialogFragment(FragmentActivity activity, ShareBean shareBean, long novelId, int readPage, String bookName) {
        super(Gravity.BOTTOM, activity);
        this.activity = activity;
        this.shareBean = shareBean;
        this.novelId = novelId;
        this.novelType = readPage;
        this.bookName = bookName;
        this.screenWidth = ScreenUtils.getInstance(activity).getScreenWidth();
    }

    /**
     * Created in onShare only when shareBean is non-null. Each platformListener callback hides it.
     */
    private LoadingDialog loadingDialog;

    public PlatformActionListener getPlatformListener() {
        return platformListener;
    }

    /**
     * One callback serves both share paths. Each outcome hides the waiting dialog, dismisses with
     * state loss allowed (a result can arrive after the host's state is saved) and logs a success,
     * fail or cancel event tagged with shareMethod.
     */
    public PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // On the reward path no local tip is shown here; the tip text comes from the server
            // response instead.
            if (AppConfig.SHOW_TOP_BAR) {
                requestShareReward();
            } else {
                TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.share_success));
            }
            loadingDialog.hideDialog();
            dismissAllowingStateLoss();
            HashMap<String, Object> map = new HashMap<>();
            map.put("share_method", shareMethod);
            AnalyticsTracker.logEvent(activity, "share_dialog_item_success", map);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.share_fail));
            loadingDialog.hideDialog();
            dismissAllowingStateLoss();
            HashMap<String, Object> map = new HashMap<>();
            map.put("share_method", shareMethod);
            AnalyticsTracker.logEvent(activity, "share_dialog_item_fail", map);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.share_cancel));
            loadingDialog.hideDialog();
            dismissAllowingStateLoss();
            HashMap<String, Object> map = new HashMap<>();
            map.put("share_method", shareMethod);
            AnalyticsTracker.logEvent(activity, "share_dialog_item_cancel", map);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void initView() {
        shareOptions = new ArrayList<>();
        // Only the two top corners are rounded (8dp), since the sheet sits against the bottom
        // edge.
        linearLayout.setBackground(DrawableFactory.createCornerRadiiDp((Context) activity,
                8,
                8,
                0,
                0,
                ThemeColors.getBackgroundColor(activity)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        shareOptionAdapter = new ShareOptionAdapter(shareOptions, activity);
        recyclerView.setAdapter(shareOptionAdapter);
        shareOptionAdapter.setShareListener(new ShareOptionAdapter.OnShareListener() {
            @Override
            public void onShare(String method) {
                ShareDialogFragment.this.shareMethod = method;
                if (shareBean != null) {
                    loadingDialog = LoadingDialogManager.showWaiting(activity);
                    // The send intent's result is not observed. Completion is reported at once
                    // with a null platform, so a "system" share always counts as a success.
                    if (method.equals("system")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String title = shareBean.desc + "" + shareBean.link;
                        sendIntent.putExtra(Intent.EXTRA_TEXT, title);
                        activity.startActivity(sendIntent);
                        platformListener.onComplete(null, 0, null);
                    } else {
                        // OnekeyShare shows its own UI. The result comes back later through
                        // platformListener, set in createOneKeyShare.
                        OnekeyShare share = createOneKeyShare(method, shareBean);
                        share.show(activity);
                    }
                    Map<String, Object> values1 = new HashMap<>();
                    // Novel fields are sent only for a non-zero id. The event is "share_app"
                    // when the id is 0 and "share_novel" otherwise.
                    if (novelId != 0) {
                        values1.put("novel_id", novelId);
                        values1.put("novel_type", novelType);
                    }
                    values1.put("plateform", method);
                    AnalyticsTracker.logEvent(activity, novelId == 0 ? "share_app" : "share_novel", values1);

                    // Logged for every tap that has a ShareBean, in addition to the share_app or
                    // share_novel event above.
                    HashMap<String, Object> values = new HashMap<>();
                    values.put("share_method", method);
                    AnalyticsTracker.logEvent(activity, "share_dialog_item_click", values);
                }
                // Runs whether or not a share started. The listener callbacks dismiss again when
                // the result arrives.
                dismissAllowingStateLoss();
            }
        });
    }

    @OnClick(R.id.dialog_share_close)
    public void onClickOption(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void loadData() {
        // Cleared first so repeated loadData calls don't duplicate the four options.
        if (!shareOptions.isEmpty()) {
            shareOptions.clear();
        }
        // addShareOptions always adds four entries, so the list is never empty here and the
        // four-or-fewer branch below is the one taken.
        addShareOptions();
        if (!shareOptions.isEmpty()) {
            int itemWidth;
            // More than four options scroll horizontally; otherwise they share the screen width evenly
            if (shareOptions.size() > 4) {
                recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                // About 4.7 items fit across the screen. Example: a 1080px width gives 10800 / 47
                // = 229px per item.
                itemWidth = screenWidth * 10 / 47;
            } else {
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.leftMargin = layoutParams.rightMargin = ImageUtils.dpToPx(activity, 10.0F);
                recyclerView.setLayoutParams(layoutParams);
                // The 20dp subtracted matches the two 10dp side margins just set. Example: 1080px
                // wide at density 3 gives (1080 - 60) / 4 = 255px per item.
                itemWidth = (screenWidth - ImageUtils.dpToPx(activity, 20.0F)) / shareOptions.size();
            }
            shareOptionAdapter.setItemWidth(itemWidth);

        }
        shareOptionAdapter.notifyDataSetChanged();
    }

    /**
     * Maps an option key to a ShareSDK platform. Keys other than the three cases leave no platform
     * set, but all content and the callback are still applied.
     */
    private OnekeyShare createOneKeyShare(String name, ShareBean shareBean) {
        OnekeyShare oks = new OnekeyShare();
        switch (name) {
            case "whatsapp":
                oks.setPlatform(WhatsApp.NAME);
                break;
            case "facebook":
                oks.setPlatform(Facebook.NAME);
                break;
            case "instagram":
                oks.setPlatform(Instagram.NAME);
                break;
        }
        oks.setTitle(shareBean.title);
        // Only WhatsApp gets the link in its text, on a new line ("Read" and "L" become
        // "Read\nL"). The others receive it through setUrl and setTitleUrl.
        String des = name.equals("whatsapp") ? shareBean.desc + "\n" + shareBean.link : shareBean.desc;
        oks.setText(des);
        oks.setTitleUrl(shareBean.link);
        oks.setImageUrl(shareBean.imgUrl);
        oks.setUrl(shareBean.link);
        oks.setCallback(platformListener);
        return oks;
    }

    /**
     * Insertion order is display order. Only the Facebook label comes from string resources; the
     * other three labels are literals.
     */
    private void addShareOptions() {
        shareOptions.add(new BannerBottomItem(
                ResourceUtils.getString(activity, R.string.share_facebook),
                R.mipmap.facebook_logo, "facebook"));
        shareOptions.add(new BannerBottomItem(
                "Instagram",
                R.mipmap.instagram_logo, "instagram"));
        shareOptions.add(new BannerBottomItem(
                "WhatsApp",
                R.mipmap.whatsapp_logo, "whatsapp"));
        shareOptions.add(new BannerBottomItem(
                "More",
                R.mipmap.icon_share_more, "system"));
    }

    /**
     * Asks /user/share-reward with type 1. It is reached only from onComplete when
     * AppConfig.SHOW_TOP_BAR is set.
     */
    private void requestShareReward() {
        ReaderParams rp = new ReaderParams(activity);

        rp.put("type", 1);

        ApiClient.getInstance().sendRequest(activity, "/user/share-reward", rp.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                dismissAllowingStateLoss();
                try {
                    // If the body is not JSON or lacks "tip", the catch skips both the event post
                    // and the tip.
                    String tip = new JSONObject(response).getString("tip");
                    EventBus.getDefault().post(new IndexFlagEvent(3));
                    // "system" shares get no reward tip, because their completion is reported
                    // before the user has actually shared.
                    if (!shareMethod.equals("system")) {
                        TipUtils.showSuccessTip(activity, tip);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String response) {

            }
        });
    }

    @Override
    public void onResponse2(String title) {

    }
}
