/*
 * Wires an activity's layout to its fields and click handler in one constructor pass, and tears
 * that wiring down in unbind. Each id is resolved under a root view and cast to the field's
 * declared type before it is stored on the target. Five of those views also get a debouncing
 * listener that forwards the clicked view to target.getEvent. The binding keeps its own references
 * to those five views so unbind can detach the listeners afterwards. unbind may run once; a second
 * call throws.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dalsato.story.R;
import com.dalsato.story.ui.view.smart.SmartTabLayout;

/**
 * Binds the views of DalsatoComicInfoActivity's layout into its fields and routes five clicks to
 * getEvent; unbind reverses both. Every lookup is required, so a layout missing any of these ids
 * fails in this constructor, not at first use.
 */
public class DalsatoComicInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields to clear. It is null after unbind, and that null is
   * how a repeated call is detected.
   */
  private DalsatoComicInfoActivity target;

  /**
   * Same view as the activity's topbar field. It is kept here because unbind clears the activity
   * fields before it removes listeners, so those fields can't be used for that.
   */
  private View topbarDownView;

  private View topbarShareView;

  private View goOnReadView;

  private View shoucangView;

  /**
   * The back button has no field on the activity, so this is its only stored reference and the
   * only way unbind can remove its listener.
   */
  private View backView;

  /**
   * Searches the whole window, so the content view must already be set. Otherwise the first
   * required lookup throws and the constructor fails.
   */
  public DalsatoComicInfoActivity_ViewBinding(DalsatoComicInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView throws IllegalStateException naming the field when an id is absent, and
   * castView throws when the found view has another type. Either one aborts construction part-way,
   * leaving only the earlier fields set on the target.
   */
  public DalsatoComicInfoActivity_ViewBinding(final DalsatoComicInfoActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each click-bound view passes through it so one instance can be
    // stored on the target, kept in this binding and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.activity_comic_info_topbar_downlayout, "field 'activity_comic_info_topbar_downlayout' and method 'getEvent'");
    target.activity_comic_info_topbar_downlayout = Utils.castView(view, R.id.activity_comic_info_topbar_downlayout, "field 'activity_comic_info_topbar_downlayout'", RelativeLayout.class);
    topbarDownView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // through a post to the main thread. A second tap on any of the five targets before that post
    // runs is dropped rather than delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners call the same getEvent with the clicked view, so getEvent must branch
        // on the view's id.
        target.getEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_comic_info_topbar_sharelayout, "field 'activity_comic_info_topbar_sharelayout' and method 'getEvent'");
    target.activity_comic_info_topbar_sharelayout = Utils.castView(view, R.id.activity_comic_info_topbar_sharelayout, "field 'activity_comic_info_topbar_sharelayout'", RelativeLayout.class);
    topbarShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    // The layout id carries a 2 suffix while the field name and messages do not. Renaming the id
    // means editing both this lookup and the cast on the next line, which repeats the id for its
    // error message.
    view = Utils.findRequiredView(source, R.id.fragment_comicinfo_current_goonread2, "field 'fragment_comicinfo_current_goonread' and method 'getEvent'");
    target.fragment_comicinfo_current_goonread = Utils.castView(view, R.id.fragment_comicinfo_current_goonread2, "field 'fragment_comicinfo_current_goonread'", TextView.class);
    goOnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    target.fragment_comicinfo_current_chaptername = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_current_chaptername, "field 'fragment_comicinfo_current_chaptername'", TextView.class);
    target.activity_book_info_content_cover = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_cover, "field 'activity_book_info_content_cover'", ImageView.class);
    target.activity_comic_info_top_bookname = Utils.findRequiredViewAsType(source, R.id.activity_comic_info_top_bookname, "field 'activity_comic_info_top_bookname'", TextView.class);
    target.activity_book_info_content_name = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_name, "field 'activity_book_info_content_name'", TextView.class);
    target.activity_book_info_content_author = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_author, "field 'activity_book_info_content_author'", TextView.class);
    target.activity_book_info_content_total_hot = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_total_hot, "field 'activity_book_info_content_total_hot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_book_info_content_shoucang, "field 'activity_book_info_content_shoucang' and method 'getEvent'");
    target.activity_book_info_content_shoucang = Utils.castView(view, R.id.activity_book_info_content_shoucang, "field 'activity_book_info_content_shoucang'", TextView.class);
    shoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    target.activity_book_info_content_shoucannum = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_shoucannum, "field 'activity_book_info_content_shoucannum'", TextView.class);
    target.activity_book_info_content_tag = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_tag, "field 'activity_book_info_content_tag'", LinearLayout.class);
    target.activity_book_info_content_cover_bg = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_cover_bg, "field 'activity_book_info_content_cover_bg'", ImageView.class);
    // Looked up without a type argument, so any view type satisfies this field, unlike cover_bg
    // just above, which must be an ImageView.
    target.activity_book_info_content_cover_bg2 = Utils.findRequiredView(source, R.id.activity_book_info_content_cover_bg2, "field 'activity_book_info_content_cover_bg2'");
    target.fragment_comicinfo_viewpage = Utils.findRequiredViewAsType(source, R.id.fragment_comicinfo_viewpage, "field 'fragment_comicinfo_viewpage'", ViewPager.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_comic_info_layout, "field 'layout'", RelativeLayout.class);
    target.activity_comic_info_AppBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_comic_info_AppBarLayout, "field 'activity_comic_info_AppBarLayout'", AppBarLayout.class);
    target.selectionXTabBgLayout = Utils.findRequiredViewAsType(source, R.id.comic_info_XTabLayout_layout, "field 'selectionXTabBgLayout'", RelativeLayout.class);
    target.public_selection_XTabLayout = Utils.findRequiredViewAsType(source, R.id.comic_info_XTabLayout, "field 'public_selection_XTabLayout'", SmartTabLayout.class);
    // The field name and layout id differ here: the view is found by public_list_line_id.
    target.selectionLine = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'selectionLine'");
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_comic_info_topBar_layout, "field 'topBarLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comic_info_current_layout, "field 'bottomLayout'", LinearLayout.class);
    target.activity_comic_info_view = Utils.findRequiredView(source, R.id.activity_comic_info_view, "field 'activity_comic_info_view'");
    target.activityComicInfoCoordinatorlayout = Utils.findRequiredViewAsType(source, R.id.activity_comic_info_coordinatorlayout, "field 'activityComicInfoCoordinatorlayout'", CoordinatorLayout.class);
    // Listener-only binding: the message names only the method, and no field on the activity
    // receives this view.
    view = Utils.findRequiredView(source, R.id.titlebar_back, "method 'getEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local and the field nulled before any clearing, so a second unbind throws at the
    // check even if this one stops part-way.
    DalsatoComicInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field on the activity, so code in the activity that reads these fields
    // after unbind sees null.
    target.activity_comic_info_topbar_downlayout = null;
    target.activity_comic_info_topbar_sharelayout = null;
    target.fragment_comicinfo_current_goonread = null;
    target.fragment_comicinfo_current_chaptername = null;
    target.activity_book_info_content_cover = null;
    target.activity_comic_info_top_bookname = null;
    target.activity_book_info_content_name = null;
    target.activity_book_info_content_author = null;
    target.activity_book_info_content_total_hot = null;
    target.activity_book_info_content_shoucang = null;
    target.activity_book_info_content_shoucannum = null;
    target.activity_book_info_content_tag = null;
    target.activity_book_info_content_cover_bg = null;
    target.activity_book_info_content_cover_bg2 = null;
    target.fragment_comicinfo_viewpage = null;
    target.layout = null;
    target.activity_comic_info_AppBarLayout = null;
    target.selectionXTabBgLayout = null;
    target.public_selection_XTabLayout = null;
    target.selectionLine = null;
    target.topBarLayout = null;
    target.bottomLayout = null;
    target.activity_comic_info_view = null;
    target.activityComicInfoCoordinatorlayout = null;

    // Each anonymous listener captures target. Leaving them set would keep the activity reachable
    // from these views for as long as the views themselves are referenced.
    topbarDownView.setOnClickListener(null);
    topbarDownView = null;
    topbarShareView.setOnClickListener(null);
    topbarShareView = null;
    goOnReadView.setOnClickListener(null);
    goOnReadView = null;
    shoucangView.setOnClickListener(null);
    shoucangView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
