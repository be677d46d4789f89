/*
 * Binds the main activity's views for Butter Knife. The constructor looks up each required view
 * under the source view and assigns it, type-checked, to the matching activity field; unbind nulls
 * every one of those fields again. A lookup that finds no view, or a view of another type, fails
 * at construction instead of leaving a null field. Each binding object can be unbound once,
 * because the cleared target makes a second call throw.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.CustomScrollViewPager;
import com.dalsato.story.ui.view.RadioButton;

import eightbitlab.com.blurview.BlurView;

public class DalsatoMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private DalsatoMainActivity target;

  /**
   * Searches the whole window through its decor view, so the activity's content must already be
   * set or the required lookups fail.
   */
  public DalsatoMainActivity_ViewBinding(DalsatoMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoMainActivity_ViewBinding(DalsatoMainActivity target, View source) {
    this.target = target;

    // The description string is used only in the error message when the view is missing or has the
    // wrong type.
    target.activity_main_FrameLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_FrameLayout, "field 'activity_main_FrameLayout'", CustomScrollViewPager.class);
    target.activity_main_RadioGroup = Utils.findRequiredViewAsType(source, R.id.activity_main_RadioGroup, "field 'activity_main_RadioGroup'", RadioGroup.class);
    target.activity_main_Bookshelf = Utils.findRequiredViewAsType(source, R.id.activity_main_Bookshelf, "field 'activity_main_Bookshelf'", RadioButton.class);
    target.activity_main_Bookstore = Utils.findRequiredViewAsType(source, R.id.activity_main_Bookstore, "field 'activity_main_Bookstore'", RadioButton.class);
    target.activity_main_taskCenter = Utils.findRequiredViewAsType(source, R.id.activity_main_taskCenter, "field 'activity_main_taskCenter'", RadioButton.class);
    target.activity_main_mine = Utils.findRequiredViewAsType(source, R.id.activity_main_mine, "field 'activity_main_mine'", RadioButton.class);
    target.taskCenterGuideView = Utils.findRequiredViewAsType(source, R.id.main_task_center_guide_layout, "field 'taskCenterGuideView'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.lastReadProgressTipLayout = Utils.findRequiredView(source, R.id.last_read_progress_tip_layout, "field 'lastReadProgressTipLayout'");
    target.lastReadProgressTipBookCoverIv = Utils.findRequiredViewAsType(source, R.id.last_read_progress_tip_book_cover, "field 'lastReadProgressTipBookCoverIv'", ImageView.class);
    target.lastReadProgressTipBookNameTv = Utils.findRequiredViewAsType(source, R.id.last_read_progress_tip_book_name, "field 'lastReadProgressTipBookNameTv'", TextView.class);
    target.lastReadProgressTipBookChapterTv = Utils.findRequiredViewAsType(source, R.id.last_read_progress_tip_book_chapter, "field 'lastReadProgressTipBookChapterTv'", TextView.class);
    target.lastReadProgressTipCloseBtn = Utils.findRequiredViewAsType(source, R.id.last_read_progress_tip_close_btn, "field 'lastReadProgressTipCloseBtn'", ImageView.class);
    target.lastReadProgressTipContinueBtn = Utils.findRequiredViewAsType(source, R.id.last_read_progress_tip_continue, "field 'lastReadProgressTipContinueBtn'", TextView.class);
    target.lastReadProgressTipBlurView = Utils.findRequiredViewAsType(source, R.id.last_read_progress_tip_blur_view, "field 'lastReadProgressTipBlurView'", BlurView.class);
  }

  @Override
  public void unbind() {
    DalsatoMainActivity target = this.target;
    // A second unbind on the same object throws here rather than nulling fields of an activity it
    // no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // activity reachable.
    this.target = null;

    target.activity_main_FrameLayout = null;
    target.activity_main_RadioGroup = null;
    target.activity_main_Bookshelf = null;
    target.activity_main_Bookstore = null;
    target.activity_main_taskCenter = null;
    target.activity_main_mine = null;
    target.taskCenterGuideView = null;
    target.lastReadProgressTipLayout = null;
    target.lastReadProgressTipBookCoverIv = null;
    target.lastReadProgressTipBookNameTv = null;
    target.lastReadProgressTipBookChapterTv = null;
    target.lastReadProgressTipCloseBtn = null;
    target.lastReadProgressTipContinueBtn = null;
    target.lastReadProgressTipBlurView = null;
  }
}
