/*
 * Connects each view field of ExitReaderRecommendPopDialog to its view in the inflated layout and
 * later releases those fields. The constructor looks up every id in the source view and assigns
 * the result to the matching field. unbind sets the same fields back to null so the dialog stops
 * holding the views. ButterKnife.bind in the dialog's onCreateView finds this class by its name.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.viewpager.ViewPager;

public class ExitReaderRecommendPopDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  private ExitReaderRecommendPopDialog target;

  @UiThread
  public ExitReaderRecommendPopDialog_ViewBinding(ExitReaderRecommendPopDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change breaks binding at once.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_content_layout, "field 'contentLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_top_layout, "field 'topLayout'", FrameLayout.class);
    target.topBookNameTv = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_top_book_name, "field 'topBookNameTv'", TextView.class);
    target.topCloseIv = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_top_close, "field 'topCloseIv'", ImageView.class);
    target.contentNestedScrollView = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_content_scrollview, "field 'contentNestedScrollView'", NestedScrollView.class);
    target.contentNestedLinearLayout = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_scrollview_child_layout, "field 'contentNestedLinearLayout'", LinearLayout.class);
    target.topViewPager = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_top_viewpager, "field 'topViewPager'", ViewPager.class);
    target.bottomViewPager = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_bottom_viewpager, "field 'bottomViewPager'", ViewPager.class);
    target.activityBookInfoLinearBottom = Utils.findRequiredViewAsType(source, R.id.activity_book_info_linear_bottom, "field 'activityBookInfoLinearBottom'", LinearLayout.class);
    // addShelfLayout is declared as a plain View, so no type check is done for it.
    target.addShelfLayout = Utils.findRequiredView(source, R.id.activity_Book_info_add_shelf_layout, "field 'addShelfLayout'");
    target.addShelfImageView = Utils.findRequiredViewAsType(source, R.id.activity_Book_info_add_shelf_img, "field 'addShelfImageView'", ImageView.class);
    target.addShelfTitleTextView = Utils.findRequiredViewAsType(source, R.id.activity_Book_info_add_shelf_tv, "field 'addShelfTitleTextView'", TextView.class);
    target.startReadLayout = Utils.findRequiredViewAsType(source, R.id.activity_Book_info_start_read_layout, "field 'startReadLayout'", FrameLayout.class);
    target.startReadTextView = Utils.findRequiredViewAsType(source, R.id.activity_Book_info_start_read, "field 'startReadTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitReaderRecommendPopDialog target = this.target;
    // A second unbind call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is reset here, so a field added to one list also has to
    // be added to the other.
    target.contentLayout = null;
    target.topLayout = null;
    target.topBookNameTv = null;
    target.topCloseIv = null;
    target.contentNestedScrollView = null;
    target.contentNestedLinearLayout = null;
    target.topViewPager = null;
    target.bottomViewPager = null;
    target.activityBookInfoLinearBottom = null;
    target.addShelfLayout = null;
    target.addShelfImageView = null;
    target.addShelfTitleTextView = null;
    target.startReadLayout = null;
    target.startReadTextView = null;
  }
}
