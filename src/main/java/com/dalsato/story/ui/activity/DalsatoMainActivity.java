/*
 * Runs the app's main tabbed screen: a pager of four tab fragments switched by a radio group, plus
 * startup routing, pop-up dialogs, a daily sign-in prompt and a "last read" progress bar. initView
 * builds the tab controller, and unless the launch is a language switch it queues push or
 * deep-link routing, shows the notification reminder, sets up payments and shows any stored
 * update. The newbie callback either shows the recommendation pop or stores it, or else triggers
 * the single sign-pop request. The sign-pop callback shows or stores a sign-in dialog, and
 * onResume shows anything stored along with the current tab's pop dialogs. The last-read bar is
 * filled from the stored book id and the local book database, and it shifts the discover tab's
 * floating image margin.
 */
package com.dalsato.story.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.dalsato.story.AppContext;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.FlagEvent;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.event.StateEvent;
import com.dalsato.story.event.StringEvent;
import com.dalsato.story.event.TitleEvent;
import com.dalsato.story.event.VisibilityEvent;
import com.dalsato.story.model.AppUpdate;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.model.SearchDialogBean;
import com.dalsato.story.model.TaskSignInfo;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ChannelRequest;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.payment.GooglePayActivity;
import com.dalsato.story.payment.PayHelper;
import com.dalsato.story.popdialog.PopDialogHelper;
import com.dalsato.story.ui.ad.AdManager;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.analytics.DeepLinkHandler;
import com.dalsato.story.ui.analytics.DeepLinkParser;
import com.dalsato.story.ui.analytics.DeepLinkRouter;
import com.dalsato.story.ui.dialog.NotificationDialog;
import com.dalsato.story.ui.dialog.ToastManager;
import com.dalsato.story.ui.dialog.UpAppDialogFragment;
import com.dalsato.story.ui.dialog.WelfareSignInTipsDialog;
import com.dalsato.story.ui.fragment.BookRecommendPopDialog;
import com.dalsato.story.ui.fragment.MainFragment;
import com.dalsato.story.ui.fragment.MineFragment;
import com.dalsato.story.ui.fragment.ShelfFragment;
import com.dalsato.story.ui.fragment.TaskCenterFragment;
import com.dalsato.story.ui.push.NotificationPermissionUtils;
import com.dalsato.story.ui.push.PushSkipManager;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.MainTabController;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.CustomScrollViewPager;
import com.dalsato.story.ui.view.RadioButton;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.utils.AppUpdateChecker;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.dalsato.story.utils.cache.BitmapCache;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoMainActivity extends GooglePayActivity {

    @BindView(R.id.activity_main_FrameLayout)
    CustomScrollViewPager activity_main_FrameLayout;

    @BindView(R.id.activity_main_RadioGroup)
    RadioGroup activity_main_RadioGroup;

    @BindView(R.id.activity_main_Bookshelf)
    RadioButton activity_main_Bookshelf;

    @BindView(R.id.activity_main_taskCenter)
    RadioButton activity_main_taskCenter;

    @BindView(R.id.activity_main_Bookstore)
    RadioButton activity_main_Bookstore;

    @BindView(R.id.activity_main_mine)
    RadioButton activity_main_mine;

    /**
     * Positions are fixed by the casts in this class: 0 and 1 are cast to MainFragment, 2 to
     * TaskCenterFragment and 3 to MineFragment, so another order throws ClassCastException. The
     * list is shared with MainTabController.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until the first pop-list response is parsed. loadData and onResponse2 both use
     * null as "not loaded yet", so the request and the parsing each happen once.
     */
    public SearchDialogBean searchDialogBean;
    /**
     * Set only when a stored update has a non-zero status. While true, onResponse2 skips the
     * immediate tab pop so it doesn't stack on the update dialog.
     */
    public boolean hasAppUpdate;
    private final boolean isSplitMode = false;
    public boolean isActive = true;
    /**
     * Set by the close button. Once true, every later updateLastReadTip call hides the bar for the
     * life of this activity instance.
     */
    private boolean lastReadTipDismissed = false;
    private MainTabController pagerHelper;        // 标签页控制助手
    private int switchType;                      // 切换类型（0=普通启动，1=切换语言）
    private String pendingPopJson = null;        // 新书推荐接口返回但 Activity 暂时不可见时暂存 JSON
    private boolean showShelfOnStart = false;    // 是否启动后显示书架页
    private boolean newbieResponded = false;     // newbie 接口是否已获取结果（结果为空或出错也算）
    private String signPageType;                 // 签到触发页面类型
    /**
     * Never reset, so each activity instance sends at most one sign-pop request, whichever path
     * asks first.
     */
    private boolean signPopRequested = false;    // 防止重复请求 sign-pop
    private TaskSignInfo pendingSignInfo;        // 暂存的签到信息，onResume 时展示
    @BindView(R.id.last_read_progress_tip_blur_view)
    BlurView lastReadProgressTipBlurView;
    @BindView(R.id.last_read_progress_tip_layout)
    View lastReadProgressTipLayout;
    @BindView(R.id.last_read_progress_tip_book_cover)
    ImageView lastReadProgressTipBookCoverIv;
    @BindView(R.id.last_read_progress_tip_book_name)
    TextView lastReadProgressTipBookNameTv;
    @BindView(R.id.last_read_progress_tip_book_chapter)
    TextView lastReadProgressTipBookChapterTv;
    @BindView(R.id.last_read_progress_tip_continue)
    TextView lastReadProgressTipContinueBtn;
    @BindView(R.id.last_read_progress_tip_close_btn)
    ImageView lastReadProgressTipCloseBtn;

    @BindView(R.id.main_task_center_guide_layout)
    TextView taskCenterGuideView;

    // 签到弹窗：获取签到信息，未签到则展示 WelfareSignInTipsDialog
    private final ApiClient.ResponseCallback signPopCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String response) {
            // The response can arrive after the activity has started finishing, and showing a
            // DialogFragment on it then can fail, so the result is dropped.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Gson yields null for an empty body, so both the object and its sign_info are checked
            // before reading the status.
            TaskSignInfo signInfo = new Gson().fromJson(response, TaskSignInfo.class);
            if (signInfo != null && signInfo.sign_info != null) {
                // A status of zero or below is treated as "not signed in yet"; any positive status
                // shows nothing.
                if (signInfo.sign_info.sign_status <= 0) {
                    // pageType 为 "3"：Activity 在前台且位于第一个标签页时直接展示，否则暂存到 onResume 展示
                    if (TextUtils.equals(signPageType, "3")) {
                        // The dialog shows at once only if this activity is the one AppContext
                        // reports as current and tab 0 is selected; otherwise onResume on tab 0
                        // shows it later.
                        if (AppContext.getActivity() == DalsatoMainActivity.this && MainTabController.currentPosition == 0) {
                            // 直接展示
                            WelfareSignInTipsDialog dlg = new WelfareSignInTipsDialog(DalsatoMainActivity.this);
                            // taskSignInfo is a static field on the dialog class, so it must be
                            // assigned before show() for the dialog to read this response.
                            WelfareSignInTipsDialog.taskSignInfo = signInfo;
                            dlg.show(getSupportFragmentManager(), "WelfareSignInTipsDialog");
                        } else {
                            // 暂存，在 onResume 展示
                            pendingSignInfo = signInfo;
                        }
                    } else {
                        // 仅当 Activity 在最前台时展示
                        if (AppContext.getActivity() == DalsatoMainActivity.this) {
                            WelfareSignInTipsDialog.taskSignInfo = signInfo;
                            WelfareSignInTipsDialog signDialog = new WelfareSignInTipsDialog(DalsatoMainActivity.this);
                            signDialog.show(getSupportFragmentManager(), "WelfareSignInTipsDialog");
                        }
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(String error) {
            // 静默处理
        }
    };

    private final ApiClient.ResponseCallback newbieCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String response) {
            // 标记 newbie 已响应（sign-pop 在 newbie 完成后请求）
            newbieResponded = true;
            // An empty body or the literal "{}" means there is no recommendation, and control
            // passes straight to the sign-in prompt.
            if (response == null || TextUtils.isEmpty(response) || TextUtils.equals(response, "{}")) {
                // newbie 接口无数据，请求签到弹窗
                requestSignPop();
            } else if (isResumed) {
                // Activity 可见，直接展示新书推荐弹窗
                showBookRecommendPop(response);
            } else {
                // Activity 不可见，暂存 JSON，onResume 时展示
                pendingPopJson = response;
            }
        }

        @Override
        public void onErrorResponse(String error) {
            // Errors also count as a response, so a later setSignPageType call still leads to the
            // sign-pop request.
            newbieResponded = true;
            // 接口出错，也请求签到弹窗
            requestSignPop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在 super.onCreate() 之前读取是否显示书架页
        Intent intent = getIntent();
        if (intent != null) {
            showShelfOnStart = intent.getBooleanExtra("is_show_shelf", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later getIntent calls such as the SWITCH
        // lookup see the latest extras.
        setIntent(intent);
        launchIntent = intent;
    }

    @Override
    public int getLayoutId() {
        // These base-class flags are set as a side effect of asking for the layout, before the
        // layout id is returned.
        fullScreen = true;
        hideTitle = true;
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        DalsatoApplication.instance.setForeground(true);
        // The controller is built before handleSwitchLanguage because the switch type read there
        // decides which of the later startup steps run.
        pagerHelper = new MainTabController(
                this, fragments, activity_main_FrameLayout, activity_main_RadioGroup, showShelfOnStart);
        handleSwitchLanguage();
        // A language-switch launch (SWITCH == 1) skips routing, the notification reminder, payment
        // setup and the stored update. handleSwitchLanguage runs its own update check instead.
        if (switchType != 1) {
            // 非切换语言启动时执行
            scheduleStartupRoute();
            showNoRestoreTip();
            initPayment();
            checkAppUpdate();
        }
        NotificationPermissionUtils.onSettingsResult(hostActivity);
        initTopBar2();
        // The listener is static and holds this activity, so onDestroy sets it back to null.
        AppUpdateChecker.signTextListener = new AppUpdateChecker.SignTextListener() {
            @Override
            public void onSignTextUpdate() {
                showPendingTaskGuide();
            }
        };
        updateLastReadTip();

        View decorView = getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after after blur is applied.
        Drawable windowBackground = decorView.getBackground();
        // The blur samples the window's content root, and each blurred frame starts from the
        // window background drawable so that transparent areas don't blur to nothing.
        lastReadProgressTipBlurView.setupWith(rootView, new RenderScriptBlur(this))
                .setFrameClearDrawable(windowBackground).setBlurRadius(24f);

        lastReadProgressTipBlurView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                // The outline is rebuilt from the measured size whenever it is requested, so the
                // 6dp rounded corners follow any resize. setClipToOutline then clips the blurred
                // content to those corners.
                rect.set(0, 0, lastReadProgressTipBlurView.getMeasuredWidth(),
                        lastReadProgressTipBlurView.getMeasuredHeight());
                outline.setRoundRect(rect, ImageUtils.dpToPxApp(6.0F));
            }
        });
        lastReadProgressTipBlurView.setClipToOutline(true);
    }

    private void showPendingTaskGuide() {
        // Runs when AppUpdateChecker reports new sign text. Unlike initTopBar2, empty text leaves
        // the guide as it is instead of hiding it.
        if (!TextUtils.isEmpty(AppUpdateChecker.signText)) {
            showTaskCenterGuide(AppUpdateChecker.signText);
        }
    }

    public void initTopBar2() {
        if (!TextUtils.isEmpty(AppUpdateChecker.signText)) {
            showTaskCenterGuide(AppUpdateChecker.signText);
        } else {
            if (taskCenterGuideView != null) taskCenterGuideView.setVisibility(View.GONE);
        }
    }

    private void showTaskCenterGuide(String text) {
        // A guide that is already visible keeps its current text, so new sign text only shows
        // after the guide has been hidden (see syncSelectedItem).
        if (taskCenterGuideView == null || taskCenterGuideView.getVisibility() == View.VISIBLE || TextUtils.isEmpty(text))
            return;
        taskCenterGuideView.setVisibility(View.VISIBLE);
        taskCenterGuideView.setText(text);
    }

    public void syncSelectedItem() {
        // 隐藏“引导语”提示
        if (taskCenterGuideView == null) return;
        // Only the visibility changes; the old text stays and is replaced the next time the guide
        // is shown.
        taskCenterGuideView.setVisibility(View.GONE);
    }

    public void showNoRestoreTip() {
        // The counter is read before it is incremented. Starting from 0, the dialog is considered
        // on calls where the stored value is 1, 11, 21 and so on, which is the 2nd, 12th and 22nd
        // call.
        int i = PrefsUtils.getInt(hostActivity, "ShowNotification", 0);
        if (i % 10 == 1) {
            if (!XXPermissions.isGranted(hostActivity, "android.permission.NOTIFICATION_SERVICE")) {
                new NotificationDialog(hostActivity).show(getSupportFragmentManager(), "NOTIFICATION");
            }
        }
        PrefsUtils.putInt(hostActivity, "ShowNotification", i + 1);
    }

    private void initPayment() {
        try {
            // resumed is set before initViews(). Any exception here is swallowed so a payment
            // setup failure cannot abort startup.
            resumed = true;
            initViews();
            // Pending orders are retried only after initViews succeeds; if initViews throws, the
            // catch skips the retry too.
            PayHelper.retryHistoryOrders(hostActivity);
        } catch (Exception e) {
            // 忽略支付初始化异常
        }
    }

    /**
     * 通过 post() 延后执行启动路由。
     */
    private void scheduleStartupRoute() {
        // The routing is queued on the main thread, so it runs after initView and the rest of the
        // current startup pass have returned and the tabs exist.
        activity_main_RadioGroup.post(DalsatoMainActivity.this::routePendingPush);
    }

    /**
     * 启动推送/深度链接路由
     */
    private void routePendingPush() {
        // A parsed deep link takes priority over a push intent. The push state is cleared only
        // when neither one is pending.
        if (DeepLinkParser.getInstance().getLinkBean() != null) {
            DeepLinkRouter.routeLink(hostActivity, DeepLinkParser.getInstance().getLinkBean());
        } else if (PushSkipManager.getInstance().getPublicIntent() != null) {
            PushSkipManager.getInstance().performSkip(hostActivity);
        } else {
            // 无待处理跳转时清除
            PushSkipManager.getInstance().clear();
        }
    }

    private void handleSwitchLanguage() {
        // With no SWITCH extra the type is 0, which counts as a normal launch.
        switchType = getIntent().getIntExtra("SWITCH", 0);
        if (switchType == 1) {
            TipUtils.showSuccessTipRes(hostActivity, R.string.SettingActivity_switch_language);
            // Dark status-bar icons are used in day mode and light icons in night mode.
            ImmersionBar.with(hostActivity).statusBarDarkFont(!ThemeUtils.isNightMode(hostActivity)).init();
            new AppUpdateChecker(hostActivity).checkUpdate(null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pagerHelper != null) {
            // On returning from another activity, the controller refreshes whichever page is
            // showing.
            pagerHelper.refreshCurrentPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 处理待分发的深度链接
        DeepLinkHandler.dispatchPendingIntent(this);

        // Tab pop dialogs are shown on every resume, before the per-tab analytics and tip handling
        // below.
        showTabPopDialog();

        // The last-read bar belongs only to tab 1: tab 1 refreshes it and every other tab hides
        // it. Tab 2 logs no page event.
        if (activity_main_FrameLayout != null && activity_main_FrameLayout.getCurrentItem() == 0) {
            AnalyticsTracker.logEvent3(this,"library_page_show");
            EventBus.getDefault().post(new VisibilityEvent(false));
            ((MainFragment) fragments.get(0)).refreshTaskCoins();
            hideLastReadTip();

            // 展示暂存的签到弹窗
            if (pendingSignInfo != null) {
                WelfareSignInTipsDialog dialog = new WelfareSignInTipsDialog(hostActivity);
                WelfareSignInTipsDialog.taskSignInfo = pendingSignInfo;
                dialog.show(getSupportFragmentManager(), "WelfareSignInTipsDialog");
                pendingSignInfo = null;
            }
        } else if (activity_main_FrameLayout != null && activity_main_FrameLayout.getCurrentItem() == 1) {
            AnalyticsTracker.logEvent3(this, "discover_page_show");
            ((MainFragment) fragments.get(0)).refreshTaskCoins();
            updateLastReadTip();
        } else if (activity_main_FrameLayout != null && activity_main_FrameLayout.getCurrentItem() == 3) {
            AnalyticsTracker.logEvent3(this, "profile_page_show");
            hideLastReadTip();
        } else {
            hideLastReadTip();
        }

        // Activity 重新可见时，展示暂存的新书推荐弹窗
        if (!TextUtils.isEmpty(pendingPopJson)) {
            showBookRecommendPop(pendingPopJson);
            pendingPopJson = null;
        }
    }

    @Override
    public void loadData() {
        // Once the pop list has been parsed, later loadData calls send no request.
        if (searchDialogBean == null) {
            requestParams = new ReaderParams(hostActivity);
            ApiClient.getInstance().sendRequest(hostActivity, "/book-tag/new-pop-list", requestParams.build(), networkCallback);
        }
    }

    // 请求新书推荐接口，结果交给 newbieCallback 处理
    private void requestNewbieBook() {
        requestParams = new ReaderParams(hostActivity);
        ApiClient.getInstance().sendRequest(hostActivity, "/book/newbie", requestParams.build(), newbieCallback);
    }

    /**
     * 注入签到触发页面类型；若 newbie 已响应则立即请求 sign-pop，否则只存储 pageType。
     */
    public void setSignPageType(String pageType) {
        // The page type is stored first so that a later newbieCallback request uses it. If newbie
        // has already responded, the request goes out now, and signPopRequested turns any repeat
        // into a no-op.
        this.signPageType = pageType;
        if (newbieResponded) {
            requestSignPop();
        }
    }

    /**
     * 请求签到弹窗信息，signPopRequested 防止重复请求。
     */
    private void requestSignPop() {
        if (signPopRequested) return;
        signPopRequested = true;
        ReaderParams params = new ReaderParams(hostActivity);
        // page_type is whatever setSignPageType stored; if that has not been called yet, it is
        // still null.
        params.put("page_type", signPageType);
        ApiClient.getInstance().sendRequest(hostActivity, "/task/sign-pop", params.build(), signPopCallback);
    }

    // 展示新书推荐弹窗
    private void showBookRecommendPop(String json) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Any recommend dialog still attached under the same tag is dismissed first, so only one
        // is on screen. The state-loss variant avoids an exception if state has already been
        // saved.
        Fragment existing = supportFragmentManager.findFragmentByTag("BookRecommendPopDialog");
        if (existing instanceof BookRecommendPopDialog && existing.isAdded()) {
            ((BookRecommendPopDialog) existing).dismissAllowingStateLoss();
        }
        // recommendJson is static, so it is set before the new instance is shown.
        BookRecommendPopDialog.recommendJson = json;
        new BookRecommendPopDialog().show(supportFragmentManager, "BookRecommendPopDialog");
    }

    private void checkAppUpdate() {
        // The stored "Update" JSON is parsed here; an empty string means nothing is stored and no
        // dialog appears.
        String updateJson = PrefsUtils.getString(hostActivity, "Update", "");
        if (!TextUtils.isEmpty(updateJson)) {
            AppUpdate update = gson.fromJson(updateJson, AppUpdate.class);
            // A status of 0 means no update. Any other value marks hasAppUpdate and posts the
            // dialog so it appears after startup finishes.
            if (update.version_update.getStatus() != 0) {
                hasAppUpdate = true;
                activity_main_RadioGroup.post(() -> showUpdateDialog(update));
            }
        }
    }

    private void showUpdateDialog(AppUpdate update) {
        new UpAppDialogFragment(hostActivity, update.version_update).show(getSupportFragmentManager(), "UpAppDialogFragment");
    }

    @Override
    public void onResponse2(String response) {
        if (searchDialogBean == null) {
            searchDialogBean = ApiClient.getGson().fromJson(response, SearchDialogBean.class);
            PopDialogHelper.loadPopDialogs(searchDialogBean);
            // If an update dialog is pending or the activity isn't resumed, the pop is left for
            // onResume, which calls showTabPopDialog again.
            if (!hasAppUpdate && isResumed) {
                showTabPopDialog();
            }
        }
    }

    private void showTabPopDialog() {
        if (activity_main_FrameLayout == null) {
            return;
        }
        // Each tab uses its own page code: tab 0 "3", tab 1 "1", tab 2 "4", tab 3 "2". Floating
        // (type two) entries rotate through an offset stored on the fragment, and type one entries
        // go to PopDialogHelper.showPopDialog.
        int currentPosition = activity_main_FrameLayout.getCurrentItem();
        switch (currentPosition) {
            case 0:
                if (fragments.size() > 0) {
                    MainFragment fragment = (MainFragment) fragments.get(0);
                    if (fragment != null) {
                        int typeTwoCount = PopDialogHelper.countTypeTwoDialogs("3");
                        if (typeTwoCount > 0) {
                            int pageOffset = fragment.getPageOffset();
                            // The stored offset is wrapped into range before the lookup. For
                            // example, with 3 entries and a stored offset of 4, 4 % 3 = 1 shows
                            // entry 1 and stores 2; the next time 2 is shown and 3 is stored,
                            // which wraps back to 0.
                            pageOffset = pageOffset % typeTwoCount;
                            PublicIntent publicIntent = PopDialogHelper.findTypeTwoDialog("3", pageOffset);
                            fragment.showFloatingDialog(publicIntent);
                            fragment.setPageOffset(pageOffset + 1);
                        } else {
                            // Passing null clears any floating entry, since this page has none.
                            fragment.showFloatingDialog(null);
                        }
                        if (PopDialogHelper.countTypeOneDialogs("3") > 0) {
                            PopDialogHelper.showPopDialog(this, "3");
                        }
                    }
                }
                break;
            case 1:
                if (fragments.size() > 1) {
                    MainFragment fragment = (MainFragment) fragments.get(1);
                    if (fragment != null) {
                        int typeTwoCount = PopDialogHelper.countTypeTwoDialogs("1");
                        if (typeTwoCount > 0) {
                            int pageOffset = fragment.getPageOffset();
                            pageOffset = pageOffset % typeTwoCount;
                            PublicIntent publicIntent = PopDialogHelper.findTypeTwoDialog("1", pageOffset);
                            fragment.showFloatingDialog(publicIntent);
                            fragment.setPageOffset(pageOffset + 1);
                        } else {
                            fragment.showFloatingDialog(null);
                        }
                        if (PopDialogHelper.countTypeOneDialogs("1") > 0) {
                            PopDialogHelper.showPopDialog(this, "1");
                        }
                    }
                }
                break;
            case 2:
                if (fragments.size() > 2) {
                    TaskCenterFragment fragment = (TaskCenterFragment) fragments.get(2);
                    if (fragment != null) {
                        int typeTwoCount = PopDialogHelper.countTypeTwoDialogs("4");
                        if (typeTwoCount > 0) {
                            int pageOffset = fragment.getSavedPosition();
                            pageOffset = pageOffset % typeTwoCount;
                            PublicIntent publicIntent = PopDialogHelper.findTypeTwoDialog("4", pageOffset);
                            fragment.showFloatingDialog(publicIntent);
                            fragment.setSavedPosition(pageOffset + 1);
                        } else {
                            fragment.showFloatingDialog(null);
                        }
                        if (PopDialogHelper.countTypeOneDialogs("4") > 0) {
                            PopDialogHelper.showPopDialog(this, "4");
                        }
                    }
                }
                break;
            case 3:
                if (fragments.size() > 3) {
                    MineFragment fragment = (MineFragment) fragments.get(3);
                    if (fragment != null) {
                        int typeTwoCount = PopDialogHelper.countTypeTwoDialogs("2");
                        if (typeTwoCount > 0) {
                            int pageOffset = fragment.getSelectedIndex();
                            pageOffset = pageOffset % typeTwoCount;
                            PublicIntent publicIntent = PopDialogHelper.findTypeTwoDialog("2", pageOffset);
                            fragment.showFloatingActivity(publicIntent);
                            fragment.setSelectedIndex(pageOffset + 1);
                        } else {
                            fragment.showFloatingActivity(null);
                        }
                        if (PopDialogHelper.countTypeOneDialogs("2") > 0) {
                            PopDialogHelper.showPopDialog(this, "2");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFinished() {
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        // Each fragment is re-themed by the method its type provides; fragments of other types are
        // skipped. The tab bar background is refreshed last.
        for (Fragment fragment : fragments) {
            StatusBarUtils.adaptStatusIcons(hostActivity);
            if (fragment instanceof MineFragment) {
                ((MineFragment) fragment).applyTheme();
            } else if (fragment instanceof MainFragment) {
                ((MainFragment) fragment).refreshTheme();
            } else if (fragment instanceof TaskCenterFragment) {
                ((TaskCenterFragment) fragment).onThemeChanged();
            }
        }
        activity_main_RadioGroup.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToStore(StateEvent event) {
        // An index of -1 only hides the tab bar (first true) or shows it again. Indexes 0 to 2 all
        // select the bookstore tab, and any other index does nothing.
        if (event.index == -1) {
            if (event.first) {
                activity_main_RadioGroup.setVisibility(View.GONE);
            } else {
                activity_main_RadioGroup.setVisibility(View.VISIBLE);
            }
        } else if (event.index == 0 || event.index == 1 || event.index == 2) {
            // The tag is true only while setChecked runs, so a check listener that reads it can
            // tell this selection came from code rather than a tap.
            activity_main_Bookstore.setTag(R.id.activity_main_Bookstore, true);
            activity_main_Bookstore.setChecked(true);
            activity_main_Bookstore.setTag(R.id.activity_main_Bookstore, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToTaskCenter(FlagEvent flagEvent) {
        activity_main_taskCenter.setTag(R.id.activity_main_taskCenter, true);
        activity_main_taskCenter.setChecked(true);
        activity_main_taskCenter.setTag(R.id.activity_main_taskCenter, false);
        // The task center data is reloaded only when the event's flag is true; otherwise the tab
        // is just selected.
        if (flagEvent.flag) {
            ((TaskCenterFragment) fragments.get(2)).loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redEnvelope(IndexFlagEvent indexFlagEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TitleEvent titleEvent) {
        TipUtils.showSuccessTip(hostActivity, titleEvent.title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTaskCenterGuideTips(StringEvent stringEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshMine(AppUpdateChecker event) {
        new AppUpdateChecker(hostActivity).checkUpdate(null);
    }

    // 重新加载任务中心数据
    public void restoreOnTimeout() {
        ((TaskCenterFragment) fragments.get(2)).loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key never finishes this activity. If the shelf (first child of tab 0) is in
            // edit mode, shown by its delete button being visible, back leaves edit mode;
            // otherwise the task moves to the background. Either way the key is consumed.
            Fragment fragment = ((MainFragment) fragments.get(0)).fragments.get(0);
            if (fragment instanceof ShelfFragment) {
                ShelfFragment shelfFragment = (ShelfFragment) fragment;
                if (shelfFragment.shelfBookDeleteBtn.getVisibility() == View.VISIBLE) {
                    shelfFragment.exitEditMode();
                } else {
                    moveTaskToBack(true);
                }
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Shared singletons are released after the base finish. apiClient is set to null after
        // release so a second finish doesn't release it again.
        ChannelRequest.getInstance().cancelAll();
        BitmapCache.getInstance().clear();
        DalsatoApplication.instance.setForeground(false);
        AdManager.getInstance().release();
        ToastManager.getInstance().release();
        if (apiClient != null) {
            apiClient.release();
            apiClient = null;
        }
    }

    /**
     * 判断当前是否在发现页（Tab 1）
     */
    public boolean isDiscoverTabSelected() {
        return activity_main_FrameLayout != null && activity_main_FrameLayout.getCurrentItem() == 1;
    }

    /**
     * 按上次阅读提示条当前的显示状态，联动书封图的 marginBottom
     */
    public void toggleLastReadTip() {
        // The image margin follows the bar's current visibility, without changing that visibility.
        boolean isTipVisible = lastReadProgressTipBlurView.getVisibility() == View.VISIBLE;
        adjustBookCoverMargin(isTipVisible);
    }

    /**
     * 根据提示条是否显示来调整 floating_dialog_image_View 的 marginBottom
     */
    public void adjustBookCoverMargin(boolean isTipVisible) {
        if (fragments == null || fragments.isEmpty()) return;
        // The floating image always comes from the fragment at index 1, the discover tab.
        MainFragment mainFragment = (MainFragment) fragments.get(1);
        RoundImageView floatingDialogImageView = mainFragment.getFloatingDialogImageView();
        if (floatingDialogImageView == null) return;

        // 获取 LayoutParams
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatingDialogImageView.getLayoutParams();
        // The first margin seen is kept as the default, with 0 meaning "not captured yet", so a
        // real default of 0 is simply read again on each call.
        if (defaultBottomMargin == 0) {
            defaultBottomMargin = layoutParams.bottomMargin;
        }

        // Layout params are written back only when the margin actually changes, so repeated calls
        // don't trigger extra layout passes.
        if (isTipVisible) {
            // 提示条显示，且marginBottom不是70dp，设置为70dp
            if (tipBottomMargin != layoutParams.bottomMargin) {
                layoutParams.bottomMargin = tipBottomMargin;
                floatingDialogImageView.setLayoutParams(layoutParams);
            }
        } else {
            // 提示条隐藏，且marginBottom不是原来的，恢复原来的值
            if (layoutParams.bottomMargin != defaultBottomMargin) {
                layoutParams.bottomMargin = defaultBottomMargin;
                floatingDialogImageView.setLayoutParams(layoutParams);
            }
        }
    }

    private int defaultBottomMargin = 0; // 原始marginBottom值
    /**
     * 70dp is converted to pixels once, when the field is initialized.
     */
    private int tipBottomMargin = ImageUtils.dpToPxApp(70.0F); // 提示条显示时的marginBottom
    private ValueAnimator showAnimator = null;
    private ValueAnimator hideAnimator = null;

    private void animateHideLastReadTip() {
        if (hideAnimator == null) {
            // The value runs from 1 to 0, so the bar's scroll offset moves from its full measured
            // height down to 0.
            hideAnimator = ValueAnimator.ofFloat(1f, 0f);
            hideAnimator.addUpdateListener(animation -> onHideAnimationUpdate(animation));
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    lastReadProgressTipBlurView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            showAnimator.setDuration(500);
        }
        // The opposite animator is cancelled first so the two never drive the scroll at the same
        // time. Cancelling this one before start makes a repeat call restart from the beginning.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        hideAnimator.cancel();
        hideAnimator.start();
    }

    private void onHideAnimationUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        // The scroll offset is the measured height times the value; for example, a height of 120px
        // at 0.5 gives scrollTo(0, 60).
        lastReadProgressTipBlurView.scrollTo(0, (int) (lastReadProgressTipBlurView.getMeasuredHeight() * value));
    }

    private void animateShowLastReadTip() {
        if (showAnimator == null) {
            // The value runs from 0 to 1, moving the scroll offset from 0 to the full height, and
            // the end listener sets the bar to GONE.
            showAnimator = ValueAnimator.ofFloat(0f, 1f);
            showAnimator.addUpdateListener(animation -> onShowAnimationUpdate(animation));
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    lastReadProgressTipBlurView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            showAnimator.setDuration(500);
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        showAnimator.cancel();
        showAnimator.start();
    }

    private void onShowAnimationUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        lastReadProgressTipBlurView.scrollTo(0, (int) (lastReadProgressTipBlurView.getMeasuredHeight() * value));
    }

    public int lastReadTipState = 0; // 1: 已隐藏，-1:未展示，2：已展示

    public void hideLastReadTip() {
        // Nothing happens unless the bar is actually visible, so the state and margin change only
        // on a real transition.
        if (lastReadProgressTipBlurView.getVisibility() != View.GONE) {
            lastReadProgressTipBlurView.setVisibility(View.GONE);
            lastReadTipState = 1;
            adjustBookCoverMargin(false);
        }
    }

    public void showLastReadTip() {
        // The analytics event fires only on a real transition to visible, using whatever book id
        // and name are cached at that moment.
        if (lastReadProgressTipBlurView.getVisibility() != View.VISIBLE) {
            lastReadProgressTipBlurView.setVisibility(View.VISIBLE);
            adjustBookCoverMargin(true);
            lastReadTipState = 2;

            // 埋点：提示条展示
            HashMap<String, Object> params = new HashMap<>();
            params.put("book_id", lastReadBookId);
            params.put("book_name", lastReadBookName);
            AnalyticsTracker.logEvent2(hostActivity, "last_read_progress_tip_show",params);
        }
    }

    /**
     * These cache the book and chapter last rendered into the bar. They let a repeat update skip
     * the rebuild and supply the analytics fields.
     */
    private long lastReadBookId = 0;
    private String lastReadBookName = null;
    private long lastReadChapterId = 0;

    public void updateLastReadTip() {
        // The stored id is cleared to an empty string by the close button, which hides the bar on
        // later launches as well.
        String lastReadBookIdStr = PrefsUtils.getString(DalsatoApplication.instance, "last_read_tip_book_id", "");

        // 如果用户手动关闭了 或者 lastReadBookIdStr 是空的 隐藏提示条
        if (lastReadTipDismissed || TextUtils.isEmpty(lastReadBookIdStr)) {
            lastReadProgressTipBlurView.setVisibility(View.GONE);
            adjustBookCoverMargin(false);
            lastReadTipState = -1;
            return;
        }

        long bookId = 0L;
        try {
            // A value that can't be parsed leaves bookId at 0, so it takes the same hidden path as
            // a missing id.
            bookId = Long.parseLong(lastReadBookIdStr);
        } catch (Exception tryException) {

        }
        if (bookId <= 0) {
            lastReadProgressTipBlurView.setVisibility(View.GONE);
            adjustBookCoverMargin(false);
            lastReadTipState = -1;
            return;
        }

        // The book must also exist in the local database; an id whose book has been removed hides
        // the bar.
        Book book = BookDbHelper.getBook(bookId);
        if (book == null) {
            lastReadProgressTipBlurView.setVisibility(View.GONE);
            adjustBookCoverMargin(false);
            lastReadTipState = -1;
            return;
        }

        if (lastReadTipState != 2 || lastReadProgressTipBlurView.getVisibility() != View.VISIBLE) {  // 状态不是展示或提示条不可见时，先展示提示条
            showLastReadTip();
        }
        // When the same book and chapter are already shown, the text, cover and click listeners
        // set by the earlier call are kept.
        if (lastReadBookId == book.book_id && lastReadChapterId == book.current_chapter_id) {
            return;
        }

        List<BookChapter> bookChapters = BookDbHelper.getBookChapters(book.book_id);
        // The chapter shown is the position of the current chapter in the local list, not its id.
        // With ids [11, 12, 13] and current 13 the index is 2, shown as "3"; if no match is found
        // it stays 0 and shows "1".
        int chapterIndex = 0;
        for (int i = 0; i < bookChapters.size(); i++) {
            BookChapter bookChapter = bookChapters.get(i);
            if (bookChapter.chapter_id == book.current_chapter_id) {
                chapterIndex = i;
                break;
            }
        }

        lastReadBookId = book.book_id;
        lastReadBookName = book.name;
        lastReadChapterId = book.current_chapter_id;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String prefix = "Read to chapter ";
        builder.append(prefix);

        String chapterNum = String.valueOf(chapterIndex + 1);
        int start = builder.length();
        builder.append(chapterNum);

        // The orange span covers only the chapter number appended after the prefix.
        builder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FC9B64")),
                start,
                builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        lastReadProgressTipBookChapterTv.setText(builder);
        lastReadProgressTipBlurView.setVisibility(View.VISIBLE);
        adjustBookCoverMargin(true); // 函数内会去判断是否改变

        ImageLoader.loadImage(hostActivity, book.getCover(), lastReadProgressTipBookCoverIv);
        lastReadProgressTipBookNameTv.setText(book.getName());

        // 点击关闭按钮
        lastReadProgressTipCloseBtn.setOnClickListener(this::onRestoreClick);
        // 点击继续按钮
        lastReadProgressTipContinueBtn.setOnClickListener(v -> onLastReadTipContinue(book, v));

    }

    // 关闭上次阅读提示
    private void onRestoreClick(View v) {
        lastReadTipDismissed = true;
        lastReadProgressTipBlurView.setVisibility(View.GONE);
        adjustBookCoverMargin(false); // 函数内会去判断是否改变
        // Clearing the stored id makes the bar stay hidden after a restart too, not just for this
        // instance through lastReadTipDismissed.
        PrefsUtils.putString(DalsatoApplication.instance, "last_read_tip_book_id", "");

        // 埋点：提示条关闭
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", lastReadBookId);
        params.put("book_name", lastReadBookName);
        AnalyticsTracker.logEvent2(hostActivity, "last_read_progress_tip_close", params);
    }

    private void onLastReadTipContinue(Book book, View v) {
        // The book object captured when the bar was built is opened, not a fresh database read.
        ReaderLauncher.getInstance().openBook(this, book);

        // 埋点：继续阅读按钮点击
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", lastReadBookId);
        params.put("book_name", lastReadBookName);
        AnalyticsTracker.logEvent2(hostActivity, "last_read_progress_tip_continue", params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 30003) {
            // When request 30003 is denied and the system will no longer show a rationale, meaning
            // the user won't be asked again, the permission settings screen is opened through
            // XXPermissions.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, "android.permission.POST_NOTIFICATIONS")) {
                    XXPermissions.startPermissionActivity(hostActivity, new String[]{"android.permission.NOTIFICATION_SERVICE"});
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel, so cancelling fires no callbacks that would touch
        // views after destruction.
        if (showAnimator != null) {
            showAnimator.removeAllUpdateListeners();
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
        AppUpdateChecker.signTextListener = null;
    }
}
