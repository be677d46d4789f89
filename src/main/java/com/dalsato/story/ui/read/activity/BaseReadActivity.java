/*
 * Base screen for reading a book: setup loads the current book from the launcher singleton, builds
 * the views, applies brightness and registers network, battery and event-bus listeners. Subclasses
 * supply the layout and page refresh through initLayout, getLayoutId, initView, loadData and
 * refreshPage. Lifecycle callbacks keep shared state in step: onResume registers the battery
 * receiver and onPause unregisters it and saves progress. onDestroy clears the static book fields
 * and releases handlers, the page loader and the adapter. A handler message repeats the bottom ad
 * load every five minutes once showAd is first called with a non-zero type.
 */
package com.dalsato.story.ui.read.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.dalsato.story.base.ActivityLifecycleListener;
import com.dalsato.story.base.BaseView;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.EmptyNotice;
import com.dalsato.story.event.OptionalFlagEvent;
import com.dalsato.story.event.PairFlagEvent;
import com.dalsato.story.event.ReadingRecordEvent;
import com.dalsato.story.event.StatusEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.ad.AdBean;
import com.dalsato.story.ui.ad.AdManager;
import com.dalsato.story.ui.activity.SplashActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.callback.ListenerRegistry;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.adapter.ReadBookVerAdapter;
import com.dalsato.story.ui.read.helper.ScreenBrightness;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.read.page.PageView;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.dalsato.story.utils.cache.BitmapCache;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseReadActivity extends FragmentActivity implements BaseView, ListenerRegistry.Callback {

    /**
     * Static mirror of the open book, set in loadBook and reset to 0 and null in onDestroy, so
     * other code can read which book is being read.
     */
    public static long currentBookId;
    public static String currentBookName;

    /**
     * key
     */
    private final static String HOME_KEY = "Back_Home";

    /**
     * 书籍id
     */
    public long bookId;

    /**
     * 章节id
     */
    public long chapterId;

    /**
     * 阅读页
     */
    public ReadActivity readActivity;
    /**
     * 滚动模式适配器
     */

    public ReadBookVerAdapter adapter;
    public MyContentLinearLayoutManager layoutManager;
    /**
     * 书籍对象
     */
    public Book book;

    protected String bookPath;

    /**
     * 屏幕高度
     */
    public int screenHeight;
    /**
     * 屏幕宽度
     */
    public int screenWidth;

    /**
     * 当前章节
     */
    public int chapterIndex;
    /**
     * 当前页
     */
    public int pageIndex;
    /**
     * 字体大小
     */
    public int fontSize;
    /**
     * dpi
     */
    protected int fontScale;

    /**
     * 内容容器
     */
    public FrameLayout contentContainer;


    public ReadConfig readConfig;
    public PageMode pageMode;
    public BasePageLoader pageController;
    public PageView pageView;

    /**
     * Progress is written only when this is true; saveProgress clears it after writing.
     */
    protected boolean isProgressDirty = false;
    protected boolean isAutoPage = true;

    /**
     * 缓存
     */
    public BitmapCache cacheManager;

    protected int readMode;

    public boolean isRecommendLoading = false;
    public boolean isPaused = false;
    public boolean isRecommendFailed = false;

    /**
     * Set by checkAdTimeout: true while fewer minutes have passed since the saved ad close time
     * than the stored limit.
     */
    public boolean isAdVideoActive = false;

    public boolean isAdLoaded;

    /**
     * Dropped to null in onDestroy.
     */
    protected AdBean topAd;
    protected AdBean bottomAd;

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the reader as the application's current activity each time it becomes visible.
        DalsatoApplication.instance.setCurrentActivity(readActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable from setup is printed and swallowed, so setupListeners still runs and the
        // activity stays open even if the book or views failed to load.
        try {
            setupReader(savedInstanceState);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        setupListeners();
    }

    private void setupReader(Bundle savedInstanceState) {
        // The theme is applied before initLayout and before initViews calls setContentView, so the
        // inflated views pick it up.
        setTheme(ThemeUtils.getThemeResId(this));
        initLayout();
        bookPath = ResourceUtils.getBookPath(readActivity);
        ListenerRegistry.register(this);
        // A saved state carrying the home flag sends the app back through the splash screen
        // instead of restoring the reader. It posts OptionalFlagEvent so registered readers
        // finish, and it skips loadBook and initViews.
        if (savedInstanceState != null && savedInstanceState.getBoolean(HOME_KEY)) {
            EventBus.getDefault().post(new OptionalFlagEvent());
            Intent intent = new Intent();
            intent.setClass(readActivity, SplashActivity.class);
            startActivity(intent);
            finish();

        } else {
            loadBook();
            initViews();
        }
        // Logged on both branches. It reads the static currentBookId, which loadBook sets only on
        // the normal branch.
        Map<String, Object> param = new HashMap<>();
        param.put("novel_id", currentBookId);
        param.put("novel_type", 1);
        AnalyticsTracker.logEvent2(readActivity, "open_reader", param);

    }

    private void loadBook() {
        cacheManager = BitmapCache.getInstance();
        book = ReaderLauncher.getInstance().book;
        // Only the first open of an unread book marks it read, clears its recommend flag, saves it
        // and posts a reading record event. Later opens skip all four steps.
        if (book.is_read == 0) {
            book.is_read = 1;
            book.isRecommend = false;
            BookDbHelper.save(book, Book.class);
            EventBus.getDefault().post(new ReadingRecordEvent(1, book));
        }
        readConfig = ReadConfig.getInstance();
        pageMode = readConfig.getPageMode();
        // bookId also builds the cache key that onDestroy removes.
        bookId = book.book_id;
        currentBookId = bookId;
        currentBookName = book.name;
    }

    private void initViews() {
        screenWidth = ScreenUtils.getInstance(readActivity).getScreenWidth();
        fontSize = AppConfig.getStatusBarHeight(readActivity);
        screenHeight = ScreenUtils.getInstance(readActivity).getScreenHeight();
        fontScale = ScreenUtils.getInstance(readActivity).getScreenWidth();
        StatusBarUtils.setupImmersionBar(readActivity, 1);
        // Event-bus registration happens only on this path, so the Subscribe methods below receive
        // nothing when setup took the home branch or threw first.
        EventBus.getDefault().register(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView so the views it looks up exist.
        ButterKnife.bind(readActivity);
        initView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadData();
        // Network changes are watched for the whole life of the activity; onDestroy unregisters
        // this receiver.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        ScreenBrightness.setWindowBrightness(readActivity, readConfig.getBrightness());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The battery receiver ignores broadcasts unless this flag is true.
        isResumed = true;
        refreshBattery();
    }

    private void refreshBattery() {
        // Paired with the unregister in onPause, so the battery receiver is registered once per
        // resume.
        registerBatteryReceiver();
        if (pageController != null) {
            // Reads the charge percentage directly so the page footer is current at once instead
            // of waiting for the next broadcast.
            int level = ((BatteryManager) getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (pageView.renderer != null) {
                pageView.renderer.updateBattery(level);
            }

        }
    }

    /**
     * 按键通知
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            isResumed = false;
            unregisterReceiver(batteryReceiver);
            // Progress is saved on every pause. Errors from unregistering or saving are swallowed
            // so the pause completes.
            saveProgress();
        } catch (Throwable ignored) {
        }
    }

    private void saveProgress() {
        if (isProgressDirty) {
            // Scroll mode keeps its position in the adapter's current item, while page modes store
            // it through the page loader.
            if (pageMode == PageMode.SCROLL) {
                if (adapter != null) {
                    adapter.saveProgress(adapter.currentItem);
                }

            } else {
                if (pageController != null) {
                    pageController.saveRecord();
                }
            }
            isProgressDirty = false;
        }
    }

    public void showAd(int type) {
        // Type 0 only redraws the page through the subclass. Any other type loads an ad into the
        // reader's ad layout and queues message 0.
        if (type == 0) {
            if (pageController != null) {
                refreshPage();
            }
        } else {
            AdManager.getInstance().loadHomeAd(readActivity, new AdManager.AdListener() {
                @Override
                public void onAdReceived(AdBean ad) {
                    ad.setAd(readActivity, readActivity.adLayout, type);
                }
            });
            // After 5 * 60 * 1000 = 300000 ms, message 0 calls showAd(3), which queues the next
            // one, so ads reload every five minutes until onDestroy removes message 0.
            timerHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
        }
    }

    public void checkAdTimeout() {
        if (pageController != null && readActivity != null && !readActivity.isFinishing()) {
            long saveTime = PrefsUtils.getLong(readActivity, "CLOSE_READ_AD_TIME", 0);
            // Whole minutes between now and the saved close time. Math.abs also gives a positive
            // count when the clock has moved back.
            int minutes = (int) (Math.abs(System.currentTimeMillis() - saveTime) / 1000 / 60);
            // Example: closed 10 minutes ago with a limit of 30 gives 10 < 30, so the flag is set
            // and message 2 is posted after 5 seconds. With no stored limit the default is 0, and
            // any elapsed time counts as expired.
            if (minutes >= PrefsUtils.getInt(readActivity, "USE_AD_VIDEO_TIME", 0)) {
                timerHandler.removeMessages(2);
                isAdVideoActive = false;
            } else {
                isAdVideoActive = true;
                timerHandler.sendEmptyMessageDelayed(2, 5 * 1000);
            }
        }
    }

    private boolean isReceiverRegistered;

    /**
     * The first broadcast this receiver gets is only used to set isReceiverRegistered.
     * Connectivity is acted on from the second broadcast onward.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isReceiverRegistered) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    if (NetworkUtils.isNetworkAvailable(readActivity)) {
                        EventBus.getDefault().post(new EmptyNotice());
                        if (pageMode != PageMode.SCROLL) {
                            if (pageController != null) {
                                // Each flag asks for a reload only on the side whose page list is
                                // null or empty, so chapters that are already loaded are not
                                // fetched again.
                                pageController.preloadAdjacentChapters(pageController.prevPages == null || pageController.prevPages.isEmpty(), pageController.nextPages == null || pageController.nextPages.isEmpty());
                            }
                        } else {
                            if (adapter != null) {
                                adapter.refreshCurrent();
                            }
                        }
                    }
                }
            }
            isReceiverRegistered = true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Statics are cleared so nothing still sees this book as open after the screen is gone.
        currentBookId = 0;
        currentBookName = null;
        ListenerRegistry.unregister(this);
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            // Guarded because setup may have failed before the receiver was registered, and
            // unregistering then throws.
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception ignored) {
            }
        }
        if (topAd != null) {
            topAd = null;
        }

        if (bottomAd != null) {
            bottomAd = null;
        }

        try {
            if (cacheManager != null) {
                // Drops the per-book entry cached under "select_text" plus the book id.
                cacheManager.remove("select_text" + bookId);
            }

            if (pageController != null) {
                pageController.releaseViews();
                pageController = null;
            }

            if (adapter != null) {
                // Pending scroll messages are removed before the handler is nulled, so no queued
                // message reaches the released adapter.
                adapter.scrollHandler.removeMessages(0);
                adapter.scrollHandler = null;
                adapter = null;
            }
            if (timerHandler != null) {
                timerHandler.removeMessages(0);
                timerHandler = null;
            }
        } catch (Throwable ignored) {
        }
    }

    protected boolean isResumed;

    private int batteryLevel;

    protected abstract void initLayout();

    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(batteryReceiver, filter);
    }

    /**
     * ACTION_TIME_TICK arrives every minute. Level changes are stored on each battery broadcast
     * but drawn only on the first reading, and after that on the next tick.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pageController != null && isResumed) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // batteryLevel is 0 only before the first reading. Example: the first
                    // broadcast with level 80 draws 80 at once, while a later drop to 79 is stored
                    // and drawn on the next minute tick.
                    boolean changed = batteryLevel == 0;
                    batteryLevel = intent.getIntExtra("level", 0);
                    if (changed) {
                        if (pageView.renderer != null) {
                            pageView.renderer.updateBattery(batteryLevel);
                        }

                    }
                } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    if (pageView.renderer != null) {
                        pageView.renderer.updateBattery(batteryLevel);
                    }

                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecommend(PairFlagEvent event) {
        // A true flag ends reading: the page loader releases its views before the activity
        // finishes. False only resets the recommend loading and failure flags.
        if (event.first) {
            if (pageController != null) {
                pageController.releaseViews();
                pageController = null;
            }
            finish();
        } else {
            isRecommendLoading = false;
            isRecommendFailed = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(StatusEvent event) {
        if (event.status) {
            int brightness = ScreenBrightness.getSystemBrightness();
            // When the event's status is true, the window brightness is capped at the default
            // level, so a brighter system setting is not carried over.
            ScreenBrightness.setWindowBrightness(readActivity, Math.min(brightness, ScreenBrightness.defaultBrightness));
        } else {
            // A false status passes -1 instead of a capped level.
            ScreenBrightness.setWindowBrightness(readActivity, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(OptionalFlagEvent event) {
        finish();
    }

    /**
     * Hook for purchase results; the base version does nothing.
     */
    protected void handlePurchase(int type, Purchase purchase) {

    }

    @Override
    public void onError2(java.lang.String Error) {

    }

    @Override
    public void onResponse2(java.lang.String response) {

    }

    private void setupListeners() {

    }

    /**
     * 定时加载广告
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showAd(3);
                    break;

            }
        }
    };

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Memory warnings are only forwarded for logging, and only when the application has a
        // lifecycle listener.
        ActivityLifecycleListener listener = DalsatoApplication.instance.getLifecycleListener();
        if (listener != null) {
            listener.logLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ActivityLifecycleListener listener = DalsatoApplication.instance.getLifecycleListener();
        if (listener != null) {
            listener.logTrimLevel(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    /**
     * Called by showAd(0) when the page loader exists, to redraw the current page.
     */
    protected abstract void refreshPage();
}
