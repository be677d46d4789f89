/*
 * Decides where the app goes at cold start and shows a timed start-page ad on the way. onCreate
 * either closes at once when checkRelaunch finds the VIP-mode flag or an app already in the
 * foreground, or binds the layout, forwards deep-link, push and install intents, and starts an
 * update check and a channel request. initView then logs analytics, styles the skip label and,
 * through initReadMode, reaches navigateAfterUpdateCheck, which moves on or shows the ad with a
 * countdown. navigateNext is the shared exit for the countdown, taps and direct calls, and
 * isFirstLaunch, appUpdate and countdownHandler are the state these steps share.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dalsato.story.R;
import com.dalsato.story.ads.AdsHelper;
import com.dalsato.story.base.BaseView;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.OptionalFlagEvent;
import com.dalsato.story.model.AppUpdate;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ChannelRequest;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.analytics.DeepLinkHandler;
import com.dalsato.story.ui.analytics.DeepLinkManager;
import com.dalsato.story.ui.analytics.DeepLinkParser;
import com.dalsato.story.ui.analytics.DeepLinkRouter;
import com.dalsato.story.ui.dialog.AuthorityDialogFragment;
import com.dalsato.story.ui.push.PushSkipManager;
import com.dalsato.story.ui.read.helper.ReaderPreferences;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.utils.AppUpdateChecker;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends FragmentActivity implements BaseView {

    /**
     * Set to this in initViews; navigateNext does nothing while it is still null.
     */
    private FragmentActivity activity;
    private AppUpdateChecker updateChecker;
    public boolean isNavigating;
    @BindView(R.id.activity_splash_layout)
    public RelativeLayout adSplashLayout;
    private String skipText;
    private AuthorityDialogFragment authorityDialog;
    /**
     * Read once in initViews from isShowPrivacyDialog with default true, so it is true until some
     * path writes false; initReadMode writes false on that same launch, so only the first run sees
     * true.
     */
    private boolean isFirstLaunch;
    @BindView(R.id.activity_splash_im)
    public ImageView activity_splash_im;
    @BindView(R.id.activity_home_viewpager_sex_next)
    public TextView activity_home_viewpager_sex_next;
    /**
     * Ticks left before the ad moves on by itself. The first tick runs at once and drops 4 to 3,
     * and later ticks come one second apart. The label reads 3, 2 and 1, then the bare skip text,
     * and navigateNext runs about three seconds after the ad shows.
     */
    private int countdownSeconds = 4;
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdownSeconds--;
            // Example: countdownSeconds 2 gives "2 " plus skipText; at 0 only skipText remains.
            activity_home_viewpager_sex_next.setText((countdownSeconds == 0 ? "" : countdownSeconds + " ") + skipText);
            if (countdownSeconds != 0) {
                // navigateNext and finish set this field to null, so a tick that is already
                // running then queues no further tick.
                if (countdownHandler != null) {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                navigateNext(1);
            }
        }
    };
    /**
     * Start-page entry from the update result; set only by showStartPageAd and handed to
     * PushSkipManager when the ad image is tapped.
     */
    private PublicIntent startPage;


    @Override
    public int getLayoutId() {
        // The locale is applied before the id is returned, so the layout that setContentView
        // inflates uses it.
        ResourceUtils.applyLocale(null, this, null);
        return R.layout.activity_splash;
    }

    @Override
    public void share() {
        // 闪页无分享功能
    }

    @Override
    public void onResponse2(String response) {
        // 无网络请求需要处理
    }

    @Override
    public void onError2(String error) {
        // 无网络请求需要处理
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable during setup is printed and swallowed instead of ending the launch; the
        // interstitial load below still runs.
        try {
            if (checkRelaunch()) {
                // Relaunch path: initViews has not run, so no layout is set and activity_splash_im
                // is still null when handed over.
                DeepLinkRouter.handlePushExtras(getIntent(), activity_splash_im, this, true);
            } else {
                initViews();
                initData();
                initView();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs on both paths, including after checkRelaunch has already finished the activity.
        AdsHelper.loadInterstitialAd(DalsatoApplication.instance,false,true);

    }

    /**
     * 检查是否需要直接关闭Splash
     */
    private boolean checkRelaunch() {
        // 取消闪页的windowBackground
        getWindow().setBackgroundDrawable(null);
        // One-shot flag: it is cleared here, so only the next splash after it was set closes at
        // once.
        if (AppConfig.IS_VIP_MODE) {
            AppConfig.IS_VIP_MODE = false;
            finish();
            return true;
        }
        // When the app is already in the foreground, the splash just closes.
        if (DalsatoApplication.instance.isForeground()) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        activity = this;
        //是否第一次进app
        isFirstLaunch = PrefsUtils.getBoolean(this, "isShowPrivacyDialog", true);

        DalsatoApplication.instance.setCurrentActivity(activity);

        // The layout must be set before ButterKnife.bind, which fills the @BindView fields that
        // every later step uses.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Registration lets an OptionalFlagEvent close the splash through refresh; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        AppConfig.getStatusBarHeight(activity);
    }

    private void initData() {
        // Deep-link, push, app-link and install handling run before any navigation. checkInstall
        // reads isFirstLaunch, so initViews must run first.
        DeepLinkHandler.handleDeepLink(this, getIntent());
        DeepLinkRouter.handlePushIntent(getIntent(), activity_splash_im);
        DeepLinkManager.handleAppLinkIntent(this);
        DeepLinkRouter.checkInstall(activity, isFirstLaunch);

        updateChecker = new AppUpdateChecker(this);
        // The callback only stores the result in appUpdate. navigateAfterUpdateCheck reads
        // whatever is there when it runs and treats null as no ad.
        updateChecker.checkUpdate((message, update) -> onUpdateChecked(message, update));
        ChannelRequest.getInstance().request(activity);
    }

    private AppUpdate appUpdate;

    private void onUpdateChecked(String message, AppUpdate update) {
        appUpdate = update;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 调用此方法, getIntent()会获取最新的intent
        setIntent(intent);
        // A new intent gets the same deep-link and push handling, but install data goes through
        // handleInstallIntent instead of checkInstall.
        DeepLinkHandler.handleDeepLink(this, intent);
        DeepLinkRouter.handlePushIntent(intent, activity_splash_im);
        DeepLinkRouter.handleInstallIntent(intent, activity);
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        // Analytics and the first-launch request go out before the label is set up.
        loadData();

        NetworkUtils.checkNetwork(activity);
        skipText = ResourceUtils.getString(activity, R.string.splashactivity_skip);
        // Initial label text before any tick; the first tick replaces it at once.
        activity_home_viewpager_sex_next.setText("5" + skipText);
        RelativeLayout.LayoutParams mTransuParams = (RelativeLayout.LayoutParams) activity_home_viewpager_sex_next.getLayoutParams();
        // Keeps the label below the status bar: the status bar height plus 10dp.
        mTransuParams.topMargin = ImmersionBar.getStatusBarHeight(activity) + ImageUtils.dpToPx(activity, 10);
        activity_home_viewpager_sex_next.setLayoutParams(mTransuParams);

        // Pill background with a 30dp radius in half-transparent black.
        activity_home_viewpager_sex_next.setBackground(DrawableFactory.createRoundedHexColor(ImageUtils.dpToPx(activity, 30), "#80000000"));
        initReadMode();
    }

    private void initReadMode() {
        // Clears the first-launch flag, so isFirstLaunch is false from the next start on.
        PrefsUtils.putBoolean(activity, "isShowPrivacyDialog", false);
        // 初始化阅读模式
        int readMode = ReaderPreferences.getInstance().getInt("shared_read_mode", -1);
        // A stored -1 means no mode has been saved, and an existing choice is never overwritten. A
        // first launch gets SCROLL, and a later launch with no stored mode gets SIMULATION. The
        // ordinal is stored, so reordering PageMode changes what saved values mean.
        if (isFirstLaunch) {
            if (readMode < 0) {
                // 默认滚动阅读
                ReaderPreferences.getInstance().putInt("shared_read_mode", PageMode.SCROLL.ordinal());
            }
        } else {
            if (readMode < 0) {
                // 默认仿真阅读
                ReaderPreferences.getInstance().putInt("shared_read_mode", PageMode.SIMULATION.ordinal());
            }
        }
        // Last step of initView; it decides between the ad and going on at once.
        navigateAfterUpdateCheck();
    }

    private void showAuthorityDialog() {
        authorityDialog = new AuthorityDialogFragment(activity, () -> onAuthorityAccepted());
        authorityDialog.show(getSupportFragmentManager(), "AuthorityDialogFragment");

    }

    private void onAuthorityAccepted() {
        PrefsUtils.putBoolean(activity, "isShowPrivacyDialog", false);
        navigateAfterUpdateCheck();
    }

    @OnClick({R.id.activity_splash_im, R.id.activity_home_viewpager_sex_next})
    public void onClick(View view) {
        switch (view.getId()) {
            // Skip label: leaves without recording the ad.
            case R.id.activity_home_viewpager_sex_next:
                navigateNext(1);
                break;
            // Ad image: startPage is recorded in PushSkipManager first, so the next screen can act
            // on the tapped ad.
            case R.id.activity_splash_im:
                PushSkipManager.getInstance().setPublicIntent(startPage);
                navigateNext(1);
                break;

        }
    }

    @Override
    public void loadData() {
        // Logged on every start that does not take the relaunch path.
        AnalyticsTracker.logEvent3(activity, "active"); // 激活
        if (isFirstLaunch) {
            AnalyticsTracker.logEvent3(activity, "first_launch"); // 首次启动
            ReaderParams reqParmas = new ReaderParams(this);
            // First launch only: fetches shelf recommendations and stores a non-empty response
            // under isFirstRecommend. An empty response stores nothing, and errors are ignored.
            ApiClient.getInstance().sendRequest(activity, "/novel/shelf-recommend", reqParmas.build(), new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        PrefsUtils.putString(activity, "isFirstRecommend", response);
                        PrefsUtils.putBoolean(activity, "isShowPrivacyDialog", false);
                    }
                }

                @Override
                public void onErrorResponse(String error) {

                }
            });
        }
    }

    /**
     * 跳转下一页
     */
    private void navigateNext(int i) {
        // isNavigating becomes true only in openMainActivity. Before that, repeat calls are held
        // back by the stopped countdown and the disabled splash image and skip text.
        if (isNavigating || activity == null) {

            return;
        }

        // Drops queued countdown ticks, so the countdown cannot call navigateNext again.
        if (countdownHandler != null) {

            //清除message
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // Setting the field to null also stops showStartPageAd and any running tick from posting
        // new ticks.
        countdownHandler = null;

        // Disabled so that taps during the login or book launch cannot re-enter.
        activity_splash_im.setEnabled(false);
        activity_home_viewpager_sex_next.setEnabled(false);

        // Routing order: a logged-in user gets the last book; otherwise isfirst (default true)
        // opens the first-start screen; otherwise a device login runs and its callback opens the
        // last book.
        if (LoginUtils.isLoggedIn(activity)) {

            openLastReadBook();
        } else if (PrefsUtils.getBoolean(activity, "isfirst", true)) {
            // A first start picks a reading preference and logs in on the login screen; its back key closes the splash.
            startActivity(new Intent(activity, DalsatoFirstStartActivity.class));
        } else {
            new LoginManager(activity).loginDeviceRetry(false, false, 2, 0, result -> onDialogResult(result));
        }
    }

    /**
     * The result tag is ignored; any outcome continues to the last book or the main screen.
     */
    private void onDialogResult(String tag) {
        openLastReadBook();
    }

    /**
     * 打开最后一次阅读的书籍,若无,则打开书城
     */
    private void openLastReadBook() {

        // The id is stored as a string, and empty, non-numeric or non-positive values all mean no
        // book. Example: "abc" fails to parse, book_id stays 0, and the main screen opens.
        String last_read_book_id = PrefsUtils.getString(DalsatoApplication.instance, "last_read_book_id", "");
        long book_id = 0;
        if (!TextUtils.isEmpty(last_read_book_id)) {
            try {
                book_id = Long.parseLong(last_read_book_id);
            } catch (Exception e) {
                // 解析失败时按无记录处理
            }
        }

        Book book = null;
        if (book_id > 0) {
            // A missing database row also leaves book null and falls through to the main screen.
            book = BookDbHelper.getBook(book_id);
        }

        // 打开之前阅读小说
        if (book != null) {
            ReaderLauncher.getInstance().openBook(this, book, new ReaderLauncher.ReadLaunchListener() {
                @Override
                public void onShowShelf() {
                    // Shelf request: opens the main screen with the shelf shown, and since
                    // isFromDalsato is false the splash is not finished here.
                    openMainActivity(false, true);
                }

                @Override
                public void onReadStarted() {
                    // 有待执行的深链接时进行跳转
                    if (DeepLinkParser.getInstance().getLinkBean() != null) {
                        // A pending deep link is routed on top of the reader and then cleared, so
                        // it runs only once.
                        DeepLinkRouter.routeLink(SplashActivity.this, DeepLinkParser.getInstance().getLinkBean());
                        DeepLinkParser.getInstance().clearLinkBean();
                    }

                    // The splash closes only once the update check has finished; this path never
                    // sets isNavigating.
                    if (updateChecker.finished) {
                        finish();
                    }
                }

                @Override
                public void onReadFailed() {
                    // A reader failure falls back to the main screen as if there were no book.
                    openMainActivity(true, false);
                }
            });
            // Stops the fallback main screen below from opening as well.
            return;
        }

        // 尚未阅读任何小说，则跳转到书城
        openMainActivity(true, false);
    }

    /**
     * isNavigating is set first. Only a call with isFromDalsato true and a finished update check
     * closes the splash, so the shelf path leaves it behind.
     */
    private void openMainActivity(boolean isFromDalsato, boolean isShowShelf) {
        isNavigating = true;
        Intent intent = new Intent();
        intent.setClass(activity, DalsatoMainActivity.class);
        // is_enforce_login is always true; is_show_shelf is true only from the reader's shelf
        // callback.
        intent.putExtra("is_enforce_login", true);
        intent.putExtra("is_show_shelf", isShowShelf);
        startActivity(intent);
        // The main screen fades in while the splash stays in place, since the splash may remain
        // behind it.
        overridePendingTransition(R.anim.activity_alpha_open, R.anim.activity_stay);

        if (isFromDalsato && updateChecker.finished) {
            finish();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(final OptionalFlagEvent event) {
        // Any OptionalFlagEvent closes the splash, whatever it carries; it is delivered on the
        // main thread.
        finish();
    }

    /**
     * 等待升级检测结果，再进行跳转
     */
    private void navigateAfterUpdateCheck() {
        // A first launch never shows the ad and goes straight on, as does a null appUpdate.
        if (!isFirstLaunch) {
            if (appUpdate != null) {
                // A check_status of 1 in system_setting skips the ad.
                if (appUpdate.system_setting != null
                        && appUpdate.system_setting.getCheck_status() == 1) {
                    navigateNext(1);
                    return;
                }
                // When the ad shows, navigation waits for the countdown or a tap.
                boolean hasAd = showStartPageAd();
                if (hasAd) {
                    return;
                }
            }
        }
        navigateNext(1);
    }

    /**
     * 显示开屏广告图并开启倒计时
     * @return 是否显示了广告
     */
    private boolean showStartPageAd() {
        // Without a network there is no ad.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            startPage = appUpdate.start_page;
            // The image value must be non-empty and contain a dot; otherwise no ad is shown.
            if (startPage != null && !TextUtils.isEmpty(startPage.image) && startPage.image.contains(".")) {
                String adImageValue = startPage.image;
                // A cached file for the image is preferred; otherwise the raw value is passed to
                // Glide.
                File file = FileUtils.getCachedImageFile(startPage.image);
                String imgPath = file.exists() ? file.getAbsolutePath() : adImageValue;
                Glide.with(activity)
                        .load(imgPath)
                        .into(activity_splash_im);
                activity_home_viewpager_sex_next.setVisibility(View.VISIBLE);
                // A delay of 0 runs the first tick at once. If navigateNext already nulled the
                // handler, no countdown starts, but true is still returned.
                if (countdownHandler != null) {
                    countdownHandler.sendEmptyMessageDelayed(0, 0);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // Overriding finish puts the cleanup on every close path: relaunch, reader callbacks,
        // openMainActivity and events.
        super.finish();
        // 清理 handler 异步回调并 null 引用，防止 countdownHandler.sendEmptyMessageDelayed 继续触发到已销毁 activity
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        // 关闭授权弹窗并引用为 null
        if (authorityDialog != null) {
            // dismissAllowingStateLoss tolerates finish being called after the activity has saved
            // its state.
            authorityDialog.dismissAllowingStateLoss();
            authorityDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

}
