/*
 * Binds views from the target activity's layout to its fields, and routes five clickable views to
 * the activity's single click handler. The constructor looks each view up by id in the given root
 * and assigns it to the activity, grouping some views into lists. It keeps its own references to
 * the clickable views. unbind() then nulls every activity field it set and detaches those
 * listeners. Construct once after the layout is set, and call unbind at most once.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class DalsatoBookEndRecommendActivity_ViewBinding implements Unbinder {
  private DalsatoBookEndRecommendActivity target;

  /**
   * Only the five click targets are kept here, because unbind must reach them again to remove
   * their listeners; every other view lives only on the activity.
   */
  private View commentLayoutView;

  private View rewardLayoutView;

  private View shareLayoutView;

  private View storeView;

  private View backLayoutView;

  public DalsatoBookEndRecommendActivity_ViewBinding(DalsatoBookEndRecommendActivity target) {
    // The window's decor view is the search root, so every bound id must already be in the
    // activity's content when this runs, usually after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoBookEndRecommendActivity_ViewBinding(final DalsatoBookEndRecommendActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view has the wrong type. Removing or retyping any of these ids in the layout
    // therefore fails here at bind time, not later at use.
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_book_end_recommend_layout, "field 'layout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.book_end_recommend_toolbar, "field 'toolbar'", RelativeLayout.class);
    target.commentCounts = Utils.findRequiredViewAsType(source, R.id.book_end_recommend_goto_comment_count, "field 'commentCounts'", TextView.class);
    target.book_end_recommend_goto_reward_text = Utils.findRequiredViewAsType(source, R.id.book_end_recommend_goto_reward_text, "field 'book_end_recommend_goto_reward_text'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.book_end_recommend_recyclerView, "field 'recyclerView'", SCRecyclerView.class);
    target.bookUpdateReminderSwitchLayout = Utils.findRequiredView(source, R.id.book_update_reminder_switch_layout, "field 'bookUpdateReminderSwitchLayout'");
    target.bookUpdateReminderSwitchImageView = Utils.findRequiredViewAsType(source, R.id.book_update_reminder_switch_btn, "field 'bookUpdateReminderSwitchImageView'", ImageView.class);
    target.bookUpdateTimeLayout = Utils.findRequiredView(source, R.id.book_info_update_time_layout, "field 'bookUpdateTimeLayout'");
    target.bookUpdateTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.book_info_update_time, "field 'bookUpdateTimeTitleTv'", TextView.class);
    target.bookUpdateTimeTextTv = Utils.findRequiredViewAsType(source, R.id.book_info_update_text, "field 'bookUpdateTimeTextTv'", TextView.class);
    // All five click views call the same onEndRecommendClick, so that method has to tell them
    // apart by v.getId(). DebouncingOnClickListener drops extra taps that arrive before its posted
    // re-enable runs, so a fast double tap fires once.
    view = Utils.findRequiredView(source, R.id.book_end_recommend_toolbar_back_layout, "method 'onEndRecommendClick'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndRecommendClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_end_recommend_toolbar_store, "method 'onEndRecommendClick'");
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndRecommendClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_end_recommend_goto_comment_layout, "method 'onEndRecommendClick'");
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndRecommendClick(v);
      }
    });
    // This reward layout is also placed in the layouts list below, so the list entry and
    // rewardLayoutView are the same View object; the share layout is shared the same way.
    view = Utils.findRequiredView(source, R.id.book_end_recommend_goto_reward_layout, "method 'onEndRecommendClick'");
    rewardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndRecommendClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_end_recommend_goto_share_layout, "method 'onEndRecommendClick'");
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndRecommendClick(v);
      }
    });
    // Each list's order follows the argument order. For example, topTextViews index 0 is the
    // title, 1 the status and 2 the description. Reordering these arguments changes which view
    // each index reaches. The required lookups throw rather than return null, so no entry is
    // dropped by the null filter.
    target.topTextViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_toolbar_title, "field 'topTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_toolbar_status, "field 'topTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_toolbar_dec, "field 'topTextViews'", TextView.class));
    target.imageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_toolbar_back_img, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_toolbar_store_img, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_goto_comment_img, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_goto_reward_img, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_goto_share_img, "field 'imageViews'", ImageView.class));
    target.layouts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_goto_reward_layout, "field 'layouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.book_end_recommend_goto_share_layout, "field 'layouts'", LinearLayout.class));
    // Divider lines are bound as plain View because only visibility or background-style calls are
    // needed on them.
    target.lines = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.book_end_recommend_goto_reward_line, "field 'lines'"), 
        Utils.findRequiredView(source, R.id.book_end_recommend_goto_share_line, "field 'lines'"));
  }
  
  @Override
  public void unbind() {
    DalsatoBookEndRecommendActivity target = this.target;
    // A second unbind throws instead of silently succeeding, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a failure part way still marks this binding as used.
    this.target = null;
    
    target.layout = null;
    target.toolbar = null;
    target.commentCounts = null;
    target.book_end_recommend_goto_reward_text = null;
    target.recyclerView = null;
    target.bookUpdateReminderSwitchLayout = null;
    target.bookUpdateReminderSwitchImageView = null;
    target.bookUpdateTimeLayout = null;
    target.bookUpdateTimeTitleTv = null;
    target.bookUpdateTimeTextTv = null;
    target.topTextViews = null;
    target.imageViews = null;
    target.layouts = null;
    target.lines = null;
    
    // Each anonymous listener captures the activity. Removing it stops a view that outlives the
    // activity from keeping the activity reachable through its listener.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
    rewardLayoutView.setOnClickListener(null);
    rewardLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
  }
}
