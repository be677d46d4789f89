/*
 * Looks up the reading screen's views by resource id, stores them into fields of the given
 * ReadActivity, and attaches click handlers that all forward to that activity's single onClick
 * method. The constructor does all the binding in one pass over a root view, and unbind later
 * undoes it. Views that receive a listener are also kept in this object's own fields, because
 * unbind needs them to detach the listeners even after the activity's fields have been nulled. The
 * activity is the shared state between the two methods. unbind may run only once per binding,
 * after the constructor has completed.
 */
package com.dalsato.story.ui.read.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalsato.story.R;
import com.dalsato.story.ui.read.page.PageView;
import com.dalsato.story.ui.view.drawer.DrawerWithViewPagerLayout;
import com.dalsato.story.ui.view.reward.RewardProgressLayout;
import com.dalsato.story.ui.view.seekBar.DragSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

public class ReadActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is nulled by unbind, and unbind treats null as "already
     * unbound", so this field is also the guard against a second call.
     */
    private ReadActivity boundActivity;
    /**
     * This field and the sixteen below hold the views that received a click listener. They exist
     * only so that unbind can call setOnClickListener(null) on exactly those views. Several of
     * them are never stored in any activity field.
     */
    private View drawerImageView;
    private View topMenuView;
    private View bottomView;
    private View bottomSeekLayoutView;
    private View addCollectLayoutView;
    private View skipLastView;
    private View skipNextView;
    private View skipLastLayoutView;
    private View skipNextLayoutView;
    private View rewardToolbarView;
    private View downToolbarView;
    private View moreToolbarView;
    private View topBackLayoutView;
    private View dayNightView;
    private View directoryView;
    private View commentView;
    private View settingView;

    /**
     * Uses the window's decor view as the search root, so ids are looked up across the whole
     * window. The content view must already be set when this runs, or the required lookups find
     * nothing and throw.
     */
    public ReadActivity_ViewBinding(ReadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup goes through Butter Knife's required-view helpers, which throw
     * IllegalStateException when an id is absent or the view has the wrong class. The quoted
     * description string is used only to build that error message. So this constructor either
     * binds everything or fails partway, leaving some fields set and some not.
     */
    public ReadActivity_ViewBinding(final ReadActivity target, View source) {
        this.boundActivity = target;
        // findRequiredViewAsType combines the lookup and the cast in one call. It is used for
        // views that only need a field. Clickable views below use the separate findRequiredView
        // then castView steps, because the uncast View is also kept for the listener.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.activity_read_drawer_layout, "field 'drawerLayout'", DrawerWithViewPagerLayout.class);
        target.drawerContentLayout = Utils.findRequiredViewAsType(source, R.id.activity_read_left_drawer_layout, "field 'drawerContentLayout'", LinearLayoutCompat.class);
        target.drawerLayoutCover = Utils.findRequiredViewAsType(source, R.id.activity_read_left_drawer_catalog_mark_cover, "field 'drawerLayoutCover'", ImageView.class);
        target.drawerLayoutSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_read_left_drawer_catalog_mark_smartTabLayout, "field 'drawerLayoutSmartTabLayout'", SmartTabLayout.class);
        // The description names both the field and the onClick method. A missing id therefore
        // reports both bindings that depend on it.
        View view = Utils.findRequiredView(source, R.id.activity_read_left_drawer_catalog_mark_img, "field 'drawerLayoutImg' and method 'onClick'");
        target.drawerLayoutImg = Utils.castView(view, R.id.activity_read_left_drawer_catalog_mark_img, "field 'drawerLayoutImg'", ImageView.class);
        // The raw View is stored here, not only the cast ImageView in the activity. That keeps the
        // listener detachable in unbind independently of the activity's field.
        this.drawerImageView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so double taps
        // do not call onClick twice. Each listener in this constructor calls the same
        // target.onClick. The activity can only tell the sources apart through the View argument
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.1
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_read_left_drawer_catalog_mark_viewPager, "field 'viewPager'", ViewPager.class);
        target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_PageView, "field 'mPvPage'", PageView.class);
        target.pageViewLayout = Utils.findRequiredViewAsType(source, R.id.read_pageView_layout, "field 'pageViewLayout'", RelativeLayout.class);
        target.batteryLayout = Utils.findRequiredViewAsType(source, R.id.read_pageView_battery_layout, "field 'batteryLayout'", ConstraintLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.read_smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.read_recyclerView, "field 'recyclerView'", RecyclerView.class);
        // This view is stored into the activity as a plain View with no cast. The layout may
        // therefore use any view class for it.
        View view2 = Utils.findRequiredView(source, R.id.activity_read_top_menu, "field 'activity_read_top_menu' and method 'onClick'");
        target.activity_read_top_menu = view2;
        this.topMenuView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.2
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same pattern as the top menu: an uncast View field on the activity plus a click
        // listener.
        View view3 = Utils.findRequiredView(source, R.id.activity_read_bottom_view, "field 'activity_read_bottom_view' and method 'onClick'");
        target.activity_read_bottom_view = view3;
        this.bottomView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.3
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View with no listener. Nothing in unbind beyond nulling the field is
        // needed for it.
        target.read_page_setting_guide_layout = Utils.findRequiredView(source, R.id.read_page_setting_guide_layout, "field 'read_page_setting_guide_layout'");
        // This view is cast to LinearLayout for the activity field and also gets a listener. The
        // layout must declare it as a LinearLayout, or castView throws.
        View view4 = Utils.findRequiredView(source, R.id.book_read_bottom_skip_seekBar_layout, "field 'readBottomSeekLayout' and method 'onClick'");
        target.readBottomSeekLayout = Utils.castView(view4, R.id.book_read_bottom_skip_seekBar_layout, "field 'readBottomSeekLayout'", LinearLayout.class);
        this.bottomSeekLayoutView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.4
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.readBottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.book_read_bottom_option_layout, "field 'readBottomBtnLayout'", ConstraintLayout.class);
        // Uncast View with no listener, unlike the seek bar layout above, which is also clickable.
        target.book_read_bottom_skip_layout = Utils.findRequiredView(source, R.id.book_read_bottom_skip_layout, "field 'book_read_bottom_skip_layout'");
        target.skipSeekBar = Utils.findRequiredViewAsType(source, R.id.book_read_bottom_skip_seekBar, "field 'skipSeekBar'", DragSeekBar.class);
        // The add-collect layout is cast to LinearLayout and clickable. Its title text view is
        // bound separately below.
        View view5 = Utils.findRequiredView(source, R.id.book_read_bottom_add_collect_layout, "field 'readAddCollectLayout' and method 'onClick'");
        target.readAddCollectLayout = Utils.castView(view5, R.id.book_read_bottom_add_collect_layout, "field 'readAddCollectLayout'", LinearLayout.class);
        this.addCollectLayoutView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.5
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.readAddCollectText = Utils.findRequiredViewAsType(source, R.id.book_read_bottom_add_collect_title, "field 'readAddCollectText'", TextView.class);
        // These two views are bound as plain Views without listeners.
        target.activity_read_firstread = Utils.findRequiredView(source, R.id.activity_read_firstread, "field 'activity_read_firstread'");
        target.activity_read_new_firstread = Utils.findRequiredView(source, R.id.activity_read_new_firstread, "field 'activity_read_new_firstread'");
        target.auto_read_progress_bar = Utils.findRequiredViewAsType(source, R.id.auto_read_progress_bar, "field 'auto_read_progress_bar'", ProgressBar.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.activity_read_buttom_ad_layout, "field 'adLayout'", FrameLayout.class);
        target.rewardProgressLayout = Utils.findRequiredViewAsType(source, R.id.read_rewardProgressLayout, "field 'rewardProgressLayout'", RewardProgressLayout.class);
        target.bookReadLoad = Utils.findRequiredViewAsType(source, R.id.book_read_load_image, "field 'bookReadLoad'", ImageView.class);
        target.frameLayout_ad_cache = Utils.findRequiredViewAsType(source, R.id.frameLayout_ad_cache, "field 'frameLayout_ad_cache'", FrameLayout.class);
        // From here to the end of the listener section, views are bound only for their click
        // handler. The activity gets no field for them at this point, so this binding object holds
        // the only reference used to clear their listeners.
        View view6 = Utils.findRequiredView(source, R.id.book_read_bottom_skip_last, "method 'onClick'");
        this.skipLastView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.6
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Several of these click-only ids are looked up again at the end of the constructor. There
        // they are cast and placed into the activity's view lists, so the activity can still reach
        // them.
        View view7 = Utils.findRequiredView(source, R.id.book_read_bottom_skip_next, "method 'onClick'");
        this.skipNextView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.7
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.book_read_bottom_skip_last_layout, "method 'onClick'");
        this.skipLastLayoutView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.8
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.book_read_bottom_skip_next_layout, "method 'onClick'");
        this.skipNextLayoutView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.9
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The three toolbar views bound for clicks here reappear in readToolBarLayouts. The
        // listener-owning view and the list element are the same View object.
        View view10 = Utils.findRequiredView(source, R.id.toolbar_into_reward, "method 'onClick'");
        this.rewardToolbarView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.10
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.toolbar_into_down, "method 'onClick'");
        this.downToolbarView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.11
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.toolbar_into_more, "method 'onClick'");
        this.moreToolbarView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.12
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view13 = Utils.findRequiredView(source, R.id.activity_read_top_back_layout, "method 'onClick'");
        this.topBackLayoutView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.13
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The day/night toggle is also listed in readImageViews below. The layout must therefore
        // declare it as an ImageView, or the later cast fails even though this lookup succeeds.
        View view14 = Utils.findRequiredView(source, R.id.activity_read_change_day_night, "method 'onClick'");
        this.dayNightView = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.14
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The directory, comment and setting images are bound for clicks here and again as
        // ImageViews in readImageViews.
        View view15 = Utils.findRequiredView(source, R.id.book_read_bottom_directory_image, "method 'onClick'");
        this.directoryView = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.15
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view16 = Utils.findRequiredView(source, R.id.book_read_bottom_comment_image, "method 'onClick'");
        this.commentView = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.16
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view17 = Utils.findRequiredView(source, R.id.book_read_bottom_setting_image, "method 'onClick'");
        this.settingView = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() { // from class: com.dalsato.story.ui.read.activity.ReadActivity_ViewBinding.17
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // listFilteringNull builds a list from the arguments in the order given and skips null
        // entries. Required lookups never return null, so each list here has one entry per id. For
        // example, this one has three entries: name, author and status.
        target.drawerLayoutTextList = Utils.listFilteringNull((TextView) Utils.findRequiredViewAsType(source, R.id.activity_read_left_drawer_catalog_mark_name, "field 'drawerLayoutTextList'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.activity_read_left_drawer_catalog_mark_author, "field 'drawerLayoutTextList'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.activity_read_left_drawer_catalog_mark_status, "field 'drawerLayoutTextList'", TextView.class));
        // Two RelativeLayouts, in the order: main layout first, then the top layout.
        target.scRecyclerViewLayouts = Utils.listFilteringNull((RelativeLayout) Utils.findRequiredViewAsType(source, R.id.read_SCRecyclerView_layout, "field 'scRecyclerViewLayouts'", RelativeLayout.class), (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.read_SCRecyclerView_top_Layout, "field 'scRecyclerViewLayouts'", RelativeLayout.class));
        // Four entries. The first three are the clickable toolbar views bound above. The fourth,
        // the update-notification view, has no click listener in this class.
        target.readToolBarLayouts = Utils.listFilteringNull((RelativeLayout) Utils.findRequiredViewAsType(source, R.id.toolbar_into_reward, "field 'readToolBarLayouts'", RelativeLayout.class), (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.toolbar_into_down, "field 'readToolBarLayouts'", RelativeLayout.class), (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.toolbar_into_more, "field 'readToolBarLayouts'", RelativeLayout.class), (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.toolbar_into_update_notification, "field 'readToolBarLayouts'", RelativeLayout.class));
        // Nine ImageViews in the order written. Code that indexes into this list depends on that
        // order, so a reorder here shifts every index. Five of the entries are also click targets
        // bound earlier.
        target.readImageViews = Utils.listFilteringNull((ImageView) Utils.findRequiredViewAsType(source, R.id.activity_read_top_back_image, "field 'readImageViews'", ImageView.class), (ImageView) Utils.findRequiredViewAsType(source, R.id.toolbar_into_reward_image, "field 'readImageViews'", ImageView.class), (ImageView) Utils.findRequiredViewAsType(source, R.id.toolbar_into_down_image, "field 'readImageViews'", ImageView.class), (ImageView) Utils.findRequiredViewAsType(source, R.id.toolbar_into_more_image, "field 'readImageViews'", ImageView.class), (ImageView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_directory_image, "field 'readImageViews'", ImageView.class), (ImageView) Utils.findRequiredViewAsType(source, R.id.activity_read_change_day_night, "field 'readImageViews'", ImageView.class), (ImageView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_setting_image, "field 'readImageViews'", ImageView.class), (ImageView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_comment_image, "field 'readImageViews'", ImageView.class), (ImageView) Utils.findRequiredViewAsType(source, R.id.toolbar_into_update_notification_image, "field 'readImageViews'", ImageView.class));
        // Both ids were bound earlier only for clicks. Here they must also cast to TextView, so
        // changing their class in the layout breaks this line, not the earlier lookups.
        target.readTextViews = Utils.listFilteringNull((TextView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_skip_last, "field 'readTextViews'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_skip_next, "field 'readTextViews'", TextView.class));
        // Two entries: the seek bar title first, then the progress text.
        target.seekBarTips = Utils.listFilteringNull((TextView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_skip_title, "field 'seekBarTips'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_skip_progress, "field 'seekBarTips'", TextView.class));
        // Two loading indicators, for the "last" skip button and the "next" skip button, in that
        // order.
        target.skipLoad = Utils.listFilteringNull((AVLoadingIndicatorView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_skip_last_load, "field 'skipLoad'", AVLoadingIndicatorView.class), (AVLoadingIndicatorView) Utils.findRequiredViewAsType(source, R.id.book_read_bottom_skip_next_load, "field 'skipLoad'", AVLoadingIndicatorView.class));
    }

    /**
     * Reverses the constructor. It clears the activity's view fields so the views can be
     * collected, then detaches every listener this object attached. Code in the activity that
     * reads these fields after this call sees null.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        ReadActivity target = this.boundActivity;
        // A second call, or a call after the constructor failed before setting this field, ends
        // here with an exception and not a silent no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other work, so the guard above already reports "cleared" even if a
        // later step in this method throws.
        this.boundActivity = null;
        target.drawerLayout = null;
        target.drawerContentLayout = null;
        target.drawerLayoutCover = null;
        target.drawerLayoutSmartTabLayout = null;
        target.drawerLayoutImg = null;
        target.viewPager = null;
        target.mPvPage = null;
        target.pageViewLayout = null;
        target.batteryLayout = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.activity_read_top_menu = null;
        target.activity_read_bottom_view = null;
        target.read_page_setting_guide_layout = null;
        target.readBottomSeekLayout = null;
        target.readBottomBtnLayout = null;
        target.book_read_bottom_skip_layout = null;
        target.skipSeekBar = null;
        target.readAddCollectLayout = null;
        target.readAddCollectText = null;
        target.activity_read_firstread = null;
        target.activity_read_new_firstread = null;
        target.auto_read_progress_bar = null;
        target.adLayout = null;
        target.rewardProgressLayout = null;
        target.bookReadLoad = null;
        target.frameLayout_ad_cache = null;
        // Only the list references are dropped. The views inside, including click targets, are not
        // touched here. Their listeners are cleared through this object's own fields below.
        target.drawerLayoutTextList = null;
        target.scRecyclerViewLayouts = null;
        target.readToolBarLayouts = null;
        target.readImageViews = null;
        target.readTextViews = null;
        target.seekBarTips = null;
        target.skipLoad = null;
        // Each listener captured the activity, so removing it breaks the reference from the view
        // back to the activity. This relies on the constructor having completed, since any of
        // these fields would still be null if a lookup had thrown first.
        this.drawerImageView.setOnClickListener(null);
        this.drawerImageView = null;
        this.topMenuView.setOnClickListener(null);
        this.topMenuView = null;
        this.bottomView.setOnClickListener(null);
        this.bottomView = null;
        this.bottomSeekLayoutView.setOnClickListener(null);
        this.bottomSeekLayoutView = null;
        this.addCollectLayoutView.setOnClickListener(null);
        this.addCollectLayoutView = null;
        this.skipLastView.setOnClickListener(null);
        this.skipLastView = null;
        this.skipNextView.setOnClickListener(null);
        this.skipNextView = null;
        this.skipLastLayoutView.setOnClickListener(null);
        this.skipLastLayoutView = null;
        this.skipNextLayoutView.setOnClickListener(null);
        this.skipNextLayoutView = null;
        this.rewardToolbarView.setOnClickListener(null);
        this.rewardToolbarView = null;
        this.downToolbarView.setOnClickListener(null);
        this.downToolbarView = null;
        this.moreToolbarView.setOnClickListener(null);
        this.moreToolbarView = null;
        this.topBackLayoutView.setOnClickListener(null);
        this.topBackLayoutView = null;
        this.dayNightView.setOnClickListener(null);
        this.dayNightView = null;
        this.directoryView.setOnClickListener(null);
        this.directoryView = null;
        this.commentView.setOnClickListener(null);
        this.commentView = null;
        // Last of the sixteen listener removals. After this, the binding holds no view or activity
        // references.
        this.settingView.setOnClickListener(null);
        this.settingView = null;
    }
}
