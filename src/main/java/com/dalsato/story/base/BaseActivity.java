package com.dalsato.story.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalsato.story.R;
import com.dalsato.story.event.CountHolder;
import com.dalsato.story.event.OptionalFlagEvent;
import com.dalsato.story.event.PageEvent;
import com.dalsato.story.event.PairFlagEvent;
import com.dalsato.story.event.StatusEvent;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.SplashActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoTaskCenterActivity;
import com.dalsato.story.ui.activity.DalsatoVipRechargeActivity;
import com.dalsato.story.ui.callback.ListenerRegistry;
import com.dalsato.story.ui.read.helper.ScreenBrightness;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply getLayoutId, initView and loadData. initViews calls them in that order during
 * onCreate, but only on a fresh start, not on a restore.
 */
public abstract class BaseActivity extends FragmentActivity implements BaseView, ListenerRegistry.Callback {

    protected long lastActionTime;

    /** Context reference to the host activity hosting this implementation. */
    protected FragmentActivity hostActivity;

    /** Metadata key used to persist and restore the activity regeneration state flag. */
    private static final String KEY_IS_CREATE = "Back_Home";

    protected int pageIndex = 0;

    /**
     * The page number is 1-based. A refresh resets it to 1, and a load-more increments it before
     * loadData runs.
     */
    protected int pageNumber = 1;

    protected boolean hideTitle = false;

    protected boolean hasRecommend = false;

    /** The channel identifier read when the activity is created. */
    protected String channel;

    /** The title of the activity or screen page. */
    protected String title;

    /** When true, an immersive status bar is applied on creation. */
    protected boolean fullScreen = false;

    protected String cachedUrl;

    /** True between onResume and onPause. */
    public boolean isResumed = false;

    /** The intent that started this activity. */
    protected Intent launchIntent;

    /** Library to convert string value to json */
    protected Gson gson;

    /** Inflater to inflate the XML layout file into a view. */
    protected LayoutInflater inflater;

    /** Data and network objects through which network requests and network event information is communicated. */
    protected ApiClient apiClient;

    /** Request parameters. */
    protected ReaderParams requestParams;

    /** Variables to track pull-on pull-down refresh status */
    protected boolean refreshing;

    /** The view that displays a list of items in a window and allows the user to scroll through them. */
    protected SCRecyclerView recyclerView;

    /** Linear layout manager created by setupRecyclerView. */
    protected MyContentLinearLayoutManager layoutManager;

    /** True while a load-more request is pending. */
    protected boolean loadingMore;

    /** Status bar height plus 10dp. */
    protected int topPadding;

    /** Back button in the Top Bar. */
    protected RelativeLayout backButton;

    /** Title of view in the Top Bar. */
    protected TextView titleView;

    /** String resource id for the TextView. */
    protected int titleResId;

    /** The custom View in Top bar on the right. */
    protected View topBarRightView;

    /** The top navigation bar of the layout that contains the view such as buttons. */
    protected View topBarLayout;

    /** Whether to display Top Bar or not. */
    protected boolean showTopBar;

    /** Network response callback. */
    protected ApiClient.ResponseCallback networkCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String paramString) {
            // onResponse2 runs first. Only one indicator is then stopped, and a refresh takes
            // precedence over load-more.
            BaseActivity.this.onResponse2(paramString);

            if (BaseActivity.this.refreshing && BaseActivity.this.recyclerView != null) {
                BaseActivity.this.recyclerView.refreshComplete();
                BaseActivity.this.refreshing = false;
            } else if (BaseActivity.this.loadingMore && BaseActivity.this.recyclerView != null) {
                BaseActivity.this.recyclerView.loadMoreComplete();
                BaseActivity.this.loadingMore = false;
            }
        }

        @Override
        public void onErrorResponse(String paramString) {
            // A failed load-more gives back its page so the next attempt requests it again.
            if (BaseActivity.this.loadingMore && BaseActivity.this.pageNumber > 1) {
                BaseActivity.this.pageNumber--;
            }

            // onError2 already clears whichever flag it handles, so the check below only acts if a
            // subclass's onError2 does not.
            BaseActivity.this.onError2(paramString);

            if (BaseActivity.this.refreshing && BaseActivity.this.recyclerView != null) {
                BaseActivity.this.recyclerView.refreshComplete();
                BaseActivity.this.refreshing = false;
            } else if (BaseActivity.this.loadingMore && BaseActivity.this.recyclerView != null) {
                BaseActivity.this.recyclerView.loadMoreComplete();
                BaseActivity.this.loadingMore = false;
            }
        }
    };


    /**
     * Forwards range changes of the list to onItemChanged and onItemRemoved.
     */
    protected RangeChangeListener loadMoreListener = new RangeChangeListener() {
        @Override
        public void onRangeInserted(int position, int count, Object userData) {
            onItemChanged(position, count, userData);
        }

        @Override
        public void onRangeRemoved(int position, int count, Object object) {
            onItemRemoved(position, count, object);
        }
    };


    /**
     * A listener to handle pull-down to refresh and pull-up to load more.
     */
    protected SCRecyclerView.LoadingListener listener = new SCRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {

            // Flags are set before loadData so the response callbacks know which indicator to
            // stop.
            refreshing = true;
            pageNumber = 1;
            loadData();
        }

        @Override
        public void onLoadMore() {

            pageNumber++;
            loadingMore = true;
            loadData();
        }
    };

    /**
     * Initializes a RecyclerView with either linear or grid layout settings.
     * @param recyclerView the RecyclerView instance to be initialized
     * @param listType the orientation passed to the layout manager
     * @param spanCount the number of columns if using a grid layout, otherwise 0
     */
    protected void setupRecyclerView(SCRecyclerView recyclerView, int listType, int spanCount) {

        this.recyclerView = recyclerView;

        // A spanCount of 0 selects a linear manager stored in layoutManager. A grid manager is
        // kept only locally, so the field is not updated for grids.
        if (spanCount == 0) {

            layoutManager = new MyContentLinearLayoutManager(hostActivity);
            layoutManager.setOrientation(listType);
            recyclerView.setLayoutManager(layoutManager);

        } else {

            GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, spanCount);
            layoutManager.setOrientation(listType);
            recyclerView.setLayoutManager(layoutManager);
        }

        recyclerView.setLoadingListener(listener);
    }

    /**
     * Executes the sharing action of the content by invoking an API request.
     */
    @Override
    public void share() {

        // requestParams is created only on a fresh start, so a restored activity skips the share
        // request.
        if (requestParams != null) {
            apiClient.sendRequest(hostActivity, "/novel/share-novel", requestParams.build(), networkCallback);
        }
    }

    /**
     * Ends a pending refresh or load-more on the list after a failed request.
     * @param message the error response
     */
    @Override
    public void onError2(String message) {

        // A refresh takes precedence. When a view exists, load-more is left untouched in that
        // call.
        if (refreshing) {
            SCRecyclerView view = recyclerView;

            if (view != null) {
                view.refreshComplete();
                refreshing = false;
                return;
            }
        }

        if (loadingMore) {
            SCRecyclerView view = recyclerView;

            if (view != null) {
                view.loadMoreComplete();
                loadingMore = false;
            }
        }
    }

    /**
     * Marks the saved state so that a recreated activity returns to the splash screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every later restore sees this flag, so initActivity sends the app back to the splash
        // screen instead of rebuilding the screen.
        outState.putBoolean(KEY_IS_CREATE, true);
    }

    /**
     * Initializes the activity; errors during initialization are only printed.
     * @param savedInstanceState the previously saved state, or null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            // Any Throwable is only printed, so a failed initialization can leave fields such as
            // apiClient or inflater null.
            initActivity(savedInstanceState);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the activity for subclasses when the activity is first created.
     * @param savedInstanceState if non-null, this activity is being re-constructed from a previous state with the state data in this Bundle.
     */
    private void initActivity(Bundle savedInstanceState) {

        this.hostActivity = this;
        channel = ResourceUtils.getChannel(this);
        // The theme is set before setContentView in initViews, so inflated views pick it up.
        setTheme(ThemeUtils.getThemeResId(this));
        ListenerRegistry.register(this);

        // A missing bundle, or one without the flag, means a fresh start. Only then are the fields
        // below initialized.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(KEY_IS_CREATE)) {

            this.apiClient = ApiClient.getInstance();
            gson = ApiClient.getGson();
            this.requestParams = new ReaderParams(this.hostActivity);
            launchIntent = getIntent();
            inflater = LayoutInflater.from(hostActivity);
            // For example, a 72 px status bar plus 10 dp at density 3.0 (30 px) gives 102 px.
            topPadding = AppConfig.getStatusBarHeight(hostActivity) + ImageUtils.dpToPx(hostActivity, 10.0F);
            initViews();

            // Read after initViews, so a subclass may still set fullScreen inside initView.
            if (fullScreen) {
                StatusBarUtils.setupImmersionBar(hostActivity, 0);

                if (hostActivity instanceof DalsatoTaskCenterActivity || hostActivity instanceof DalsatoVipRechargeActivity) {
                    StatusBarUtils.setLightStatusIcons(hostActivity);
                } else {
                    StatusBarUtils.adaptStatusIcons(hostActivity);
                }

            } else {
                StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
            }

            return;
        }

        /* A recreated activity closes the others and returns to the splash screen */
        EventBus.getDefault().post(new OptionalFlagEvent());
        // This activity has not registered with EventBus, so the event closes only the other
        // activities, and finish() closes this one.
        Intent intent = new Intent();
        intent.setClass(hostActivity, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Read the title from intent and assign it to the TextView object defined in Top Bar.
     */
    private void initTopBar() {

        // launchIntent must already be set. A title extra wins over titleResId.
        title = launchIntent.getStringExtra("title");

        // showTopBar must be set before initViews, and the layout must contain these ids, or the
        // casts and setText calls fail.
        if (showTopBar) {

            topBarLayout = findViewById(R.id.public_sns_topbar_layout);
            topBarRightView = findViewById(R.id.public_sns_topbar_right);
            backButton = (RelativeLayout) findViewById(R.id.public_sns_topbar_back);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            titleView = (TextView) findViewById(R.id.public_sns_topbar_title);

            if (title != null) {
                titleView.setText(title);
            } else if (titleResId != 0) {
                titleView.setText(ResourceUtils.getString(hostActivity, titleResId));
            }
        }
    }

    /**
     * Inflates the UI by assigning the layout id returned by getLayoutId() method.
     * Initialize Top Bar, set up ButterKnife annotations, register EventBus,
     * and trigger initialization of view components and data loading.
     */
    private void initViews() {

        // The content view must be set before initTopBar and ButterKnife look up views. EventBus
        // is registered before loadData so events raised while loading are delivered.
        setContentView(getLayoutId());

        initTopBar();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
        adjustImageSize(hostActivity, (ImageView) this.findViewById(R.id.fragment_option_noresult_img));
        loadData();
    }

    /**
     * Resizes the provided ImageView to 55% of the current screen width while maintaining a 1:1 aspect ratio.
     * @param activity the current activity used to access screen dimensions
     * @param imageView the ImageView instance to be resized
     */
    public static void adjustImageSize(Activity activity, ImageView imageView) {

        if (imageView == null) {
            return;
        }

        // The cast requires the image's parent to be a LinearLayout. At 1080 px wide the image
        // becomes 594 × 594 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = (int) (ScreenUtils.getInstance(activity).getScreenWidth() * 0.55);
        params.height = params.width;
        imageView.setLayoutParams(params);
    }

    /**
     * Close the activity.
     * @param event reception optional flag event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(OptionalFlagEvent event) {
        finish();
    }

    /**
     * Limits the window brightness when the event status is set, otherwise resets it.
     * @param event reception status event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(StatusEvent event) {

        // Uses the same cap as ActivityLifecycleListener.onActivityCreated. Otherwise -1 is passed
        // to setWindowBrightness.
        if (event.status) {
            int currentSlot = ScreenBrightness.getSystemBrightness();
            int value = ScreenBrightness.defaultBrightness;
            ScreenBrightness.setWindowBrightness(hostActivity, Math.min(currentSlot, value));
        } else {
            ScreenBrightness.setWindowBrightness(hostActivity, -1);
        }
    }

    /**
     * Closes the activity when both event flags are set, unless it is the main activity.
     * @param event listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecommend(PairFlagEvent event) {

        // Only both flags together close the screen, and the main activity always stays open.
        if (event.first && event.second) {

            if (hostActivity instanceof DalsatoMainActivity) {
                return;
            }

            finish();
        }
    }

    /**
     * Shows a tip when a download is complete and this activity is the current one.
     * @param event listener
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PageEvent event) {

        try {
            // Every registered activity receives the event, but only the current one shows the
            // tip, so it appears once.
            if (DalsatoApplication.instance.getCurrentActivity() == hostActivity) {
                TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.BookInfoActivity_down_downcomplete));
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Registers this activity as the current one and clears the home flag.
     */
    @Override
    protected void onResume() {

        super.onResume();
        DalsatoApplication.instance.setCurrentActivity(hostActivity);
        isResumed = true;
        // HOME is cleared on every resume of any BaseActivity.
        PrefsUtils.putBoolean(hostActivity, "HOME", false);
    }

    /**
     * Call when system configuration changes.
     * Used for switching day/night modes.
     * @param newConfig the new device configuration. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // The count is 2 for night and 1 for day, matching the ThemeUtils.getThemeMode values
        // compared here. onFinished runs when the app's mode follows the new one. An undefined mode
        // posts a holder without a count set.
        int currentMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        CountHolder holder = new CountHolder();

        switch (currentMode) {

            case Configuration.UI_MODE_NIGHT_YES:
                if (ThemeUtils.getThemeMode(hostActivity) == 2) {
                    onFinished();
                }

                holder.count = 2;
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                if (ThemeUtils.getThemeMode(hostActivity) == 1) {
                    onFinished();
                }

                holder.count = 1;
                break;

            default:
                break;
        }

        EventBus.getDefault().post(holder);
    }

    /**
     * Called when a range of items is inserted into the list. Empty by default.
     * @param position the start position of the range.
     * @param count the number of items in the range.
     * @param object the data passed with the change.
     */
    protected void onItemChanged(int position, int count, Object object) {

    }

    /**
     * Called when a range of items is removed from the list. Empty by default.
     * @param position the start position of the range
     * @param count the number of items in the range
     * @param object the data passed with the change
     */
    protected void onItemRemoved(int position, int count, Object object) {

    }

    /**
     * Unregisters listeners and releases the resources held by the activity.
     */
    @Override
    protected void onDestroy() {

        // Any Throwable here is swallowed, so a failed unregister skips the remaining releases.
        // hostActivity is null afterwards for any late callback.
        super.onDestroy();

        try {
            ListenerRegistry.unregister(this);
            EventBus.getDefault().unregister(this);
            hostActivity = null;
            cachedUrl = null;
            gson = null;

            if (requestParams != null) {
                requestParams.release();
            }

        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Forwards the memory trim level to the lifecycle listener.
     * @param level the level of trim memory requested by the system.
     */
    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);

        try {

            // Trim levels are handled by the application's single lifecycle listener.
            if (DalsatoApplication.instance != null) {
                ActivityLifecycleListener listener = DalsatoApplication.instance.getLifecycleListener();

                if (listener != null) {
                    listener.logTrimLevel(level);
                }
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Forwards the low-memory callback to the lifecycle listener.
     */
    @Override
    public void onLowMemory() {

        super.onLowMemory();

        try {

            if (DalsatoApplication.instance != null) {

                ActivityLifecycleListener listener = DalsatoApplication.instance.getLifecycleListener();

                if (listener != null) {
                    listener.logLowMemory();
                }
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sets a flag indicating that the activity is no longer in the foreground or running state.
     */
    @Override
    protected void onPause() {

        super.onPause();
        // Cleared on every pause, so isResumed is true only between onResume and onPause.
        isResumed = false;
    }
}
