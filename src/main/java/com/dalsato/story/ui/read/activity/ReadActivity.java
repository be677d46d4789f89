/*
 * Runs the book reading screen, showing chapters either as turned pages on a PageView driven by
 * pageController or as a vertical RecyclerView fed from pageContents; pageMode picks which path
 * most handlers use. loadData creates the controller before its first page refresh, then builds
 * the list, layouts and listeners. Menus, seek bar, drawer, reminder bell and EventBus handlers
 * route work to the active path, saving the position before reloads and exits. Closing goes
 * through the overridden finish, which chains a recharge offer and a close recommendation before
 * the real finish.
 */
package com.dalsato.story.ui.read.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.BookFlagEvent;
import com.dalsato.story.event.BookListEvent;
import com.dalsato.story.event.ChapterEvent;
import com.dalsato.story.event.ContentEvent;
import com.dalsato.story.event.EmptyDrop;
import com.dalsato.story.event.EmptyNotice;
import com.dalsato.story.event.EnabledHolder;
import com.dalsato.story.event.FlagHolder;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.event.ShelfChangeEvent;
import com.dalsato.story.event.TimeFlagHolder;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.BookMarkBean;
import com.dalsato.story.model.CloseRechargeTipsBean;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.model.ReadHistory;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoBookCatalogMarkActivity;
import com.dalsato.story.ui.activity.DalsatoBookEndRecommendActivity;
import com.dalsato.story.ui.activity.DalsatoCommentActivity;
import com.dalsato.story.ui.ad.AdBannerController;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.dialog.BookDownDialogFragment;
import com.dalsato.story.ui.dialog.BookPurchaseDialog;
import com.dalsato.story.ui.dialog.CloseRechargePageTipsDialogFragment;
import com.dalsato.story.ui.dialog.CloseRechargePageTipsOldUserDialogFragment;
import com.dalsato.story.ui.dialog.DialogActionListener;
import com.dalsato.story.ui.dialog.DialogHelper;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.fragment.BookCatalogFragment;
import com.dalsato.story.ui.fragment.BookMarkFragment;
import com.dalsato.story.ui.fragment.ExitReaderRecommendPopDialog;
import com.dalsato.story.ui.fragment.RewardFragment;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.manager.ReadTouchListener;
import com.dalsato.story.ui.read.adapter.ReadBookVerAdapter;
import com.dalsato.story.ui.read.dialog.AutoReadTimer;
import com.dalsato.story.ui.read.dialog.AutoSettingDialog;
import com.dalsato.story.ui.read.dialog.ReadHeadMoreDialog;
import com.dalsato.story.ui.read.dialog.SettingDialog;
import com.dalsato.story.ui.read.page.PageContent;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.read.page.PageStyle;
import com.dalsato.story.ui.read.page.PageView;
import com.dalsato.story.ui.read.readviewholder.ViewHolderRecharge;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.PageStyleColors;
import com.dalsato.story.ui.utils.ShelfSyncManager;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.drawer.DrawerWithViewPagerLayout;
import com.dalsato.story.ui.view.reward.RewardProgressLayout;
import com.dalsato.story.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.dalsato.story.ui.view.seekBar.DragSeekBar;
import com.dalsato.story.ui.view.viewpager.BookInfoPagerAdapter;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.RecommendQueue;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Position state lives mostly in base-class fields, and pageMode picks the source of truth:
 * pageController.currentChapter for paged reading, adapter.currentChapter and adapter.currentItem
 * for scroll reading. Code that saves or reloads a position therefore branches on pageMode the
 * same way throughout the class.
 */
public class ReadActivity extends BaseReadActivity {
    /**
     * Tap-versus-drag state for the scroll list. ACTION_DOWN stores the touch point and clears the
     * flag, ACTION_MOVE sets the flag once either axis moves past the system touch slop, and
     * ACTION_UP then skips tap handling. Example: with a slop of 16 px, a 20 px vertical drag
     * counts as a gesture, so lifting the finger neither scrolls by a page nor toggles the menu.
     */
    private int touchDownX, touchDownY;
    private boolean scrollGestureActive;

    /**
     * Read from the isFromShelf intent extra in loadData.
     */
    public boolean isFromShelf;
    /**
     * Index 0 is the scroll-mode container that restoreDisplayMode swaps with pageViewLayout;
     * index 1 is the top layer whose height layoutScrollContainer sets and which the adapter
     * receives in initRecyclerView.
     */
    @BindViews({R.id.read_SCRecyclerView_layout, R.id.read_SCRecyclerView_top_Layout})
    public List<RelativeLayout> scRecyclerViewLayouts;
    @BindView(R.id.read_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.read_smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.activity_read_left_drawer_layout)
    LinearLayoutCompat drawerContentLayout;
    @BindView(R.id.activity_read_drawer_layout)
    DrawerWithViewPagerLayout drawerLayout;
    @BindView(R.id.activity_read_left_drawer_catalog_mark_img)
    ImageView drawerLayoutImg;
    @BindView(R.id.activity_read_left_drawer_catalog_mark_viewPager)
    ViewPager viewPager;
    @BindViews({R.id.activity_read_left_drawer_catalog_mark_name, R.id.activity_read_left_drawer_catalog_mark_author, R.id.activity_read_left_drawer_catalog_mark_status})
    List<TextView> drawerLayoutTextList;
    @BindView(R.id.activity_read_left_drawer_catalog_mark_cover)
    ImageView drawerLayoutCover;
    @BindView(R.id.activity_read_left_drawer_catalog_mark_smartTabLayout)
    SmartTabLayout drawerLayoutSmartTabLayout;
    /**
     * Order matters because code indexes this list: 0 reward, 1 download, 2 more, 3 update
     * reminder. initReadLayout follows the reward switch for entry 0, setUpdateReminderState owns
     * entry 3, and loadData hides all four for books with local ids.
     */
    @BindViews({R.id.toolbar_into_reward, R.id.toolbar_into_down, R.id.toolbar_into_more, R.id.toolbar_into_update_notification})
    List<RelativeLayout> readToolBarLayouts;
    /**
     * contentHeight is the visible list height computed in layoutScrollContainer and used for tap
     * zones and page scrolls. toolbarOffset is 30 dp, set in initView and subtracted from each tap
     * scroll, so consecutive screens overlap by that amount; applyPageLayout also subtracts it.
     */
    private int contentHeight, toolbarOffset;
    /**
     * Order matters: index 5 is the day/night icon handled by updateDayNightIcon, and index 8 is
     * the update reminder bell set by setUpdateReminderState. showMenu tints every entry with the
     * menu tint colour.
     */
    @BindViews({R.id.activity_read_top_back_image, R.id.toolbar_into_reward_image, R.id.toolbar_into_down_image, R.id.toolbar_into_more_image, R.id.book_read_bottom_directory_image, R.id.activity_read_change_day_night, R.id.book_read_bottom_setting_image, R.id.book_read_bottom_comment_image, R.id.toolbar_into_update_notification_image})
    List<ImageView> readImageViews;
    @BindView(R.id.activity_read_top_menu)
    View activity_read_top_menu;
    @BindView(R.id.activity_read_bottom_view)
    View activity_read_bottom_view;
    @BindView(R.id.book_read_bottom_skip_seekBar)
    DragSeekBar skipSeekBar;
    /**
     * Paired by index with readTextViews: clicking the previous or next label hides that label and
     * shows the spinner at the same index, then swaps them back once the jump call returns.
     */
    @BindViews({R.id.book_read_bottom_skip_last_load, R.id.book_read_bottom_skip_next_load})
    List<AVLoadingIndicatorView> skipLoad;
    @BindView(R.id.auto_read_progress_bar)
    ProgressBar auto_read_progress_bar;
    @BindView(R.id.book_read_bottom_skip_layout)
    View book_read_bottom_skip_layout;
    /**
     * Index 0 shows the chapter title and index 1 the percentage; both onDragProgress and
     * updateSeekBarProgress write them.
     */
    @BindViews({R.id.book_read_bottom_skip_title, R.id.book_read_bottom_skip_progress})
    List<TextView> seekBarTips;
    @BindViews({R.id.book_read_bottom_skip_last, R.id.book_read_bottom_skip_next})
    List<TextView> readTextViews;
    @BindView(R.id.read_page_setting_guide_layout)
    View read_page_setting_guide_layout;
    @BindView(R.id.book_read_bottom_add_collect_layout)
    LinearLayout readAddCollectLayout;
    @BindView(R.id.book_read_bottom_add_collect_title)
    TextView readAddCollectText;
    @BindView(R.id.book_read_bottom_skip_seekBar_layout)
    LinearLayout readBottomSeekLayout;
    @BindView(R.id.book_read_bottom_option_layout)
    ConstraintLayout readBottomBtnLayout;
    @BindView(R.id.activity_read_buttom_ad_layout)
    public FrameLayout adLayout;
    @BindView(R.id.frameLayout_ad_cache)
    public FrameLayout frameLayout_ad_cache;
    @BindView(R.id.read_PageView)
    public PageView mPvPage;
    @BindView(R.id.read_pageView_layout)
    public RelativeLayout pageViewLayout;
    @BindView(R.id.read_pageView_battery_layout)
    public ConstraintLayout batteryLayout;
    @BindView(R.id.read_rewardProgressLayout)
    public RewardProgressLayout rewardProgressLayout;
    @BindView(R.id.book_read_load_image)
    public ImageView bookReadLoad;
    @BindView(R.id.activity_read_firstread)
    View activity_read_firstread;
    @BindView(R.id.activity_read_new_firstread)
    View activity_read_new_firstread;
    /**
     * Created in loadBook and replaced by a fresh instance on each setting button click; onPause
     * and the back handling only dismiss or hide whichever instance is current.
     */
    private SettingDialog settingDialog;
    public AutoSettingDialog autoSettingDialog;
    private AnimationDrawable animation;
    private final List<Fragment> drawerFragments = new ArrayList<>();
    private BookInfoPagerAdapter drawerPagerAdapter;
    /**
     * Pages of the loaded scroll chapters, created in initRecyclerView and handed to the adapter.
     * ScrollChapterCallback clears and refills it before notifyDataSetChanged. The scroll listener
     * reads it at adapter positions returned by the layout manager, so its order has to follow the
     * adapter's items.
     */
    private List<PageContent> pageContents;
    /**
     * True between showMenu and hideMenu. Because canTouch returns the negation of hideMenu, a
     * page-view tap while this is true only closes the menu and never turns a page.
     */
    private Boolean menuVisible = false;

    /**
     * Set once the /pay/close-tip request has answered, with success or with an error. After that,
     * showCloseRechargeTips goes straight to onPrimaryAction, and showCloseTip finishes without
     * asking for a recommendation.
     */
    private boolean rechargeTipsShown = false;

    /**
     * Set by showCloseTip after it sends its request, so a later exit attempt finishes directly
     * instead of fetching the recommendation again.
     */
    private boolean closeRecommendShown = false;

    /**
     * Raised when the reward progress layout reports a started reward, and lowered on failure or
     * when the user is not logged in. It is passed back to that layout on each touch and in
     * onPause.
     */
    protected boolean rewardAnimating = false;

    // 进度条拖动结束时跳转的章节下标
    private int seekTargetIndex;

    /**
     * Formats seek bar percentages to one decimal place; for example, 54.5555 becomes "54.6".
     */
    private final DecimalFormat progressFormat = new DecimalFormat("0.0");

    // 更新提醒状态
    private boolean updateReminderOn = false;
    /**
     * Set just before the permission settings screen opens from the reminder dialog, and cleared
     * in the next onResume. onResume then turns the reminder on only if notification permission is
     * now granted.
     */
    private boolean awaitingNotificationPermission = false;

    @Override
    protected void initLayout() {
        readActivity = this;
    }

    @Override
    public void initView() {
        pageView = mPvPage;
        toolbarOffset = ImageUtils.dpToPx(readActivity, 30.0F);
        initReadLayout();
        loadBook();
        updateDayNightIcon();
        initRewardProgress();
        ReadHistory.postReadLog(readActivity, 1, bookId, book == null ? 0L : book.current_chapter_id);
        // The seek bar works in zero-based chapter indexes, so a 120-chapter book gets a maximum
        // of 119, matching the indexes updateSeekBarProgress writes.
        if (book != null)
            skipSeekBar.setMaxProgress(book.total_chapter - 1);
    }

    /**
     * Creates both reading dialogs and links the auto-read dialog to the setting dialog.
     */
    public void loadBook() {
        settingDialog = new SettingDialog(this);
        autoSettingDialog = new AutoSettingDialog(this);
        autoSettingDialog.setSettingDialog(settingDialog);
    }


    /**
     * Applies one-time layout rules. The reward entry shows only when the reward switch equals 1,
     * and the skip overlay gets a rounded dark background. The top menu or reward bar is
     * positioned from fontSize, one device model gets wider battery margins, and the ad background
     * follows the page style, with night mode overriding the chosen style.
     */
    public void initReadLayout() {
        int rewardSwitch = AppConfig.getRewardSwitch(readActivity);
        if (rewardSwitch != 1) {
            readToolBarLayouts.get(0).setVisibility(View.GONE);
        } else {
            readToolBarLayouts.get(0).setVisibility(View.VISIBLE);
        }
        book_read_bottom_skip_layout.setBackground(DrawableFactory.createRoundedWithColor(readActivity, 2, ContextCompat.getColor(readActivity, R.color.black_alpha_62)));
        // With fontSize 0 the top menu gets a fixed 70 dp height. Otherwise, when isFeatureOff is
        // true, the reward progress bar moves down to fontSize plus 5 dp; isFeatureOff being true
        // is also the case in which initRewardProgress makes that bar visible.
        if (fontSize == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity_read_top_menu.getLayoutParams();
            layoutParams.height = ImageUtils.dpToPx(this, 70.0F);
            activity_read_top_menu.setLayoutParams(layoutParams);
        } else {
            if (AppConfig.isFeatureOff()) {
                RelativeLayout.LayoutParams rewardTop = (RelativeLayout.LayoutParams) rewardProgressLayout.getLayoutParams();
                rewardTop.topMargin = fontSize + ImageUtils.dpToPx(readActivity, 5.0F);
                rewardProgressLayout.setLayoutParams(rewardTop);
            }
        }
        // Device-specific margin rule: the battery row gets 12 dp on both sides only when the
        // reported model string matches exactly.
        if (ThemeUtils.getDeviceModel().equals("Redmi Note 7")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) batteryLayout.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = ImageUtils.dpToPx(readActivity, 12.0F);
            batteryLayout.setLayoutParams(layoutParams);
        }
        if (readConfig.isNightMode()) {
            applyPageStyleBackground(PageStyle.NIGHT);
        } else {
            applyPageStyleBackground(readConfig.getPageStyle());
        }
    }

    /**
     * Shows the scroll-mode guide once. The preference flag defaults to yes and is written as no
     * before the overlay appears, so the guide does not show again while preferences persist, and
     * any tap on the overlay hides it. In paged mode the method returns without touching the flag,
     * so the guide can still appear later in scroll mode.
     */
    public void showScrollFirstReadGuide() {
        if (ReadConfig.getInstance().getPageMode() != PageMode.SCROLL) return;
        if (PrefsUtils.getString(this, "NewFirstRead", "yes").equals("yes")) {
            PrefsUtils.putString(this, "NewFirstRead", "no");
            activity_read_new_firstread.setVisibility(View.VISIBLE);
            activity_read_new_firstread.setOnClickListener(this::hideScrollFirstReadGuide);
        }
    }

    private void hideScrollFirstReadGuide(View view) {
        activity_read_new_firstread.setVisibility(View.GONE);
    }


    /**
     * Follows the same once-only pattern as the scroll guide, but under its own preference key and
     * with no page-mode check.
     */
    public void showFirstReadGuide() {
        if (PrefsUtils.getString(this, "FirstRead", "yes").equals("yes")) {
            PrefsUtils.putString(this, "FirstRead", "no");
            activity_read_firstread.setVisibility(View.VISIBLE);
            activity_read_firstread.setOnClickListener(this::hideFirstReadGuide);
        }
    }

    private void hideFirstReadGuide(View view) {
        activity_read_firstread.setVisibility(View.GONE);
    }


    /**
     * Shows the reward bar only when isFeatureOff is true, and registers callbacks that keep
     * rewardAnimating in step with the bar. For a logged-in user the reward fetch is posted to the
     * bar's message queue, so it runs on a later pass of the main loop rather than inside
     * initView. Otherwise the flag is cleared and nothing is fetched.
     */
    private void initRewardProgress() {
        if (!AppConfig.isFeatureOff()) {
            rewardProgressLayout.setVisibility(View.GONE);
        } else {
            rewardProgressLayout.setVisibility(View.VISIBLE);
        }
        rewardProgressLayout.setProgressInterface(new RewardProgressLayout.ProgressListener() {
            @Override
            public void onRewardStarted() {
                rewardAnimating = true;
            }

            @Override
            public void onRewardFailed() {
                rewardAnimating = false;
            }
        });
        if (LoginUtils.isLoggedIn(readActivity)) {
            rewardProgressLayout.post(this::startRewardProgress);
        } else {
            rewardAnimating = false;
        }
    }

    private void startRewardProgress() {
        rewardProgressLayout.fetchRewards(false, readActivity);
    }

    /**
     * Sets up the catalog drawer. The drawer is locked closed so a swipe cannot open it, the
     * cover, name and author fill the header, and a two-page pager holds the catalog at index 0
     * and bookmarks at index 1. Fragments are dropped every time the drawer closes, which is why
     * openCatalogDrawer re-adds them when the list is empty.
     */
    private void initDrawer() {
        drawerLayout.setDrawerLockMode(DrawerWithViewPagerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (book != null) {
            ImageLoader.loadImage(readActivity, book.cover, drawerLayoutCover);
            drawerLayoutTextList.get(0).setText(book.name);
            drawerLayoutTextList.get(1).setText(book.author);
            drawerLayoutTextList.get(2).setText(book.author);
        }
        drawerFragments.add(new BookCatalogFragment(book, true));
        drawerFragments.add(new BookMarkFragment(book, true));
        drawerPagerAdapter = new BookInfoPagerAdapter(readActivity, getSupportFragmentManager(), drawerFragments);
        viewPager.setAdapter(drawerPagerAdapter);
        drawerLayoutSmartTabLayout.setViewPager(viewPager);
        // With exactly two tabs, 1 - index is always the other tab, so selecting one highlights it
        // and greys the other. The sort icon applies only to the catalog, so it is hidden on the
        // bookmark tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                setTabTextColor(index, R.color.main_color);
                setTabTextColor(1 - index, R.color.black_3);
                drawerLayoutImg.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Empties the pager after each close; openCatalogDrawer refills it on the next
                // open.
                drawerFragments.clear();
                drawerPagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the custom text view inside the tab at the given index and recolours it. It returns
     * quietly if the tab layout is not bound or the tab has no such text view.
     */
    private void setTabTextColor(int index, int resId) {
        if (drawerLayoutSmartTabLayout == null) return;
        TextView optionFirst = (TextView) drawerLayoutSmartTabLayout.getTabAt(index).findViewById(R.id.item_tablayout_text);
        if (optionFirst != null)
            optionFirst.setTextColor(ContextCompat.getColor(readActivity, resId));
    }

    @Override
    public void loadData() {
        // Books with ids strictly above LOCAL_BOOK_ID_START get no reward, download, more or
        // reminder entries.
        if (bookId > AppConfig.LOCAL_BOOK_ID_START) {
            readToolBarLayouts.get(0).setVisibility(View.GONE);
            readToolBarLayouts.get(1).setVisibility(View.GONE);
            readToolBarLayouts.get(2).setVisibility(View.GONE);
            readToolBarLayouts.get(3).setVisibility(View.GONE);
        }
        setupReadListeners();
        // The controller must exist before onRefreshPage; the bookmark id from the intent is passed
        // in to pick the start position.
        pageController = mPvPage.initController(readActivity, book, getIntent().getLongExtra("mark_id", 0L));
        // Coming from the exit recommendation sets isAdLoaded, which makes showCloseTip finish at
        // once instead of asking for another recommendation.
        isAdLoaded = getIntent().getBooleanExtra("isFromExitReaderRecommend", false);
        isFromShelf = getIntent().getBooleanExtra("isFromShelf", false);
        // Scroll mode skips this first page refresh; its chapter is loaded later through
        // loadChapter.
        if (pageMode != PageMode.SCROLL)
            pageController.onRefreshPage(true);
        initRecyclerView();
        layoutScrollContainer();
        // With isScroll true, reloadChapters returns at once, so this call only applies the ad
        // layout. In the no-center-ad case it also posts refreshPage, which in scroll mode loads
        // the adapter's current chapter.
        refreshPageLayout(true);
        setupReadListeners();
        loadBookInfo();
    }

    /**
     * 设置更新通知
     */
    private void setUpdateNotification(boolean isOpen) {
        // Shows a waiting dialog and asks the server to switch the update push for this book,
        // sending the current chapter id or an empty string. On success the bell shows the
        // requested state, a tip appears and an analytics event records the result. On error the
        // bell goes back to !isOpen, the state before the click, because the click handler passes
        // the negation of updateReminderOn. Both callbacks return early once the activity is
        // finishing or destroyed.
        LoadingDialogManager.showWaiting(this);
        ReaderParams params = new ReaderParams(readActivity);
        params.put("book_id", "" + bookId);
        params.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
        params.put("is_open", isOpen ? "1" : "0");
        ApiClient.getInstance().sendRequest(readActivity, "/book/open-push", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (isFinishing() || isDestroyed())
                    return;
                LoadingDialogManager.dismissCurrent();
                setUpdateReminderState(true, isOpen);
                if (isOpen) {
                    TipUtils.showSuccessTip(readActivity, DalsatoApplication.instance.getResources().getString(R.string.book_update_notification_reminder_on_tips));
                } else {
                    TipUtils.showSuccessTip(readActivity, DalsatoApplication.instance.getResources().getString(R.string.book_update_notification_reminder_off_tips));
                }
                if (isOpen) {
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("book_id", "" + bookId);
                    extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
                    AnalyticsTracker.logEvent2(readActivity, "book_update_result_turn_on", extras);
                } else {
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("book_id", "" + bookId);
                    extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
                    AnalyticsTracker.logEvent2(readActivity, "book_update_result_turn_off", extras);
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (isFinishing() || isDestroyed())
                    return;
                LoadingDialogManager.dismissCurrent();
                setUpdateReminderState(true, !isOpen);// 恢复原来的状态
            }
        });
    }

    /**
     * 加载书籍信息，获取更新提醒状态
     */
    private void loadBookInfo() {
        // Reads is_finished (default 0) and is_open (default -1) from the book object of the
        // /book/info response. The bell shows only for an unfinished book whose is_open is
        // present, and is on when is_open equals 1; for example, is_finished 0 with is_open 0
        // shows the bell turned off. A response without a book object throws inside the try and
        // keeps the defaults, which hides the bell, as does a network error. An empty response
        // changes nothing.
        ReaderParams params = new ReaderParams(readActivity);
        params.put("book_id", "" + bookId);
        ApiClient.getInstance().sendRequest(readActivity, "/book/info", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) return;
                int isFinished = 0;
                int isOpen = -1;
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject bookObj = object.optJSONObject("book");
                    isFinished = bookObj.optInt("is_finished", 0);
                    isOpen = bookObj.optInt("is_open", -1);
                } catch (Exception ignored) {
                }
                setUpdateReminderState(isFinished == 0 && isOpen >= 0, isOpen == 1);

            }

            @Override
            public void onErrorResponse(String response) {
                setUpdateReminderState(false, false);// 请求接口失败，隐藏更新提醒功能
            }
        });

    }

    private void initRecyclerView() {
        // Creates the scroll list with contentHeight as it stands at this moment.
        // layoutScrollContainer runs after this in loadData and in reloadChapters, and pushes the
        // recomputed height into adapter.pageHeight, which is why it checks for an adapter.
        pageContents = new ArrayList<>();
        layoutManager = new MyContentLinearLayoutManager(readActivity);
        adapter = new ReadBookVerAdapter(book, readActivity, contentHeight, pageContents, scRecyclerViewLayouts.get(1));
        adapter.applyReadSettings(readConfig);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Zero durations make inserts, removals, moves and changes appear at once, so reloading
        // pages does not animate.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setRemoveDuration(0L);
            recyclerView.getItemAnimator().setChangeDuration(0L);
            recyclerView.getItemAnimator().setMoveDuration(0L);
            recyclerView.getItemAnimator().setAddDuration(0L);
        }
    }

    private void layoutScrollContainer() {
        // The top layer is fontSize plus 40 dp tall, and the refresh layout starts right below it.
        // The bottom margin reserves the getSixtyDip height only when ads are not globally
        // disabled and the comic center ad is enabled. Example: screenHeight 2000, layer 120 and
        // margin 165 give a contentHeight of 1715.
        RelativeLayout.LayoutParams layerParams = (RelativeLayout.LayoutParams) scRecyclerViewLayouts.get(1).getLayoutParams();
        layerParams.height = fontSize + ImageUtils.dpToPx(readActivity, 40.0F);
        scRecyclerViewLayouts.get(1).setLayoutParams(layerParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.topMargin = layerParams.height;
        if (AppConfig.DISABLE_ADS) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = AppConfig.isComicCenterAdEnabled(readActivity) ? AppConfig.getSixtyDip(readActivity) : 0;
        }
        refreshLayout.setLayoutParams(layoutParams);
        contentHeight = screenHeight - layerParams.height - layoutParams.bottomMargin;
        if (adapter != null)
            adapter.pageHeight = contentHeight;
    }

    @Override
    protected void refreshPage() {
        mPvPage.post(this::restoreDisplayMode);
    }

    private void restoreDisplayMode() {
        // Shows whichever surface pageMode selects. Paged mode re-renders through the controller
        // and hides the scroll container with INVISIBLE, so it keeps its measured size. Scroll
        // mode reloads the adapter's current chapter as a book opening and hides the page view the
        // same way. Each branch returns if the objects it needs are null.
        if (pageMode != PageMode.SCROLL) {
            if (pageController == null || scRecyclerViewLayouts == null || pageViewLayout == null)
                return;
            pageController.onRefreshPage(false);
            scRecyclerViewLayouts.get(0).setVisibility(View.INVISIBLE);
            pageViewLayout.setVisibility(View.VISIBLE);
        } else {
            if (adapter == null || scRecyclerViewLayouts == null || pageViewLayout == null)
                return;
            loadChapter(adapter.currentChapter, true, false, true);
            pageViewLayout.setVisibility(View.INVISIBLE);
            scRecyclerViewLayouts.get(0).setVisibility(View.VISIBLE);
        }
    }


    public void refreshPageLayout(boolean isScroll) {
        // Applies ad sizing first, then rebuilds chapter pages for the new layout.
        applyPageLayout(isScroll);
        reloadChapters(isScroll);
    }

    public void reloadChapters(boolean isScroll) {
        // Does nothing for the initial call from loadData, flagged by isScroll true, or for local
        // books. Otherwise it saves the position from the active source, recomputes the scroll
        // layout and page view size, and then creates a new controller with bookmark id 0.
        // Exceptions from that creation are swallowed, and pageController then keeps its previous
        // value.
        if (isScroll || bookId >= AppConfig.LOCAL_BOOK_ID_START)
            return;
        if (pageMode != PageMode.SCROLL) {
            pageController.saveRecord();
        } else {
            adapter.saveProgress(adapter.currentItem);
        }
        layoutScrollContainer();
        mPvPage.updateSize(0, ScreenUtils.getInstance(readActivity).getScreenHeight(), true);
        try {
            pageController = mPvPage.initController(readActivity, book, 0L);
            if (AppConfig.isReadCenterAdEnabled(readActivity)) {
                // Height left for page text when the center ad is shown: screen height minus the
                // getSixtyDip height minus one and a half times pageIndex, with the multiplication
                // done before the integer division. Example: 2000 - 165 - 600 * 3 / 2 = 935.
                int pageHeight = screenHeight - AppConfig.getSixtyDip(readActivity) - pageIndex * 3 / 2;
                pageController.setAdTextLayout(pageIndex, readMode, pageHeight);
            }
        } catch (Exception e) {

        }
        if (pageMode != PageMode.SCROLL) {
            pageController.onRefreshPage(false);
        } else {
            loadChapter(adapter.currentChapter, false, true, true);
        }
    }

    public void applyPageLayout(boolean isScroll) {
        // For online books with the center ad, derives chapterIndex, pageIndex and readMode from
        // fontScale. With fontScale 1090 and toolbarOffset 90, chapterIndex is 1000, pageIndex 833
        // and readMode 416. These sizes go to both the controller and the renderer before the ad
        // is shown. Otherwise isAdVideoActive is set, and when isScroll is true refreshPage shows
        // the first content. The bottom banner then gets fontScale by the getSixtyDip height, or
        // is hidden.
        if (AppConfig.isReadCenterAdEnabled(readActivity) && bookId < AppConfig.LOCAL_BOOK_ID_START) {
            chapterIndex = fontScale - toolbarOffset;
            pageIndex = (int) (chapterIndex / 1.2f);
            readMode = pageIndex / 2;
            int height = screenHeight - AppConfig.getSixtyDip(readActivity) - pageIndex * 3 / 2;
            pageController.setAdTextLayout(pageIndex, readMode, height);
            mPvPage.renderer.setAdSizes(pageIndex, chapterIndex, readMode, height);
            showAd(0);
            if (AppConfig.isAdVideoEnabled(readActivity))
                mPvPage.renderer.loadAd();
        } else {
            isAdVideoActive = true;
            if (isScroll) {
                refreshPage();
            }
        }
        if (AppConfig.isReadBottomAdEnabled(readActivity) && bookId < AppConfig.LOCAL_BOOK_ID_START) {
            adLayout.setVisibility(View.VISIBLE);
            showAd(3);
            ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
            layoutParams.width = fontScale;
            layoutParams.height = AppConfig.getSixtyDip(readActivity);
            adLayout.setLayoutParams(layoutParams);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    protected void setupReadListeners() {
        // Installs one listener set per call, chosen by whether the adapter exists. Without it,
        // the page view's touch callbacks are installed; with it, the scroll list's action, touch,
        // scroll, pull-refresh, setting-cancel and seek bar listeners. loadData calls this on both
        // sides of initRecyclerView to get both sets.
        if (adapter == null) {
            mPvPage.setTouchListener(this, new ReadTouchListener() {

                @Override
                public boolean canTouch() {
                    if (rewardProgressLayout != null)
                        rewardProgressLayout.updateReadTime(rewardAnimating);
                    if (autoSettingDialog != null && AutoReadTimer.getInstance().isRunning()) {
                        AutoReadTimer.getInstance().requestStop();
                    }
                    // 如果有菜单显示则隐藏，不触发翻页
                    return !hideMenu();
                }

                @Override
                public void onCenterClick(boolean isAutoTurnings) {
                    if (autoSettingDialog != null && AutoReadTimer.getInstance().isRunning()) {
                        if (!autoSettingDialog.isShowing()) {
                            AutoReadTimer.getInstance().requestStop();
                            autoSettingDialog.show();
                        }
                    } else if (isAutoTurnings) {
                        showMenu();
                    }
                }

                @Override
                public void onPrevPage() {
                    // Turning back during auto-read cancels the timer rather than calling
                    // requestStop as the tap handlers do.
                    if (AutoReadTimer.getInstance().isRunning()) {
                        AutoReadTimer.getInstance().cancel();
                    }
                }

                @Override
                public void onNextPage(boolean isShow, boolean canTurn) {
                    // A settle with isShow false (no page left) ends auto-read and opens the
                    // end-of-book recommendation.
                    if (!isShow) {
                        if (AutoReadTimer.getInstance().isRunning()) {
                            AutoReadTimer.getInstance().cancel();
                        }
                        openBookEndRecommend(true);
                    }
                }

                @Override
                public void onPurchase(int type, BookChapter chapter) {
                    // A purchase from a paged chapter passes isAdBtn false, so after buying,
                    // onChapterBought reloads the controller's current chapter by id rather than
                    // the chapter given here.
                    if (pageController != null && chapter != null) {
                        loadChapterAction(false, type, chapter);
                    }
                }

                @Override
                public void onAdTipClick() {
                    // Only for a logged-in user: saves the paged position and starts the rewarded
                    // ad flow for paged mode.
                    if (LoginManager.ensureLoggedIn(readActivity)) {
                        pageController.saveRecord();
                        showAdPrompt(false);
                    }
                }

                @Override
                public void onRewardClick(BookChapter chapter) {
                    // Opens the reward dialog only when a book is loaded and the reward switch
                    // equals 1, saving the position first.
                    if (book != null && AppConfig.getRewardSwitch(readActivity) == 1) {
                        pageController.saveRecord();
                        showRewardDialog();
                    }
                }

                @Override
                public void onCommentClick(BookChapter chapter) {
                    openComments(chapter);
                }

                @Override
                public void onPageTurned(boolean isSuc) {

                }
            });
        } else {
            adapter.setActionListener(new ReadBookVerAdapter.OnChapterActionListener() {
                // A scroll-mode purchase passes isAdBtn true, so onChapterBought reloads exactly
                // the chapter given here, through loadChapter.
                @Override
                public void onPurchase(int type, int offset, BookChapter chapter) {
                    // 防空指针保护
                    if (chapter == null)
                        return;
                    loadChapterAction(true, type, chapter);
                }

                @Override
                public void onReward(int offset, BookChapter chapter) {
                    if (book != null && AppConfig.getRewardSwitch(readActivity) == 1) {
                        showRewardDialog();
                    }
                }

                @Override
                public void onComment(int type, BookChapter chapter) {
                    openComments(chapter);
                }
            });

            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Classifies scroll-list touches as drags or taps. Drags return false so the
                    // RecyclerView scrolls them, and a drag that starts while the menu is open
                    // closes it. A tap returns true and is sorted into three bands using
                    // contentHeight / 4. With contentHeight 1600, y from 400 to 1200 toggles the
                    // menu or opens auto-read settings, y below 400 scrolls back by contentHeight
                    // minus toolbarOffset, and y above 1200 scrolls forward by the same amount.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (rewardProgressLayout != null) {
                                rewardProgressLayout.updateReadTime(rewardAnimating);
                            }
                            touchDownX = (int) event.getX();
                            touchDownY = (int) event.getY();
                            scrollGestureActive = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int slop = ViewConfiguration.get(readActivity).getScaledTouchSlop();
                            if (!scrollGestureActive) {
                                if (Math.abs(touchDownX - event.getX()) > slop || Math.abs(touchDownY - event.getY()) > slop) {
                                    scrollGestureActive = true;
                                }
                            }
                            if (scrollGestureActive && menuVisible) {
                                hideMenu();
                            }
                            return false;
                        case MotionEvent.ACTION_UP:
                            if (scrollGestureActive) {
                                return false;
                            }
                            int contentY = contentHeight / 4;
                            if (event.getY() >= contentY && event.getY() <= (contentHeight - contentY)) {
                                if (autoSettingDialog != null && AutoReadTimer.getInstance().isRunning()) {
                                    if (!autoSettingDialog.isShowing()) {
                                        adapter.scrollHandler.removeMessages(0);// 停止滚动
                                        autoSettingDialog.show();
                                    }
                                } else {
                                    if (menuVisible) {
                                        hideMenu();
                                    } else {
                                        showMenu();
                                    }
                                }
                            } else if (event.getY() < contentY) {
                                recyclerView.smoothScrollBy(0, -(contentHeight - toolbarOffset));
                                // Checked right after the smooth scroll starts, so it reflects the
                                // position before the scroll moves. If the list is already at its
                                // top, the previous chapter is loaded.
                                if (!recyclerView.canScrollVertically(-1)) {
                                    adapter.loadPreviousChapter(false, true, true);
                                }
                                if (menuVisible) {
                                    hideMenu();
                                }
                            } else if (event.getY() > (contentHeight - contentY)) {
                                recyclerView.smoothScrollBy(0, contentHeight - toolbarOffset);
                                // Does the same check at the bottom edge, loading the next chapter
                                // when the list cannot move further down.
                                if (!recyclerView.canScrollVertically(1)) {
                                    adapter.loadNextChapter(false, true, true);
                                }
                                if (menuVisible) {
                                    hideMenu();
                                }
                            }
                            return true;
                        default:
                            break;
                    }
                    return false;
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Keeps the current chapter and page in step with what is on screen, using the
                    // first visible page when scrolling up and the last one otherwise. When that
                    // page belongs to another chapter, the controller gets the old and new ids,
                    // and the adapter switches chapter and preloads both neighbours. When the page
                    // changed, the title follows. isProgressDirty suppresses edge loading for
                    // exactly one scroll event; otherwise reaching the top while moving up, or the
                    // bottom while moving down, loads the adjacent chapter.
                    super.onScrolled(recyclerView, dx, dy);
                    if (pageContents == null || pageContents.isEmpty())
                        return;
                    int visibleIndex = dy < 0 ? layoutManager.findFirstVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
                    PageContent visibleContent = pageContents.get(visibleIndex);
                    if (adapter.currentChapter.chapter_id != visibleContent.id) {
                        // A page whose chapter id is not in the launcher's cache leaves the
                        // current chapter unchanged.
                        BookChapter chapter = ReaderLauncher.getInstance().getChapter(visibleContent.id);
                        if (chapter != null) {
                            if (pageController != null) {
                                pageController.updateChapter(chapter,
                                        adapter != null && adapter.currentChapter != null ? adapter.currentChapter.chapter_id : 0L,
                                        chapter != null ? chapter.chapter_id : 0L);
                            }
                            adapter.currentChapter = chapter;
                            adapter.loadPreviousChapterAndScroll(false, 0, true);
                            adapter.loadNextChapterAndScroll(false, 0, true);
                        }
                    }
                    if (adapter.currentItem.id != visibleContent.id || adapter.currentItem.pageNumber != visibleContent.pageNumber) {
                        adapter.currentItem = visibleContent;
                        adapter.updateTitle(visibleContent);
                    }
                    if (isProgressDirty) {
                        isProgressDirty = false;
                        return;
                    }
                    if (!recyclerView.canScrollVertically(-1) && dy < 0) {
                        adapter.loadPreviousChapter(false, false, true);
                    } else if (!recyclerView.canScrollVertically(1) && dy > 0) {
                        adapter.loadNextChapter(false, false, true);
                    }
                }
            });
            refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    super.onStateChanged(refreshLayout, oldState, newState);
                    // Pulling past the top or bottom of the refresh layout loads the previous or
                    // next chapter. These loads pass false as the last flag, unlike the edge loads
                    // from the scroll listener.
                    if (newState == RefreshState.PullDownToRefresh) {
                        adapter.loadPreviousChapter(false, false, false);
                    }
                    if (newState == RefreshState.PullUpToLoad) {
                        adapter.loadNextChapter(false, false, false);
                    }
                }
            });
            settingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            //加载滑动块监听
            skipSeekBar.setDragProgressListener(new DragSeekBar.DragProgressListener() {
                @Override
                public void onDragStart() {
                    book_read_bottom_skip_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDragProgress(int i) {
                    // Updates the tip during a drag, only for lists of three or more chapters. The
                    // position is clamped to 0..count, where count is the last index, and shown as
                    // (i + 1) * 100 / count with one decimal, or exactly 0 and 100 at the ends.
                    // Example: 11 chapters give count 10, and i = 4 shows 50.0%. The clamped index
                    // goes into seekTargetIndex for onDragEnd; with fewer chapters,
                    // seekTargetIndex keeps its earlier value.
                    int count = pageController.chapterList.size() - 1;
                    if (count > 1) {
                        if (i < 0)
                            i = 0;
                        if (i >= count)
                            i = count;
                        String progressPercent = "";
                        if (i == 0 || i == count) {
                            if (i == count) {
                                progressPercent = "100";
                            } else {
                                progressPercent = "0";
                            }
                        } else {
                            progressPercent = progressFormat.format((i + 1) * 100 / (float) count);
                        }
                        seekBarTips.get(1).setText(progressPercent + "%");
                        if (progressPercent.equals("100")) {
                            // At 100% the target is the last list entry, which equals the clamped
                            // index count.
                            seekTargetIndex = pageController.chapterList.size() - 1;
                        } else {
                            seekTargetIndex = i;
                        }
                        BookChapter targetChapter = pageController.chapterList.get(i);
                        seekBarTips.get(0).setText(targetChapter.chapter_title);
                    }
                }

                @Override
                public void onDragEnd() {
                    // Jumps to the chapter picked during the drag. Scroll mode loads it through
                    // loadChapter. Paged mode loads it by id when the network is up, and otherwise
                    // switches the controller to the chapter object already in the list.
                    book_read_bottom_skip_layout.setVisibility(View.GONE);
                    BookChapter target = pageController.chapterList.get(seekTargetIndex);// 直接使用拖动结束时的目标下标
                    updateSeekBarProgress(target);
                    if (pageMode == PageMode.SCROLL) {
                        loadChapter(target, false, false, false);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(readActivity)) {
                            ReaderLauncher.getInstance().loadChapterById(ReadActivity.this, false, target.chapter_id, pageController);
                        } else {
                            pageController.onChapterChanged(target);
                        }
                    }
                }
            });
        }
    }

    //获得章节信息
    public void loadChapter(BookChapter chapter, boolean isOpenBook, boolean isAPage, boolean resetProgress) {
        // Works in scroll mode only. A null chapter shows a tip chosen by network state instead of
        // loading. Otherwise isRecommendFailed and isPaused are raised and stay up until
        // ScrollChapterCallback finishes. The loading animation then starts, and the load goes
        // through the launcher with that callback carrying the three flags.
        if (pageMode != PageMode.SCROLL) return;
        if (chapter == null) {
            TipUtils.showErrorTip(readActivity, ResourceUtils.getString(readActivity, NetworkUtils.isNetworkAvailable(readActivity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            return;
        }
        isRecommendFailed = true;
        isPaused = true;
        showLoadingAnim();
        AppConfig.USE_RECHARGE_DEFAULT = false;
        ReaderLauncher.ensureChapter(this, pageController, chapter, new ScrollChapterCallback(this, chapter, isOpenBook, isAPage, resetProgress));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rewardEvent(EmptyNotice emptyNotice) {
        if (rewardProgressLayout != null)
            rewardProgressLayout.fetchRewards(false, readActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FlagHolder flagHolder) {
        if (!flagHolder.flag)
            refreshPageLayout(false);
        else {
            if (pageMode != PageMode.SCROLL) {
                pageController.saveRecord();
                pageController.nextPages.clear();
                pageController.prevPages.clear();
                pageController.preloadAdjacentChapters(true, false);
            } else {
                adapter.saveProgress(adapter.currentItem);
                loadChapter(adapter.currentChapter, false, true, true);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookUpdateReminderSwitch(TimeFlagHolder timeFlagHolder) {
        if (timeFlagHolder.time == bookId) {
            boolean isOpen = timeFlagHolder.flag;
            setUpdateReminderState(true, isOpen);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ChapterEvent chapterEvent) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START, true);
        }
        if (pageMode == PageMode.SCROLL) {
            EventBus.getDefault().post(new EnabledHolder(true));
            loadChapter(chapterEvent.chapter, false, false, true);
        } else {
            ReaderLauncher.getInstance().loadChapterById(ReadActivity.this, chapterEvent.flag, chapterEvent.chapter.chapter_id, pageController);
        }
        StatusBarUtils.setupImmersionBar(readActivity, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bottomTabRefresh(ContentEvent contentEvent) {
        // Copies counts from the event into chapters, keyed by event id. Id 1 writes name as
        // reward_num and tag as ticket_num, and id 2 writes name as ticket_num, both to the paged
        // current chapter and to every chapter in the list. Id 3 writes name as comment_num, only
        // to the chapter whose id matches the event time. Any other id changes nothing but still
        // redraws.
        switch (contentEvent.getId()) {
            case 1:
                if (pageMode != PageMode.SCROLL && pageController != null && pageController.currentChapter != null) {
                    pageController.currentChapter.reward_num = contentEvent.getName();
                    pageController.currentChapter.ticket_num = contentEvent.getTag();
                }
                if (!pageController.chapterList.isEmpty()) {
                    for (BookChapter chapter : pageController.chapterList) {
                        chapter.reward_num = contentEvent.getName();
                        chapter.ticket_num = contentEvent.getTag();
                    }
                }
                break;
            case 2:
                if (pageMode != PageMode.SCROLL && pageController != null && pageController.currentChapter != null) {
                    pageController.currentChapter.ticket_num = contentEvent.getName();
                }
                if (!pageController.chapterList.isEmpty()) {
                    for (BookChapter chapter : pageController.chapterList) {
                        chapter.ticket_num = contentEvent.getName();
                    }
                }
                break;
            case 3:
                BookChapter chapter = ReaderLauncher.getInstance().getChapter(contentEvent.getTime());
                if (chapter != null)
                    chapter.comment_num = contentEvent.getName();
                if (pageMode != PageMode.SCROLL && pageController != null && pageController.currentChapter != null && contentEvent.getTime() == pageController.currentChapter.chapter_id) {
                    pageController.currentChapter.comment_num = contentEvent.getName();
                }
                break;
        }
        // In paged mode with a loaded chapter, the page is redrawn only when the current page is
        // selected, rebinding the reward and comment area. In every other case the whole scroll
        // adapter is notified.
        if (pageMode != PageMode.SCROLL && mPvPage != null && pageController != null && pageController.currentChapter != null) {
            if (pageController.currentPage.isSelected) {
                mPvPage.renderer.bindRewardComment(pageController.currentChapter);
                mPvPage.onPageLoaded(false);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(IndexFlagEvent indexFlagEvent) {
        // Only index 1 has an effect, refetching reward progress; index 2 passes the outer check
        // and then does nothing.
        if (indexFlagEvent.index == 1 || indexFlagEvent.index == 2) {
            if (indexFlagEvent.index == 1) {
                if (rewardProgressLayout != null)
                    rewardProgressLayout.fetchRewards(false, readActivity);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardProgressLayout != null)
            rewardProgressLayout.resetReadTime();
        if (pageController != null && pageController.pageMode == PageMode.SCROLL) {
            ViewHolderRecharge rh = findVisibleRechargeHolder();
            if (rh != null)
                rh.onResume();
        } else if (pageView != null && pageView.renderer != null
                && pageView.renderer.rechargeHolder != null
                && pageView.renderer.rechargeHolder.rootView != null
                && pageView.renderer.rechargeHolder.rootView.getVisibility() == View.VISIBLE) {
            pageView.renderer.rechargeHolder.onResume();
        }
        // 从系统通知设置页回来，重新检查通知权限
        if (awaitingNotificationPermission) {
            awaitingNotificationPermission = false;
            if (XXPermissions.isGranted(readActivity, "android.permission.NOTIFICATION_SERVICE")) {
                setUpdateNotification(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Everything runs inside one catch-all, so an exception at any step silently skips the
        // steps after it. The order is: hand the reading session to the reward bar with the
        // current chapter id, stop auto-read and its scroll messages, save the position for online
        // books from the active source, then dismiss open dialogs.
        try {
            if (rewardProgressLayout != null)
                rewardProgressLayout.startReading(readActivity, 1, rewardAnimating, currentBookId, pageController.currentChapterId);
            if (!AutoReadTimer.getInstance().isFinished()) {
                AutoReadTimer.getInstance().requestStop();
                if (adapter != null)
                    adapter.scrollHandler.removeMessages(0);// 停止滚动
            }
            if (book.book_id < AppConfig.LOCAL_BOOK_ID_START) {
                if (pageMode == PageMode.SCROLL) {
                    if (adapter != null)
                        adapter.saveProgress(adapter.currentItem);
                } else {
                    if (pageController != null)
                        pageController.saveRecord();
                }
            }
            if (autoSettingDialog != null && autoSettingDialog.isShowing())
                autoSettingDialog.dismiss();
            if (settingDialog != null && settingDialog.isShowing())
                settingDialog.dismiss();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPressed()) {
                return true;
            }
        }
        // 让充值页处理按键事件
        if (pageController != null && pageController.pageMode == PageMode.SCROLL) {
            ViewHolderRecharge rh = findVisibleRechargeHolder();
            if (rh != null && rh.onKeyDown(keyCode, event)) {
                return true;
            }
        } else if (pageView != null && pageView.renderer != null
                && pageView.renderer.rechargeHolder != null
                && pageView.renderer.rechargeHolder.rootView != null
                && pageView.renderer.rechargeHolder.rootView.getVisibility() == View.VISIBLE) {
            if (pageView.renderer.rechargeHolder.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean handleBackPressed() {
        // Handles back in priority order: a running auto-read opens its settings, an open menu
        // closes, an open setting dialog hides, and only then does the reader exit. is_collect is
        // refreshed from the database first, so the exit path sees shelf changes stored there.
        // When auto-read runs and its settings are already showing, the check falls through to the
        // later steps.
        Book dbBook = null;
        if (book != null) {
            dbBook = BookDbHelper.getBook(book.book_id);
        }
        if (dbBook != null) {
            book.is_collect = dbBook.is_collect;
        }
        if (autoSettingDialog != null && AutoReadTimer.getInstance().isRunning()) {
            if (!autoSettingDialog.isShowing()) {
                AutoReadTimer.getInstance().requestStop();
                autoSettingDialog.show();
                return true;
            }
        }
        //截断返回键，返回键优先关闭弹出框
        if (menuVisible) {
            hideMenu();
            return true;
        }
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.hide();
            return true;
        }
        handleBackExit();
        return true;
    }

    private void handleBackExit() {
        // Online books save their position and post a BookFlagEvent. They then finish directly if
        // already on the shelf, or otherwise go through the recharge tip and the add-to-shelf
        // prompt. Local books finish directly. In both cases finish is the overridden method,
        // which may show more prompts before the activity closes.
        if (book != null && book.book_id < AppConfig.LOCAL_BOOK_ID_START) {
            isAutoPage = false;
            if (pageMode == PageMode.SCROLL) {
                if (adapter != null) {
                    adapter.saveProgress(adapter.currentItem);
                }
            } else if (pageController != null) {
                pageController.saveRecord();
            }
            EventBus.getDefault().post(new BookFlagEvent(book, true));
            if (book.is_collect == 1) {
                finish();
            } else {
                exitWithShelfPrompt(readActivity, book);
            }
        } else {
            finish();
        }
    }

    private void finishReader() {
        // Closes the activity through the superclass finish, bypassing the prompt chain in the
        // override, then posts EmptyDrop.
        super.finish();
        EventBus.getDefault().post(new EmptyDrop());
    }

    private void showCloseTip() {
        // Last step before closing. It closes at once if a recharge tip or close recommendation
        // was already shown, or if the reader came from the exit recommendation. Otherwise a
        // non-empty /book/close-tip response dismisses any recommendation dialog under the same
        // tag and shows a new one, passing its JSON through the static recommendJson field. An
        // empty response or an error closes the reader.
        if (rechargeTipsShown || closeRecommendShown || isAdLoaded) {
            finishReader();
            return;
        }
        LoadingDialogManager.showWaiting(this);
        ReaderParams params = new ReaderParams(this);
        ApiClient.getInstance().sendRequest(this, "/book/close-tip", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (isFinishing() || isDestroyed())
                    return;
                LoadingDialogManager.dismissCurrent();
                if (!TextUtils.isEmpty(response)) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment existing = fragmentManager.findFragmentByTag("BookRecommendPopDialog");
                    if (existing instanceof ExitReaderRecommendPopDialog && existing.isAdded()) {
                        ((ExitReaderRecommendPopDialog) existing).dismissAllowingStateLoss();
                    }
                    ExitReaderRecommendPopDialog.recommendJson = response;
                    try {
                        ExitReaderRecommendPopDialog dialog = new ExitReaderRecommendPopDialog();
                        dialog.show(fragmentManager, "BookRecommendPopDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finishReader();
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                if (isFinishing() || isDestroyed())
                    return;
                LoadingDialogManager.dismissCurrent();
                finishReader();
            }
        });
        // Set right after sending, so this request is made at most once per activity.
        closeRecommendShown = true;
    }

    public void showCloseRechargeTips(boolean isNewUser, DialogActionListener listener) {
        // Shows a retention offer when the user leaves from a visible recharge page, reporting
        // back through the listener. Primary means nothing was shown and the caller should
        // continue; secondary and tertiary mean the new-user dialog was shown or cancelled;
        // quaternary and quinary mean the old-user dialog was shown or closed. Without a visible,
        // attached recharge page it reports primary at once, before any request.
        if (rechargeTipsShown) {
            if (listener != null)
                listener.onPrimaryAction();
            return;
        }
        ViewHolderRecharge resultRechargeHolder = null;
        if (pageController != null && pageController.pageMode == PageMode.SCROLL) {
            resultRechargeHolder = findVisibleRechargeHolder();
            if (resultRechargeHolder == null || resultRechargeHolder.rootView == null
                    || resultRechargeHolder.rootView.getParent() == null
                    || resultRechargeHolder.rootView.getVisibility() != View.VISIBLE) {
                if (listener != null)
                    listener.onPrimaryAction();
                return;
            }
        } else {
            ViewHolderRecharge rh = pageView != null && pageView.renderer != null ? pageView.renderer.rechargeHolder : null;
            if (pageView == null || pageView.renderer == null || pageView.renderer.rechargeHolder == null
                    || pageView.renderer.rechargeHolder.rootView == null
                    || pageView.renderer.rechargeHolder.rootView.getParent() == null
                    || pageView.renderer.rechargeHolder.rootView.getVisibility() != View.VISIBLE) {
                if (listener != null)
                    listener.onPrimaryAction();
                return;
            }
            resultRechargeHolder = rh;
        }
        final ViewHolderRecharge rechargeHolder = resultRechargeHolder;
        ReaderParams params = new ReaderParams(this);
        // book_id and chapter_id are sent only when the current chapter has positive values for
        // them.
        if (pageController != null && pageController.currentChapter != null && pageController.currentChapter.book_id > 0) {
            params.put("book_id", pageController.currentChapter.book_id);
        }
        if (pageController != null && pageController.currentChapter != null && pageController.currentChapter.chapter_id > 0) {
            params.put("chapter_id", pageController.currentChapter.chapter_id);
        }
        params.put("is_pop", "1");
        // goods_id joins the recharge page's item ids with commas; for example, items 11, 12 and
        // 13 give "11,12,13". With no items it stays empty.
        StringBuilder goodsIds = new StringBuilder();
        if (rechargeHolder.payInfo != null && rechargeHolder.payInfo.items != null && !rechargeHolder.payInfo.items.isEmpty()) {
            for (PayBeen.ItemsBean item : rechargeHolder.payInfo.items) {
                if (goodsIds.length() > 0)
                    goodsIds.append(",");
                goodsIds.append(item.goods_id);
            }
        }
        params.put("goods_id", goodsIds.toString());
        LoadingDialogManager.showWaiting(this);
        ApiClient.getInstance().sendRequest(this, "/pay/close-tip", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoadingDialogManager.dismissCurrent();
                rechargeTipsShown = true;
                CloseRechargeTipsBean closeTipsBean = null;
                try {
                    Gson gson = new Gson();
                    closeTipsBean = gson.fromJson(response, CloseRechargeTipsBean.class);
                } catch (Exception e) {
                }
                // A body that fails to parse, or an alert other than 1, means no offer, and the
                // caller continues.
                if (closeTipsBean == null || closeTipsBean.alert != 1) {
                    if (listener != null)
                        listener.onPrimaryAction();
                    return;
                }
                // The server's is_new_user flag must agree with the caller's isNewUser; a mismatch
                // in either direction falls through to primary.
                if (closeTipsBean.is_new_user == 1 && isNewUser) {
                    CloseRechargePageTipsDialogFragment fragment = new CloseRechargePageTipsDialogFragment(readActivity);
                    android.os.Bundle args = new android.os.Bundle();
                    args.putLong("count_down_time", closeTipsBean.end_time);
                    fragment.setArguments(args);
                    fragment.setListener(new CloseRechargePageTipsDialogFragment.OnDialogActionListener() {
                        @Override
                        public void onCancel(View mView) {
                            if (listener != null)
                                listener.onTertiaryAction();
                        }

                        @Override
                        public void onConfirm(View mView) {
                            rechargeHolder.closeTipNewUserGo = true;
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "CloseRechargePageTipsDialogFragment");
                    if (listener != null)
                        listener.onSecondaryAction();
                } else if (closeTipsBean.is_new_user != 1 && !isNewUser) {
                    CloseRechargePageTipsOldUserDialogFragment fragment = new CloseRechargePageTipsOldUserDialogFragment(readActivity);
                    android.os.Bundle args = new android.os.Bundle();
                    // The old-user countdown ends one minute from now, in epoch seconds, unlike
                    // the server end_time used for new users.
                    args.putLong("count_down_time", System.currentTimeMillis() / 1000L + 60L);
                    args.putInt("default_selected_pay_method", rechargeHolder.channelAdapter.selectedPosition);
                    fragment.setArguments(args);
                    if (closeTipsBean.goods != null) {
                        CloseRechargePageTipsOldUserDialogFragment.rechargeItem = closeTipsBean.goods;
                    }
                    fragment.setCloseListener(new CloseRechargePageTipsOldUserDialogFragment.CloseRechargeListener() {
                        @Override
                        public void onCloseClicked(View mCancel) {
                            if (listener != null)
                                listener.onQuinaryAction();
                        }

                        @Override
                        public void onPurchaseClicked(View mBuy, int channelPosition) {
                            rechargeHolder.selectedItem = CloseRechargePageTipsOldUserDialogFragment.rechargeItem;
                            // A channel position past the end of the item's channel list falls
                            // back to the first channel.
                            if (channelPosition < CloseRechargePageTipsOldUserDialogFragment.rechargeItem.pal_channel.size()) {
                                rechargeHolder.selectedChannel = CloseRechargePageTipsOldUserDialogFragment.rechargeItem.pal_channel.get(channelPosition);
                            } else {
                                rechargeHolder.selectedChannel = CloseRechargePageTipsOldUserDialogFragment.rechargeItem.pal_channel.get(0);
                            }
                            rechargeHolder.startPay(true);
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "CloseRechargePageTipsOldUserDialogFragment");
                    if (listener != null)
                        listener.onQuaternaryAction();
                } else {
                    if (listener != null)
                        listener.onPrimaryAction();
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                LoadingDialogManager.dismissCurrent();
                rechargeTipsShown = true;
                if (listener != null)
                    listener.onPrimaryAction();
            }
        });
    }

    @Override
    public void finish() {
        showCloseRechargeTips(true, new DialogActionListener() {
            @Override
            public void onPrimaryAction() {
                showCloseTip();
            }

            @Override
            public void onQuinaryAction() {
                showCloseTip();
            }

            @Override
            public void onTertiaryAction() {
                showCloseTip();
            }

            @Override
            public void onSecondaryAction() {
            }

            @Override
            public void onQuaternaryAction() {
            }
        });
    }

    public void updateDayNightIcon() {
        // The icon shows the mode a tap switches to, so night mode shows the day icon; its tint
        // follows the page style's font colour.
        readImageViews.get(5).setImageResource(DalsatoApplication.instance.isNightMode() ? R.mipmap.icon_day_mode : R.mipmap.icon_night_mode);
        ThemeColors.setTint(readImageViews.get(5), ContextCompat.getColor(readActivity, readConfig.getPageStyle().getFontColor()));
    }

    /**
     * 设置更新提醒图标状态
     *
     * @param isShow   显示更新提醒图标
     * @param isOpened 图标状态，开启/关闭
     */
    public void setUpdateReminderState(boolean isShow, boolean isOpened) {
        // Shows or hides the bell. When shown, it records the state in updateReminderOn, picks the
        // on or off icon with a variant for day and night mode, and re-registers the click
        // handler.
        if (isShow) {
            readToolBarLayouts.get(3).setVisibility(View.VISIBLE); // 显示更新提醒图标
            updateReminderOn = isOpened;
            if (isOpened) {
                readImageViews.get(8).setImageResource(DalsatoApplication.instance.isNightMode() ? R.mipmap.read_page_top_menu_update_notification_turn_on : R.mipmap.read_page_top_menu_update_notification_turn_on_dark);
            } else {
                readImageViews.get(8).setImageResource(DalsatoApplication.instance.isNightMode() ? R.mipmap.read_page_top_menu_update_notification_turn_off : R.mipmap.read_page_top_menu_update_notification_turn_off_dark);
            }
            readImageViews.get(8).setOnClickListener(this::onUpdateReminderClicked);
        } else {
            readToolBarLayouts.get(3).setVisibility(View.GONE); // 隐藏更新提醒图标
        }
    }

    private void onUpdateReminderClicked(View v) {
        // Turning the reminder off needs no permission; turning it on needs notification
        // permission. In either allowed case the click is logged and the opposite of the current
        // state is requested. Without permission, a dialog offers the settings screen, and its
        // showing is logged.
        if (updateReminderOn || XXPermissions.isGranted(readActivity, "android.permission.NOTIFICATION_SERVICE")) {
            if (updateReminderOn) {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("book_id", "" + bookId);
                extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
                AnalyticsTracker.logEvent2(readActivity, "book_update_reminder_turn_off_click", extras);
            } else {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("book_id", "" + bookId);
                extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
                AnalyticsTracker.logEvent2(readActivity, "book_update_reminder_turn_on_click", extras);
            }
            setUpdateNotification(!updateReminderOn);
            return;
        }
        // 未开启通知权限时，提示去设置
        DialogHelper.showPublicDialog(this,
                DalsatoApplication.instance.getResources().getString(R.string.book_update_notification_reminder_permission_title),
                DalsatoApplication.instance.getResources().getString(R.string.book_update_notification_reminder_permission_msg),
                DalsatoApplication.instance.getResources().getString(R.string.login_bind_tips_cancel),
                DalsatoApplication.instance.getResources().getString(R.string.book_update_notification_reminder_permission_confirm), (confirm) -> onNotificationPermissionResult(confirm),
                false);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("book_id", "" + bookId);
        extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
        AnalyticsTracker.logEvent2(readActivity, "book_update_permission_dialog_show", extras);

    }

    /**
     * 更新通知权限回调
     *
     * @param confirm true:去通知设置，false:取消
     */
    private void onNotificationPermissionResult(boolean confirm) {
        // Confirm logs the choice, opens the permission screen and sets
        // awaitingNotificationPermission so onResume checks the result. Cancel only logs.
        if (confirm) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("book_id", "" + bookId);
            extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
            AnalyticsTracker.logEvent2(readActivity, "book_update_reminder_notify", extras);
            XXPermissions.startPermissionActivity(readActivity, new String[]{"android.permission.NOTIFICATION_SERVICE"});
            awaitingNotificationPermission = true;
        } else {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("book_id", "" + bookId);
            extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
            AnalyticsTracker.logEvent2(readActivity, "book_update_reminder_permission_cancel", extras);
        }
    }

    public void toggleNightMode(boolean switchConfig) {
        // false flips the global mode and pushes it to config, adapter, controller, icon and ad
        // background. true only forces day mode, and only when night mode is on, without changing
        // the ad background.
        if (!switchConfig) {
            boolean isNightMode = DalsatoApplication.instance.toggleNightMode();
            updateDayNightIcon();
            readConfig.setNightMode(isNightMode);
            adapter.applyNightMode(pageMode == PageMode.SCROLL, isNightMode);
            pageController.setNightMode(isNightMode);
            if (isNightMode) {
                applyPageStyleBackground(PageStyle.NIGHT);
            } else {
                applyPageStyleBackground(ReadConfig.getInstance().getPageStyle());
            }
        } else {
            if (DalsatoApplication.instance.isNightMode()) {
                DalsatoApplication.instance.toggleNightMode();
                updateDayNightIcon();
                readConfig.setNightMode(false);
                adapter.applyNightMode(pageMode == PageMode.SCROLL, false);
                pageController.setNightMode(false);
            }
        }
    }

    private void showMenu() {
        // Opens the top and bottom menus with slide animations and themes them for the current day
        // or night mode. The add-to-shelf button shows only for books not on the shelf, and the
        // seek bar is synced to the active chapter. menuVisible is set before the bell visibility
        // event is logged and the once-only setting guide is shown.
        if (menuVisible) return;
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).statusBarDarkFont(true).init();
        Animation menuTop = AnimationUtils.loadAnimation(this, R.anim.menu_ins);// 菜单顶上弹出动画
        Animation menuBottom = AnimationUtils.loadAnimation(this, R.anim.menu_in);// 菜单底部弹出动画
        activity_read_bottom_view.startAnimation(menuBottom);
        activity_read_top_menu.startAnimation(menuTop);
        activity_read_bottom_view.setVisibility(View.VISIBLE);
        activity_read_top_menu.setVisibility(View.VISIBLE);
        int themeColor;
        int tintColor;
        if (DalsatoApplication.instance.isNightMode()) {
            themeColor = R.color.black_1c;
            tintColor = R.color.gray_7f;
        } else {
            themeColor = R.color.white_fa;
            tintColor = R.color.black_3;
        }
        activity_read_top_menu.setBackgroundColor(ContextCompat.getColor(readActivity, themeColor));
        readBottomSeekLayout.setBackgroundColor(ContextCompat.getColor(readActivity, themeColor));
        readBottomBtnLayout.setBackgroundColor(ContextCompat.getColor(readActivity, themeColor));
        if (book.is_collect == 1) {
            readAddCollectLayout.setVisibility(View.GONE);
        } else {
            readAddCollectLayout.setVisibility(View.VISIBLE);
            readAddCollectLayout.setBackground(DrawableFactory.createRoundedStrokeFill(readActivity, 20, 1, ContextCompat.getColor(readActivity, tintColor), ContextCompat.getColor(readActivity, themeColor)));
            readAddCollectText.setTextColor(ContextCompat.getColor(readActivity, tintColor));
        }
        for (ImageView imageView : readImageViews)
            ThemeColors.setTint(imageView, ContextCompat.getColor(readActivity, tintColor));
        for (TextView textView : readTextViews)
            textView.setTextColor(ContextCompat.getColor(readActivity, tintColor));
        skipSeekBar.setProgressBarColor(ThemeColors.withAlpha(0.3f, ContextCompat.getColor(readActivity, tintColor)));
        skipSeekBar.setCacheProgressBarColor(ContextCompat.getColor(readActivity, tintColor));
        if (pageMode == PageMode.SCROLL) {
            if (adapter != null)
                updateSeekBarProgress(adapter.currentChapter);
        } else {
            if (pageController != null)
                updateSeekBarProgress(pageController.currentChapter);
        }
        menuVisible = true;
        if (readToolBarLayouts.get(3).getVisibility() == View.VISIBLE) {
            if (updateReminderOn) {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("book_id", "" + bookId);
                extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
                AnalyticsTracker.logEvent2(readActivity, "book_update_reminder_turn_on_show", extras);
            } else {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("book_id", "" + bookId);
                extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
                AnalyticsTracker.logEvent2(readActivity, "book_update_reminder_turn_off_show", extras);
            }
        }
        // 阅读页设置指引
        if (PrefsUtils.getBoolean(this, "show_read_page_setting_guide", true)) {
            PrefsUtils.putBoolean(this, "show_read_page_setting_guide", false);
            read_page_setting_guide_layout.setVisibility(View.VISIBLE);
            read_page_setting_guide_layout.setOnClickListener(this::hideSettingGuide);
        }
        AnalyticsTracker.logEvent3(this, "read_page_setting_menu_show");
    }

    private void hideSettingGuide(View view) {
        read_page_setting_guide_layout.setVisibility(View.GONE);
    }

    private boolean hideMenu() {
        // Returns whether a menu was actually closed, which canTouch and the back handler use to
        // consume the input. Animations start only for views that are still visible, and the drag
        // tip overlay is hidden along with the menus.
        if (menuVisible) {
            StatusBarUtils.setupImmersionBar(readActivity, 1);
            Animation menuTop = AnimationUtils.loadAnimation(this, R.anim.menu_outs);
            Animation menuBottom = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            if (activity_read_bottom_view.getVisibility() == View.VISIBLE) {
                activity_read_bottom_view.startAnimation(menuBottom);
            }
            if (activity_read_top_menu.getVisibility() == View.VISIBLE) {
                activity_read_top_menu.startAnimation(menuTop);
            }
            activity_read_bottom_view.setVisibility(View.GONE);
            activity_read_top_menu.setVisibility(View.GONE);
            book_read_bottom_skip_layout.setVisibility(View.GONE);
            menuVisible = false;
            return true;
        }
        return false;
    }

    /**
     * Handles every bound menu and toolbar button, routing position-sensitive actions through the
     * active mode's save first.
     */
    @OnClick({2131296556, 2131296796, 2131296787, 2131296791, 2131296788, 2131296792, 2131298190, 2131298186,
            2131298188, 2131296579, 2131296549, 2131296784, 2131296783, 2131296786, 2131296580, 2131296547, 2131296781})
    public void onClick(View mView) {
        long timeNow = System.currentTimeMillis();
        // The base-class chapterId field holds the time of the last accepted click here. A second
        // click within 400 ms, such as one at 10300 after one at 10000, is dropped without
        // updating that time.
        if (timeNow - chapterId <= 400)
            return;
        chapterId = timeNow;
        switch (mView.getId()) {
            case R.id.activity_read_top_back_layout:
                handleBackExit();
                break;
            case R.id.activity_read_change_day_night:
                toggleNightMode(false);
                hideMenu();
                break;
            // Only registers a sort listener on the catalog fragment, and only while the drawer is
            // open with its fragments present; the icon itself changes when that listener fires.
            case R.id.activity_read_left_drawer_catalog_mark_img:
                if (drawerFragments.isEmpty() || !drawerLayout.isDrawerOpen(Gravity.START))
                    return;
                ((BookCatalogFragment) drawerFragments.get(0)).setSortListener((canSort, ascending) -> updateDrawerSortIcon(canSort, ascending));
                break;
            case R.id.book_read_bottom_add_collect_layout:
                // Adds the book to the shelf: sets the local flag, shows a tip, hides the button,
                // saves to the database, posts shelf and book events, then syncs with the server.
                // Books already collected are left alone.
                if (book.is_collect == 0) {
                    book.is_collect = 1;
                    TipUtils.showSuccessTip(readActivity, ResourceUtils.getString(this, R.string.BookInfoActivity_jiarushujias));
                    readAddCollectLayout.setVisibility(View.GONE);
                    BookDbHelper.save(book, Book.class);
                    EventBus.getDefault().post(new ShelfChangeEvent(1, new BookListEvent(book, 1)));
                    EventBus.getDefault().post(new BookFlagEvent(book, true));
                    ShelfSyncManager.addToShelf(readActivity, 1, String.valueOf(book.book_id), true, false, null);
                }
                break;
            case R.id.book_read_bottom_directory_image:
                // Saves the position from the active source before opening the catalog screen with
                // the book and the isFromBookRead flag.
                hideMenu();
                if (pageMode != PageMode.SCROLL) {
                    pageController.saveRecord();
                } else {
                    adapter.saveProgress(adapter.currentItem);
                }
                hideMenu();
                Intent intent = new Intent(this, DalsatoBookCatalogMarkActivity.class);
                intent.putExtra("book", book);
                intent.putExtra("isFromBookRead", true);
                startActivity(intent);
                break;
            case R.id.book_read_bottom_comment_image:
                hideMenu();
                if (pageController != null) {
                    openComments(pageController.currentChapter);
                } else {
                    openComments((BookChapter) null);
                }
                break;
            case R.id.book_read_bottom_setting_image:
                // A new setting dialog is built on every click. Its dismiss restores the immersion
                // bar, and it receives the auto-read progress bar.
                if (pageMode != PageMode.SCROLL) {
                    pageController.saveRecord();
                } else {
                    adapter.saveProgress(adapter.currentItem);
                }
                settingDialog = new SettingDialog(this);
                settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        StatusBarUtils.setupImmersionBar(readActivity, 1);
                    }
                });
                settingDialog.setProgressBar(auto_read_progress_bar);
                settingDialog.show();
                hideMenu();
                break;
            case R.id.book_read_bottom_skip_last:
                // Moves to the previous chapter, with the label swapped for a spinner during the
                // call. In paged mode the seek bar updates only if the jump succeeded; in scroll
                // mode it updates from the adapter's chapter right away.
                readTextViews.get(0).setVisibility(View.GONE);
                skipLoad.get(0).setVisibility(View.VISIBLE);
                if (pageMode != PageMode.SCROLL) {
                    if (pageController != null) {
                        if (pageController.jumpToPrevChapter()) {
                            updateSeekBarProgress(pageController.currentChapter);
                        }
                    }
                } else {
                    adapter.loadPreviousChapter(true, false, false);
                    updateSeekBarProgress(adapter.currentChapter);
                }
                skipLoad.get(0).setVisibility(View.GONE);
                readTextViews.get(0).setVisibility(View.VISIBLE);
                break;
            case R.id.book_read_bottom_skip_next:
                readTextViews.get(1).setVisibility(View.GONE);
                skipLoad.get(1).setVisibility(View.VISIBLE);
                if (pageMode != PageMode.SCROLL) {
                    if (pageController != null) {
                        if (pageController.jumpToNextChapter()) {
                            updateSeekBarProgress(pageController.currentChapter);
                        }
                    }
                } else {
                    adapter.loadNextChapter(true, false, false);
                    updateSeekBarProgress(adapter.currentChapter);
                }
                skipLoad.get(1).setVisibility(View.GONE);
                readTextViews.get(1).setVisibility(View.VISIBLE);
                break;
            case R.id.toolbar_into_reward:
                // The menu closes even when the reward switch is off and nothing opens.
                hideMenu();
                if (AppConfig.getRewardSwitch(readActivity) != 1)
                    return;
                showRewardDialog();
                break;
            case R.id.toolbar_into_down:
                // The helper reports the chapter list it gathered, which then opens the download
                // dialog for the current chapter.
                BookDownDialogFragment.showDialog(this, book, pageController.currentChapter, list -> showDownloadDialog(list));
                if (menuVisible)
                    hideMenu();
                break;
            case R.id.toolbar_into_more:
                // Saves the position, then opens the more dialog with the mode, controller and
                // adapter; its callback only restores the immersion bar.
                hideMenu();
                if (pageMode != PageMode.SCROLL) {
                    pageController.saveRecord();
                } else {
                    adapter.saveProgress(adapter.currentItem);
                }
                ReadHeadMoreDialog moreDialog = new ReadHeadMoreDialog(readActivity, book, pageMode == PageMode.SCROLL, pageController, adapter, () -> resetReaderState());
                moreDialog.show(getSupportFragmentManager(), "ReadHeadMoreDialog");
                break;
            default:
                break;
        }
    }

    private void updateDrawerSortIcon(boolean canSort, boolean ascending) {
        // Ignored when sorting is unavailable. Ascending shows the asc icon and descending shows
        // the dsc icon.
        if (canSort) {
            drawerLayoutImg.setImageResource(!ascending ? R.mipmap.dsc : R.mipmap.asc);
        }
    }

    private void showDownloadDialog(List list) {
        BookDownDialogFragment bookDownFragment = new BookDownDialogFragment(readActivity, book, pageController.currentChapter, list);
        bookDownFragment.show(getSupportFragmentManager(), "BookDownDialogFragment");
    }

    private void resetReaderState() {
        StatusBarUtils.setupImmersionBar(readActivity, 1);
    }

    private void openCatalogDrawer() {
        // Opens the drawer on the catalog tab with the descending icon, re-adding the book's
        // fragments if the last close emptied the pager.
        drawerLayoutImg.setImageResource(R.mipmap.dsc);
        if (drawerFragments.isEmpty())
            drawerPagerAdapter.addBookFragments(book);
        setTabTextColor(0, R.color.main_color);
        drawerLayout.openDrawer(Gravity.START, true);
    }

    /**
     * 章节支付动作：直接购买或弹出购买框
     *
     * @param type    1-购买章节，2-显示购买弹窗
     * @param chapter 章节
     */
    private void loadChapterAction(boolean isAdBtn, int type, BookChapter chapter) {
        // Type 1 buys at once. Type 2 opens the purchase dialog for the controller's current
        // chapter rather than the given one. Other types do nothing.
        if (type == 1) {
            buyChapter(isAdBtn, chapter, true);
        } else if (type == 2) {
            BookPurchaseDialog purchaseDialog = new BookPurchaseDialog(readActivity, 1, false, null, true);
            purchaseDialog.setChapterTitle(pageController.currentChapter.chapter_title);
            purchaseDialog.loadBuyOptions(bookId, "" + pageController.currentChapter.chapter_id, false, null, null);
            purchaseDialog.setOnDismissListener(dialogInterface -> onPurchaseDismissed(dialogInterface));
            purchaseDialog.show();
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("book_id", "" + bookId);
            extras.put("chapter_id", pageController != null && pageController.currentChapter != null ? String.valueOf(pageController.currentChapter.chapter_id) : "");
            AnalyticsTracker.logEvent2(readActivity, "read_unlock_tips_dialog", extras);
        }
    }

    private void onPurchaseDismissed(DialogInterface dialogInterface) {
        StatusBarUtils.setupImmersionBar(readActivity, 1);
    }

    /**
     * Reports whether the recharge page in use flags itself visible: the on-screen list item in
     * scroll mode, or the renderer's holder otherwise. Without either it returns false.
     */
    public boolean isRechargeVisible() {
        if (pageController != null && pageController.pageMode == PageMode.SCROLL) {
            ViewHolderRecharge rh = findVisibleRechargeHolder();
            return rh != null && rh.rechargeVisible;
        } else if (pageView != null && pageView.renderer != null
                && pageView.renderer.rechargeHolder != null) {
            return pageView.renderer.rechargeHolder.rechargeVisible;
        }
        return false;
    }

    /**
     * 书籍购买
     *
     * @param chapter 购买章节
     */
    public void buyChapter(boolean isAdBtn, BookChapter chapter, boolean purchaseConfirmed) {
        // Buys the single chapter through /chapter/buy; the launcher calls back with the ids of
        // the bought chapters.
        ReaderLauncher.getInstance().purchaseChapter(readActivity, "/chapter/buy", bookId, "" + chapter.chapter_id, -1, chapterIds -> onChapterBought(purchaseConfirmed, isAdBtn, chapter, chapterIds));
    }

    private void onChapterBought(boolean purchaseConfirmed, boolean isAdBtn, BookChapter chapter, long[] chapterIds) {
        // Nothing happens unless ids came back. Ad-button purchases update the given chapter, and
        // others update the controller's current chapter. The preview flag is cleared,
        // chapter_path is dropped and the chapter is saved. The content is then reloaded through
        // the matching path: by id for paged reading, through loadChapter for scroll reading.
        // Books flagged with from_test_bit 1 also post a test event carrying the chapter price.
        if (chapterIds != null && chapterIds.length > 0) {
            BookChapter target = isAdBtn ? chapter : pageController.currentChapter;
            if (target != null) {
                target.is_preview = 0;// 是否预览
                target.chapter_path = null;
                if (purchaseConfirmed)
                    TipUtils.showSuccessTip(readActivity, ResourceUtils.getString(readActivity, R.string.ReadActivity_buysuccess));
                BookDbHelper.save(target, BookChapter.class);
                if (!isAdBtn) {
                    ReaderLauncher.getInstance().loadChapterById(ReadActivity.this, false, target.chapter_id, pageController);
                } else {
                    loadChapter(target, false, false, true);
                }
            }
            if (pageController != null && pageController.book != null && pageController.book.getFrom_test_bit() == 1) {// 测试数据打点
                RecommendQueue.postTestBitEvent(readActivity, "3", String.valueOf(pageController.book.book_id), String.valueOf(chapter.chapter_id), "", chapter.chapter_coin_price_new);
            }
        }
    }

    private void showRewardDialog() {
        // Uses currentBookId, not bookId, to build the reward dialog.
        RewardFragment dialog = new RewardFragment(currentBookId, readActivity);
        dialog.show(getSupportFragmentManager(), "RewardFragment");
    }

    private void openComments(BookChapter chapter) {
        // chapter_id is added only for a non-null chapter; the book id and productType 1 are
        // always sent.
        Intent intent = new Intent(readActivity, DalsatoCommentActivity.class);
        intent.putExtra("current_id", bookId);
        if (chapter != null) {
            intent.putExtra("chapter_id", chapter.chapter_id);
        }
        intent.putExtra("productType", 1);
        startActivity(intent);
    }

    public void openBookEndRecommend(boolean canShow) {
        // Guarded by isRecommendLoading, which this method raises and never lowers, so repeated
        // end-of-book signals open the screen once. Local books get no recommendation. When
        // canShow is true the paged position is saved first.
        if (isRecommendLoading) return;
        if (book.book_id < AppConfig.LOCAL_BOOK_ID_START) {
            isRecommendLoading = true;
            if (canShow && pageController != null)
                pageController.saveRecord();
            Intent intent = new Intent();
            intent.setClass(readActivity, DalsatoBookEndRecommendActivity.class);
            intent.putExtra("book", book);
            readActivity.startActivity(intent);
            readActivity.overridePendingTransition(R.anim.activity_right_left_open, R.anim.activity_stay);
        }
    }


    /**
     * 提示用户是否将该书加入书架
     *
     * @param mActivity 显示的弹窗
     * @param book      书籍
     */
    private void showAddShelfPrompt(ReadActivity mActivity, Book book) {
        // The confirm dialog's result goes to addBookToShelf with the same book and activity.
        DialogHelper.showConfirmDialog(mActivity, "", ResourceUtils.getString(mActivity, R.string.ReadActivity_isaddBookself), ResourceUtils.getString(mActivity, R.string.ReadActivity_isaddBookselfno), ResourceUtils.getString(mActivity, R.string.BookInfoActivity_jiarushujia), (flag) -> addBookToShelf(book, mActivity, flag));
    }

    private static void addBookToShelf(Book book, ReadActivity mActivity, boolean flag) {
        // Static, so it works only through its arguments. A confirmed choice adds an uncollected
        // book to the shelf locally and remotely. Either choice then calls finish, which runs the
        // close prompt chain again, skipping the recharge tip once rechargeTipsShown is set.
        if (flag && book.is_collect != 1) {
            book.is_collect = 1;
            BookDbHelper.save(book, Book.class);
            EventBus.getDefault().post(new ShelfChangeEvent(1, new BookListEvent(book, 1)));
            EventBus.getDefault().post(new BookFlagEvent(book, true));
            ShelfSyncManager.addToShelf(mActivity, 1, String.valueOf(book.book_id), true, false, null);
        }
        mActivity.finish();
    }


    private void exitWithShelfPrompt(ReadActivity activity, Book book) {
        // Runs the recharge tip before the shelf prompt. The shelf prompt follows each "continue"
        // result and is held back while a recharge offer is on screen.
        showCloseRechargeTips(true, new DialogActionListener() {
            @Override
            public void onPrimaryAction() {
                showAddShelfPrompt(activity, book);
            }

            @Override
            public void onQuinaryAction() {
                showAddShelfPrompt(activity, book);
            }

            @Override
            public void onTertiaryAction() {
                showAddShelfPrompt(activity, book);
            }

            @Override
            public void onSecondaryAction() {
            }

            @Override
            public void onQuaternaryAction() {
            }
        });
    }

    public void showLoadingAnim() {
        // The loading image's drawable is cast to AnimationDrawable once and cached. Repeated
        // calls only make the image visible and start the animation if it is stopped.
        if (animation == null) {
            animation = (AnimationDrawable) bookReadLoad.getDrawable();
        }
        if (bookReadLoad.getVisibility() == View.GONE) {
            bookReadLoad.setVisibility(View.VISIBLE);
        }
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * 读取页面样式，同步更新广告层背景色
     */
    public void applyPageStyleBackground(PageStyle pageStyle) {
        // Only the second entry of the page style's banner colour pair is used, as the bottom ad
        // background.
        int[] colors = PageStyleColors.getBannerColors(pageStyle);
        adLayout.setBackgroundColor(ContextCompat.getColor(readActivity, colors[1]));
    }

    public void hideLoadingAnim() {
        // Stops the animation if one was cached and is running, then hides the image.
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        if (bookReadLoad.getVisibility() == View.VISIBLE) {
            bookReadLoad.setVisibility(View.GONE);
        }
    }

    public View getBatteryView() {
        return batteryLayout;
    }


    /**
     * 更新阅读进度条索引
     */
    public void updateSeekBarProgress(BookChapter chapter) {
        // Moves the seek bar to the given chapter. count is the last list index, so lists of zero
        // or one chapters, or a null chapter, are ignored. The index comes from the list, or from
        // display_order capped at count when the chapter is not in it. With both neighbours
        // present the percentage is (index + 1) * 100 / count - 1, with the subtraction after the
        // division: index 4 of count 9 gives 55.56 - 1, shown as 54.6.
        int count = 0;
        if (pageController != null && pageController.chapterList != null)
            count = pageController.chapterList.size() - 1;
        if (count <= 0 || chapter == null) return;
        int index = -1;
        if (pageController != null && pageController.chapterList != null) {
            index = pageController.chapterList.indexOf(chapter);
        }
        if (index == -1) {
            index = chapter.display_order;
            if (index > count) {
                index = count;
            }
        }
        String progressPercent = "";
        if (chapter.last_chapter != 0 && chapter.next_chapter != 0) {
            progressPercent = progressFormat.format((index + 1) * 100 / (float) count - 1);
            readTextViews.get(0).setEnabled(true);
            readTextViews.get(1).setEnabled(true);
            readTextViews.get(0).setTextColor(ContextCompat.getColor(readActivity, (DalsatoApplication.instance.isNightMode() ? PageStyle.NIGHT : readConfig.getPageStyle()).getFontColor()));
            readTextViews.get(1).setTextColor(ContextCompat.getColor(readActivity, (DalsatoApplication.instance.isNightMode() ? PageStyle.NIGHT : readConfig.getPageStyle()).getFontColor()));
        } else {
            // A chapter without a previous one dims and disables the back label; a chapter without
            // a next one dims the forward label and shows 100%. A first chapter with a next one
            // shows 0%, and a chapter with neither neighbour shows 100%.
            if (chapter.last_chapter == 0) {
                readTextViews.get(0).setEnabled(false);
                readTextViews.get(0).setTextColor(ThemeColors.withAlpha(0.5f, ContextCompat.getColor(readActivity, (DalsatoApplication.instance.isNightMode() ? PageStyle.NIGHT : readConfig.getPageStyle()).getFontColor())));
            }
            if (chapter.next_chapter == 0) {
                readTextViews.get(1).setEnabled(false);
                readTextViews.get(1).setTextColor(ThemeColors.withAlpha(0.5f, ContextCompat.getColor(readActivity, (DalsatoApplication.instance.isNightMode() ? PageStyle.NIGHT : readConfig.getPageStyle()).getFontColor())));
                progressPercent = "100";
            } else {
                progressPercent = "0";
            }
        }
        seekBarTips.get(1).setText(progressPercent + "%");
        skipSeekBar.setProgress(index);
        seekBarTips.get(0).setText(chapter.chapter_title);
    }

    public void loadMoreChapters() {
        // Fetches the full chapter list only when the book reports more chapters than the
        // controller holds. An empty result is ignored. Otherwise the merge runs now, or, when the
        // launcher has a callback pending, on that callback's next call, which clears itself first
        // so the merge happens once.
        if (pageController != null && pageController.chapterList != null && book.total_chapter > pageController.chapterList.size()) {
            ReaderLauncher.loadChapterList(readActivity, book.book_id, new ReaderLauncher.ChapterListLoadListener() {
                @Override
                public void onLoaded(List<BookChapter> chapters) {
                    if (!chapters.isEmpty()) {
                        if (!ReaderLauncher.getInstance().pendingCallback) {
                            mergeChapters(chapters);
                        } else {
                            ReaderLauncher.getInstance().setCallback(currentChapter -> {
                                ReaderLauncher.getInstance().setCallback(null);
                                mergeChapters(chapters);
                            });
                        }
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    private void mergeChapters(List<BookChapter> chapters) {
        // Replaces the controller's chapter list in place with the fetched one, carrying is_read =
        // 1 over from old entries found in the new list by indexOf. When the controller has no
        // list yet, it adopts the launcher's list first. The seek bar is then refreshed from the
        // active source.
        if (pageController == null) {
            return;
        }
        if (chapters != null) {
            if (pageController.chapterList != null && !pageController.chapterList.isEmpty()) {
                for (BookChapter newChapter : pageController.chapterList) {
                    if (newChapter.is_read == 1) {
                        int index = chapters.indexOf(newChapter);
                        if (index != -1)
                            chapters.get(index).is_read = newChapter.is_read;
                    }
                }
            } else {
                // The controller then refers to the same list object as chapterList, so the clear
                // and addAll below change that cache as well.
                pageController.chapterList = ReaderLauncher.getInstance().chapterList;
            }
            pageController.chapterList.clear();
            pageController.chapterList.addAll(chapters);
        }
        if (pageMode == PageMode.SCROLL) {
            updateSeekBarProgress(adapter.currentChapter);
        } else {
            updateSeekBarProgress(pageController.currentChapter);
        }
    }

    /**
     * 找到当前可见的充值Holder
     */
    public ViewHolderRecharge findVisibleRechargeHolder() {
        // Finds the recharge page in the scroll list: the first visible item whose bottom edge
        // reaches 88 dp, so an item ending above that line is skipped. If none qualifies, the
        // first visible item is used. Paged mode always gets null, and the chosen holder's
        // rechargeHolder may itself be null.
        if (pageController == null || pageController.pageMode != PageMode.SCROLL || recyclerView == null || layoutManager == null) {
            return null;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (last < first || first < 0) return null;
        ReadBookVerAdapter.ViewHolder bestFallback = null;
        int toolbarBottom = ImageUtils.dpToPxApp(88.0F);
        for (int i = first; i <= last; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child == null) continue;
            if (child.getBottom() >= toolbarBottom) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof ReadBookVerAdapter.ViewHolder) {
                    return ((ReadBookVerAdapter.ViewHolder) holder).rechargeHolder;
                }
            }
            // 保留第一个可见项作为兜底
            if (i == first) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof ReadBookVerAdapter.ViewHolder) {
                    bestFallback = (ReadBookVerAdapter.ViewHolder) holder;
                }
            }
        }
        return bestFallback != null ? bestFallback.rechargeHolder : null;
    }

    private void showAdPrompt(boolean isScroll) {
        // Shows the loading animation and requests a rewarded ad; the result goes to
        // onCloseAdResult together with the mode flag.
        showLoadingAnim();
        AdBannerController.requestReward(readActivity, 13, (hasReward, adTransactionId) -> onCloseAdResult(isScroll, hasReward, adTransactionId));
    }

    private void onCloseAdResult(boolean isScroll, boolean hasReward, String adTransactionId) {
        // Only a granted reward has an effect. The time is stored under CLOSE_READ_AD_TIME,
        // message 2 is sent to timerHandler after 5 seconds, and isAdVideoActive is set. The
        // content is then saved and reloaded: paged from the current chapter id, or scroll through
        // loadChapter.
        hideLoadingAnim();
        if (hasReward) {
            long timeNow = System.currentTimeMillis();
            PrefsUtils.putLong(readActivity, "CLOSE_READ_AD_TIME", timeNow);
            timerHandler.sendEmptyMessageDelayed(2, 5000L);
            isAdVideoActive = true;
            if (!isScroll) {
                pageController.saveRecord();
                pageController.reloadFromChapter(pageController.currentChapter.chapter_id);
            } else {
                adapter.saveProgress(adapter.currentItem);
                loadChapter(adapter.currentChapter, false, true, true);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pageController != null && pageController.pageMode == PageMode.SCROLL) {
            ViewHolderRecharge rh = findVisibleRechargeHolder();
            if (rh != null && rh.rootView != null && rh.rootView.getVisibility() == View.VISIBLE) {
                if (!rh.handleTouchEvent(ev)) {
                    return false;
                }
            }
        } else if (pageView != null && pageView.renderer != null
                && pageView.renderer.rechargeHolder != null
                && pageView.renderer.rechargeHolder.rootView != null
                && pageView.renderer.rechargeHolder.rootView.getVisibility() == View.VISIBLE) {
            if (!pageView.renderer.rechargeHolder.handleTouchEvent(ev)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinished() {
        // Applies the theme resource chosen by ThemeUtils to this activity.
        readActivity.setTheme(ThemeUtils.getThemeResId(this));
    }

    @Override
    public void onBackPressed() {
        if (pageController != null && pageController.pageMode == PageMode.SCROLL) {
            ViewHolderRecharge rh = findVisibleRechargeHolder();
            if (rh != null && rh.rootView != null && rh.rootView.getVisibility() == View.VISIBLE)
                rh.onPageHide();
        } else if (pageView != null && pageView.renderer != null
                && pageView.renderer.rechargeHolder != null
                && pageView.renderer.rechargeHolder.rootView != null
                && pageView.renderer.rechargeHolder.rootView.getVisibility() == View.VISIBLE) {
            pageView.renderer.rechargeHolder.onPageHide();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // After the superclass teardown, a visible recharge page gets its own onDestroy.
        super.onDestroy();
        if (pageController != null && pageController.pageMode == PageMode.SCROLL) {
            ViewHolderRecharge rh = findVisibleRechargeHolder();
            if (rh != null && rh.rootView != null && rh.rootView.getVisibility() == View.VISIBLE)
                rh.onDestroy();
        } else if (pageView != null && pageView.renderer != null
                && pageView.renderer.rechargeHolder != null
                && pageView.renderer.rechargeHolder.rootView != null
                && pageView.renderer.rechargeHolder.rootView.getVisibility() == View.VISIBLE) {
            pageView.renderer.rechargeHolder.onDestroy();
        }
    }

    @Override
    public void share() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    /**
     * Completes a scroll-mode chapter load started by loadChapter. It holds the activity until
     * finish runs and then drops it, so a second call does nothing.
     */
    public static class ScrollChapterCallback implements ReaderLauncher.ChapterLoadCallback {
        public ReadActivity activity;
        private BookChapter chapter;
        private boolean jumpToMark, jumpToPage, keepScrollPosition;

        /**
         * Parameters map by position: isOpenBook to jumpToMark, isAPage to jumpToPage, and
         * jumpToPage2 to keepScrollPosition, which is later passed to adapter.loadPages.
         */
        public ScrollChapterCallback(ReadActivity activity, BookChapter chapter, boolean isOpenBook, boolean isAPage, boolean jumpToPage2) {
            this.activity = activity;
            this.chapter = chapter;
            this.jumpToMark = isOpenBook;
            this.jumpToPage = isAPage;
            this.keepScrollPosition = jumpToPage2;
        }

        @Override
        public void finish(boolean success) {
            // Ignored once the activity reference is dropped or the reader has left scroll mode.
            if (activity == null) return;
            if (activity.pageMode != PageMode.SCROLL) return;
            LoadingDialogManager.dismissCurrent();
            // Replaces all loaded pages with the new chapter's pages, or, on failure, with one
            // placeholder item made by newPageItem(chapter id, 0, 4).
            activity.pageContents.clear();
            if (success) {
                activity.pageContents.addAll(activity.adapter.loadPages(chapter, keepScrollPosition));
            } else {
                activity.pageContents.add(activity.adapter.newPageItem(chapter.chapter_id, 0, 4));
            }
            activity.adapter.notifyDataSetChanged();
            // The default start page is 1 when the chapter is the first in the list, and 0
            // otherwise.
            int signalIndex = 0;
            if (activity.pageController != null && activity.pageController.chapterList != null && !activity.pageController.chapterList.isEmpty() && chapter != null && activity.pageController.chapterList.get(0).chapter_id == chapter.chapter_id) {
                signalIndex = 1;
            }
            // On a successful load that asks for it, the start page comes from a page position.
            // That is the bookmark's coordinate when jumpToMark is set and the intent's mark_id
            // names a stored bookmark, and otherwise the chapter's saved page position. A non-zero
            // position is mapped to a page index and clamped to the last page. A page with
            // lineCount 3 is stepped over forward, or backward when it is the last page. Example:
            // five pages with index 4 at lineCount 3 give index 3.
            if (success && (jumpToMark || jumpToPage)) {
                int pagePos = 0;
                if (jumpToMark) {
                    long markId = activity.getIntent().getLongExtra("mark_id", 0L);
                    if (markId > 0) {
                        BookMarkBean bookMark = BookDbHelper.getBookMark(markId);
                        if (bookMark != null) {
                            pagePos = bookMark.getCoordinate();
                        } else {
                            pagePos = chapter.getPagePos();
                        }
                    } else {
                        pagePos = chapter.getPagePos();
                    }
                } else {
                    pagePos = chapter.getPagePos();
                }
                if (pagePos != 0) {
                    signalIndex = ReaderLauncher.getInstance().getPageIndex(pagePos, activity.pageContents);
                }
                if (signalIndex >= activity.pageContents.size()) {
                    signalIndex = activity.pageContents.size() - 1;
                }
                if (activity.pageContents.get(signalIndex).lineCount == 3) {
                    if (signalIndex + 1 < activity.pageContents.size()) {
                        signalIndex++;
                    } else {
                        signalIndex--;
                    }
                }
            }
            // Tells the controller about the switch from the adapter's previous chapter, then
            // makes this chapter and page current; the title is cleared for page 0.
            if (activity.pageController != null) {
                activity.pageController.updateChapter(chapter, activity.adapter != null && activity.adapter.currentChapter != null ? activity.adapter.currentChapter.chapter_id : 0L, chapter != null ? chapter.chapter_id : 0L);
            }
            activity.adapter.currentChapter = chapter;
            activity.adapter.currentItem = activity.pageContents.size() > signalIndex ? activity.pageContents.get(signalIndex) : null;
            activity.adapter.updateTitle(signalIndex == 0 ? null : activity.adapter.currentItem);
            // Scrolls the start page to the top, lowers the loading flags raised by loadChapter,
            // and preloads both neighbouring chapters around that page.
            activity.layoutManager.scrollToPositionWithOffset(signalIndex, 0);
            activity.isRecommendFailed = false;
            activity.isPaused = false;
            activity.adapter.loadPreviousChapterAndScroll(true, signalIndex, false);
            activity.adapter.loadNextChapterAndScroll(true, signalIndex, false);
            // Only an open-book load also fetches the full chapter list.
            if (jumpToMark) {
                activity.loadMoreChapters();
            }
            activity.hideLoadingAnim();
            // Dropping the reference makes any later call return at once.
            activity = null;
        }
    }
}
