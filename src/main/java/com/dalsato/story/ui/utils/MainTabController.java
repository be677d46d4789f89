/*
 * Drives the main screen's bottom tabs: it appends four page fragments to the caller's list, puts
 * them into the ViewPager through MainPagerAdapter, and listens to the RadioGroup for selections.
 * On construction, it picks the shelf tab if a last-read book is found in BookDbHelper or the
 * launch came from a notification, and the store tab otherwise. Each check change then switches
 * the page without animation, rotates that tab's floating dialog, shows queued pop dialogs and
 * sends analytics events. A Boolean tag on each button marks checks made by code, so that only
 * user taps produce the "home_bottom_*" click events.
 */
package com.dalsato.story.ui.utils;

import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.VisibilityEvent;
import com.dalsato.story.popdialog.PopDialogHelper;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.bookadapter.MainPagerAdapter;
import com.dalsato.story.ui.fragment.MainFragment;
import com.dalsato.story.ui.fragment.MineFragment;
import com.dalsato.story.ui.fragment.ShelfFragment;
import com.dalsato.story.ui.fragment.TaskCenterFragment;
import com.dalsato.story.ui.view.CustomScrollViewPager;
import com.dalsato.story.ui.view.RadioButton;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页tab切换
 */

public class MainTabController implements RadioGroup.OnCheckedChangeListener {
    /**
     * Cleared after the first shelf selection, so VisibilityEvent is posted only when the shelf is
     * selected again later.
     */
    private boolean isFirstSelection = true;
    private final List<Fragment> fragments;
    /**
     * Static and shared by every instance; switchToTab writes it, and onCheckedChanged reads it as
     * the previous tab before switching.
     */
    public static int currentPosition;
    private final DalsatoMainActivity activity;
    private final CustomScrollViewPager viewPager;
    private boolean hasPendingSwitch = false;
    public static boolean sTabsInitialized = false;
    /**
     * The position-0 fragment created by addFragments, kept for refreshShelfFragment.
     */
    private MainFragment mainFragment;

    public MainTabController(DalsatoMainActivity activity, List<Fragment> fragments, CustomScrollViewPager viewPager, RadioGroup radioGroup, boolean isFromNotification) {
        this.activity = activity;
        // The fragments must be added to the caller's list before the adapter is built from that
        // same list.
        addFragments(fragments);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        this.fragments = fragments;
        this.viewPager = viewPager;
        // The listener is registered before the initial setChecked calls below, so the initial
        // selection can also run onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        MainPagerAdapter adapter = new MainPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);

        long lastReadBookId = 0;
        String bookId = PrefsUtils.getString(DalsatoApplication.instance, "last_read_book_id", "");
        if(!TextUtils.isEmpty(bookId)){
            try {
                // An empty or unparsable stored id leaves lastReadBookId at 0, and a value of 0 or
                // below skips the database lookup.
                lastReadBookId = Long.parseLong(bookId);
            }catch (Exception e){}
        }

        Object book = null;
        if(lastReadBookId > 0){
            book = BookDbHelper.getBook(lastReadBookId);
        }
        if(book!=null){
            // switchToTab runs before setChecked, so currentPosition already equals the new tab.
            // If the handler runs during setChecked, oldPosition equals that tab and the
            // floating-dialog rotation is skipped for this first display.
            switchToTab(0);

            RadioButton radioButton = radioGroup.findViewById(R.id.activity_main_Bookshelf);
            // The tag is true only around setChecked. A handler run in between reads true and
            // skips the "home_bottom_library" click event, and resetting it to false makes later
            // taps count.
            radioButton.setTag(R.id.activity_main_Bookshelf,true);
            radioButton.setChecked(true);
            radioButton.setTag(R.id.activity_main_Bookshelf,false);
            //书架
            activity.setSignPageType("3");

        }else if(isFromNotification){
            // A notification launch also opens the shelf, with the same tag handling as the
            // last-read case.
            switchToTab(0);
            RadioButton radioButton = radioGroup.findViewById(R.id.activity_main_Bookshelf);
            radioButton.setTag(R.id.activity_main_Bookshelf,true);
            radioButton.setChecked(true);
            radioButton.setTag(R.id.activity_main_Bookshelf,false);
            //书架
            activity.setSignPageType("3");
        } else {
            // 无最后阅读记录：默认选中发现
            switchToTab(1);
            // Same tag handling for the store button, so this default selection does not count as
            // a "home_bottom_discover" tap.
            RadioButton radioButton = radioGroup.findViewById(R.id.activity_main_Bookstore);
            radioButton.setTag(R.id.activity_main_Bookstore,true);
            radioButton.setChecked(true);
            radioButton.setTag(R.id.activity_main_Bookstore,false);
            //书城
            activity.setSignPageType("1");
        }


        // 使用post确保在viewPager初始化完成后再设置
        viewPager.post(() -> {
            // The limit equals the list size (4 after addFragments), so the ViewPager keeps every
            // tab's page alive once it has been created.
            setOffscreenLimit(viewPager, fragments);
        });

    }

    //设置ViewPager的预加载
    private static void setOffscreenLimit(CustomScrollViewPager viewPager, List fragments){
        //预加载数量
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void addFragments(List<Fragment> fragments) {
        // Index 0 is MainFragment(1), the shelf page, and index 1 is MainFragment(2), the store
        // page. These indices must match the positions used in switchToTab and onCheckedChanged.
        mainFragment = new MainFragment(1);
        fragments.add(mainFragment);
        fragments.add(new MainFragment(2));
        fragments.add(new TaskCenterFragment());
        fragments.add(new MineFragment());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Captured before switchToTab overwrites the static field, so each case can tell a real
        // tab change from a reselection.
        int oldPosition = MainTabController.currentPosition;
        switch (checkedId) {
            case R.id.activity_main_Bookstore: {//首页的书城列表
                switchToTab(1);

                StatusBarUtils.adaptStatusIcons(activity);
                // The guide is marked as shown only once the store fragment has child fragments.
                MainFragment store = (MainFragment) fragments.get(1);
                if (store.fragments.size() > 0) {
                    store.markGuideShown();
                }

                MainFragment mainFragment = (MainFragment) fragments.get(1);
                if (oldPosition != 1 && mainFragment != null) {
                    // Type-two dialogs rotate by page offset: with an offset of 5 and 3 dialogs,
                    // index 5 % 3 = 2 is shown and the offset becomes 3, so the next visit shows
                    // index 0. With no dialogs, null is passed.
                    int size =PopDialogHelper.countTypeTwoDialogs("1");
                    if (size>0) {
                        int selectedIndex =  mainFragment.getPageOffset() % size;
                        mainFragment.showFloatingDialog(PopDialogHelper.findTypeTwoDialog("1",selectedIndex));
                        mainFragment.setPageOffset(selectedIndex +1);
                    }else {
                        mainFragment.showFloatingDialog(null);
                    }
                    mainFragment.refreshTaskCoins();
                }
                // The string keys used in this file are "1" for the store, "3" for the shelf, "4"
                // for the task center and "2" for the profile tab.
                if(PopDialogHelper.countTypeOneDialogs("1")>0){
                    PopDialogHelper.showPopDialog(activity, "1");
                }

                //统计事件
                RadioButton radioButton = null;
                if(activity!=null){
                    radioButton = activity.findViewById(R.id.activity_main_Bookstore);
                }
                // A true tag means setChecked was called by code (see the constructor), so the
                // click event is skipped. The tag is then reset, and the page-show event is still
                // sent.
                Boolean isHomeBottomDiscover = false;
                if(radioButton!=null) {
                    Object object = radioButton.getTag(R.id.activity_main_Bookstore);
                    if (object != null) {
                        isHomeBottomDiscover = (Boolean) object;
                    }
                }
                if(!isHomeBottomDiscover){
                    AnalyticsTracker.track(activity, "home_bottom_discover");
                }
                if (radioButton!=null) radioButton.setTag(R.id.activity_main_Bookstore, false);
                AnalyticsTracker.track(activity,"discover_page_show");

                if(activity != null) {
                    // Only the store tab updates the last-read tip; the other tabs hide it.
                    activity.updateLastReadTip();
                }

            }
            break;
            case R.id.activity_main_Bookshelf: {//书架
                StatusBarUtils.adaptStatusIcons(activity);
                switchToTab(0);
                MainFragment shelf = (MainFragment) fragments.get(0);
                if (oldPosition != 0 && shelf != null) {
                    // Same offset rotation as the store tab, keyed by "3".
                    int size = PopDialogHelper.countTypeTwoDialogs("3");
                    if (size > 0) {
                        int selectedIndex = shelf.getPageOffset() % size;
                        shelf.showFloatingDialog(PopDialogHelper.findTypeTwoDialog("3", selectedIndex));
                        shelf.setPageOffset(selectedIndex + 1);
                    } else {
                        shelf.showFloatingDialog(null);
                    }
                    shelf.refreshTaskCoins();
                }
                if (PopDialogHelper.countTypeOneDialogs("3") > 0) {
                    PopDialogHelper.showPopDialog(activity, "3");
                }

                // Skipped on the first shelf selection, which is normally the one made by the
                // constructor.
                if (!isFirstSelection) {
                    // EventBus 发送事件
                    org.greenrobot.eventbus.EventBus.getDefault().post(new VisibilityEvent(true));
                }
                //统计事件
                RadioButton bookshelf = null;
                if (activity != null) {
                    bookshelf = activity.findViewById(R.id.activity_main_Bookshelf);
                }
                Boolean bookshelfSelected = false;
                if (bookshelf != null) {
                    Object object = bookshelf.getTag(R.id.activity_main_Bookshelf);
                    if (object != null) {
                        bookshelfSelected = (Boolean) object;
                    }
                }
                if (!bookshelfSelected) {
                    AnalyticsTracker.track(activity, "home_bottom_library");
                }
                if (bookshelf != null) bookshelf.setTag(R.id.activity_main_Bookshelf, false);
                AnalyticsTracker.track(activity, "library_page_show");
                isFirstSelection = false;

                if (activity != null) {
                    activity.hideLastReadTip();
                }
            }
            break;
            case R.id.activity_main_taskCenter: {//活动
                StatusBarUtils.adaptStatusIcons(activity);
                switchToTab(2);
                TaskCenterFragment taskCenter = (TaskCenterFragment) fragments.get(2);
                if (oldPosition != 2 && taskCenter != null) {
                    int size =PopDialogHelper.countTypeTwoDialogs("4");
                    if (size>0) {
                        // The task center rotates on its saved position instead of a page offset;
                        // the arithmetic is the same modulo-and-advance.
                        int selectedIndex = taskCenter.getSavedPosition() % size;
                        taskCenter.showFloatingDialog(PopDialogHelper.findTypeTwoDialog("4",selectedIndex));
                        taskCenter.setSavedPosition(selectedIndex + 1);
                    }else{
                        taskCenter.showFloatingDialog(null);
                    }
                }
                // 切换到 Tab 时刷新任务数据
                if (taskCenter != null && taskCenter.isAdded()) {
                    // The isAdded check avoids loading before the fragment is attached, which can
                    // happen on the constructor's early selection.
                    taskCenter.loadData();
                }
                if (activity != null) {
                    activity.hideLastReadTip();
                }
                if(PopDialogHelper.countTypeOneDialogs("4")>0){
                    PopDialogHelper.showPopDialog(activity, "4");
                }
                //统计事件
                RadioButton radioButton = null;
                if(activity!=null){
                    radioButton = activity.findViewById(R.id.activity_main_taskCenter);
                }
                Boolean isHomeBottomWelfare = false;
                if(radioButton!=null) {
                    Object object = radioButton.getTag(R.id.activity_main_taskCenter);
                    if (object != null) {
                        isHomeBottomWelfare = (Boolean) object;
                    }
                }
                if(!isHomeBottomWelfare) {
                    AnalyticsTracker.track(activity, "home_bottom_welfare");
                }
                if (radioButton!=null) radioButton.setTag(R.id.activity_main_taskCenter, false);
                // The page-show event always carries source "bottom_tab_click", including for
                // selections made by code.
                Map<String, Object> source = new HashMap<>();
                source.put("source", "bottom_tab_click");
                AnalyticsTracker.track(activity,"welfare_page_show", source);
            }
            break;
            case R.id.activity_main_mine: {//“我的”
                StatusBarUtils.adaptStatusIcons(activity);
                switchToTab(3);
                MineFragment mine = (MineFragment) fragments.get(3);
                if (oldPosition != 3 && mine != null) {
                    int size =PopDialogHelper.countTypeTwoDialogs("2");
                    if (size>0) {
                        // The profile tab rotates on its selected index and shows the dialog
                        // through showFloatingActivity.
                        int selectedIndex = mine.getSelectedIndex() % size;
                        mine.showFloatingActivity(PopDialogHelper.findTypeTwoDialog("2",selectedIndex));
                        mine.setSelectedIndex(selectedIndex + 1);
                    }else{
                        mine.showFloatingActivity(null);
                    }
                }
                if(PopDialogHelper.countTypeOneDialogs("2")>0){
                    PopDialogHelper.showPopDialog(activity, "2");
                }
                //统计事件
                RadioButton radioButton = null;
                if(activity!=null){
                    radioButton = activity.findViewById(R.id.activity_main_mine);
                }
                Boolean isHomeBottomProfile = false;
                if(radioButton!=null) {
                    Object object = radioButton.getTag(R.id.activity_main_mine);
                    if (object != null) {
                        isHomeBottomProfile = (Boolean) object;
                    }
                }
                if(!isHomeBottomProfile) {
                    AnalyticsTracker.track(activity, "home_bottom_profile");
                }
                if (radioButton!=null) radioButton.setTag(R.id.activity_main_mine, false);
                Map<String, Object> source = new HashMap<>();
                source.put("source", "bottom_tab_click");
                AnalyticsTracker.track(activity,"profile_page_show", source);
            
                if(activity != null) {
                    activity.hideLastReadTip();
                }
                
            }
            break;
        }
    }

    /**
     * 切换到指定 tab，不做左右滑动动画。
     *
     * @param position ViewPager 的页索引（与 fragments 顺序一致）
     */
    private void switchToTab(int position) {
        // Only the shelf (0) and store (1) positions are saved under "MainCurrentPosition";
        // selecting tab 2 or 3 leaves the last saved value in place.
        MainTabController.currentPosition = position;
        viewPager.setCurrentItem(position, false);
        if(position == 0 || position==1) {
            PrefsUtils.putInt(activity, "MainCurrentPosition", position);
        }
    }

    /**
     * 刷新当前页面
     */
    public void refreshCurrentPage() {
        // 根据当前选中的 Tab 刷新对应的 Fragment
        if (currentPosition == 3) {//MineFragment
            // Only the task center (2) and profile (3) tabs reload here; positions 0 and 1 do
            // nothing.
            MineFragment mineFragment = (MineFragment) fragments.get(currentPosition);
            mineFragment.loadData();
        } else if (currentPosition == 2) {//TaskCenterFragment
            TaskCenterFragment taskCenterFragment = (TaskCenterFragment) fragments.get(currentPosition);
            taskCenterFragment.loadData();
        }
    }

    /**
     * Runs only when the user is logged in and the network is available. It casts the child
     * fragment at mainFragment.currentPosition to ShelfFragment, so that child must be a
     * ShelfFragment.
     */
    private void refreshShelfFragment() {
        if(LoginUtils.isLoggedIn(activity) && NetworkUtils.isNetworkAvailable(activity)) {
            if(mainFragment!=null){
                ShelfFragment shelfFragment = (ShelfFragment) mainFragment.fragments.get(mainFragment.currentPosition);
                shelfFragment.loadData();
            }
        }
    }
}
