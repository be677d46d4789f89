/*
 * Attaches the views of the book-info activity's layout to the activity's fields and sends clicks
 * from five controls to the activity's one getEvent handler. The constructor looks up each view by
 * id under the source view and casts it to the field's type. For each clickable view it also keeps
 * a private reference, so that unbind can remove that view's listener later. A missing id, or a
 * view of the wrong type, makes the lookup throw, and the error message names the field or method.
 * unbind clears everything exactly once; a second call throws because target is already null.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.CustomNestedScrollView;
import com.dalsato.story.ui.view.viewpager.ViewPager;

public class DalsatoBookInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is set to null in unbind, which is how a repeated
   * unbind is detected.
   */
  private DalsatoBookInfoActivity target;

  /**
   * These views are held only so unbind can remove their click listeners; the back and add-shelf
   * views have no activity field, so these are the only references to them here.
   */
  private View addShelfLayoutView;

  private View startReadLayoutView;

  private View downLayoutView;

  private View backLayoutView;

  private View shareLayoutView;

  /**
   * Uses the window's decor view as the lookup root so that the whole activity layout is searched;
   * if the content view is not set yet, the ids are absent and the required lookups throw.
   */
  public DalsatoBookInfoActivity_ViewBinding(DalsatoBookInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoBookInfoActivity_ViewBinding(final DalsatoBookInfoActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_book_info_layout, "field 'layout'", RelativeLayout.class);
    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_book_info_toolbar_layout, "field 'toolBarLayout'", RelativeLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.activity_book_info_toolbar_title, "field 'toolBarTitle'", TextView.class);
    // The view is looked up once without a type so the same View can be cast into the field and
    // also stored for listener removal; the message string names both the field and the method for
    // the error text.
    view = Utils.findRequiredView(source, R.id.activity_Book_info_start_read_layout, "field 'bottomStartReadTv' and method 'getEvent'");
    target.bottomStartReadTv = Utils.castView(view, R.id.activity_Book_info_start_read_layout, "field 'bottomStartReadTv'", FrameLayout.class);
    startReadLayoutView = view;
    // The debouncing listener drops a second tap that arrives before it resets, so getEvent does
    // not run twice for one double tap; all five listeners call the same getEvent, which has to
    // tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.activity_book_info_scrollview, "field 'scrollView'", CustomNestedScrollView.class);
    target.scrollViewChildLayout = Utils.findRequiredViewAsType(source, R.id.activity_book_info_scrollview_child_layout, "field 'scrollViewChildLayout'", LinearLayout.class);
    target.topViewpager = Utils.findRequiredViewAsType(source, R.id.activity_book_info_top_viewpager, "field 'topViewpager'", ViewPager.class);
    target.bottomViewpager = Utils.findRequiredViewAsType(source, R.id.activity_book_info_bottom_viewpager, "field 'bottomViewpager'", ViewPager.class);
    target.activityBookInfoLinearBottom = Utils.findRequiredViewAsType(source, R.id.activity_book_info_linear_bottom, "field 'activityBookInfoLinearBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_book_info_toolbar_down_layout, "field 'activityBookInfoToolbarDownLayout' and method 'getEvent'");
    target.activityBookInfoToolbarDownLayout = Utils.castView(view, R.id.activity_book_info_toolbar_down_layout, "field 'activityBookInfoToolbarDownLayout'", RelativeLayout.class);
    downLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_book_info_toolbar_share_layout, "field 'activityBookInfoToolbarShareLayout' and method 'getEvent'");
    target.activityBookInfoToolbarShareLayout = Utils.castView(view, R.id.activity_book_info_toolbar_share_layout, "field 'activityBookInfoToolbarShareLayout'", RelativeLayout.class);
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    // The back layout is bound for clicks only and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.activity_book_info_toolbar_back_layout, "method 'getEvent'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_Book_info_add_shelf_layout, "method 'getEvent'");
    addShelfLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    // The list order is back, down, share, add-shelf; required lookups never return null, so the
    // filter removes nothing and the list always holds these four in this order, which any
    // index-based use depends on.
    target.imageViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_book_info_toolbar_back_img, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_book_info_toolbar_down_img, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_book_info_toolbar_share_img, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_Book_info_add_shelf_img, "field 'imageViewList'", ImageView.class));
    // The order is the add-shelf text, then the start-read text.
    target.textViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_Book_info_add_shelf_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_Book_info_start_read, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    // The field is nulled before any cleanup, so a repeated unbind fails the null check instead of
    // clearing twice.
    DalsatoBookInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity keeps no view references after unbind.
    target.layout = null;
    target.toolBarLayout = null;
    target.toolBarTitle = null;
    target.bottomStartReadTv = null;
    target.scrollView = null;
    target.scrollViewChildLayout = null;
    target.topViewpager = null;
    target.bottomViewpager = null;
    target.activityBookInfoLinearBottom = null;
    target.activityBookInfoToolbarDownLayout = null;
    target.activityBookInfoToolbarShareLayout = null;
    target.imageViewList = null;
    target.textViewList = null;

    // Removing the listeners stops the views from holding anonymous listeners that still reference
    // the activity.
    startReadLayoutView.setOnClickListener(null);
    startReadLayoutView = null;
    downLayoutView.setOnClickListener(null);
    downLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    addShelfLayoutView.setOnClickListener(null);
    addShelfLayoutView = null;
  }
}
