/*
 * Wires ViewHolderRewardMonthlyComment to its layout: it finds each view by id under source,
 * stores it in the holder's fields, and attaches click listeners to the reward and comment rows
 * that call onAudioInfoClick. It keeps its own references to the two clickable views, so unbind
 * can detach their listeners even after the holder's fields are nulled. unbind must run only once;
 * a repeated call throws.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ViewHolderRewardMonthlyComment_ViewBinding implements Unbinder {
  private ViewHolderRewardMonthlyComment target;

  /**
   * Kept apart from target.reward and target.comment because those are set to null before the
   * listeners are removed.
   */
  private View rewardView;
  private View commentView;

  public ViewHolderRewardMonthlyComment_ViewBinding(ViewHolderRewardMonthlyComment target,
      View source) {
    this.target = target;

    target.firstLine = Utils.findRequiredView(source, R.id.book_bottom_first_line, "field 'firstLine'");
    // Holds the raw View so that it can be stored and given a listener, while castView turns the
    // same view into the LinearLayout field.
    View rewardView;
    target.reward = Utils.castView(rewardView = Utils.findRequiredView(source, R.id.book_bottom_reward_layout, "field 'reward' and method 'onAudioInfoClick'"), R.id.book_bottom_reward_layout, "field 'reward'", LinearLayout.class);
    this.rewardView = rewardView;
    // ButterKnife's debouncing listener adds its own short click filter on top of the holder's 400
    // ms check.
    rewardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The listener keeps a reference to the holder until unbind removes it, so clicks still
        // reach onAudioInfoClick after construction.
        target.onAudioInfoClick(view);
      }
    });
    View commentView;
    target.comment = Utils.castView(commentView = Utils.findRequiredView(source, R.id.book_bottom_comment_layout, "field 'comment' and method 'onAudioInfoClick'"), R.id.book_bottom_comment_layout, "field 'comment'", LinearLayout.class);
    this.commentView = commentView;
    commentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAudioInfoClick(view);
      }
    });
    target.rewardTopTv = Utils.findRequiredViewAsType(source, R.id.book_bottom_reward_top_tv, "field 'rewardTopTv'", TextView.class);
    target.rewardBottomTv = Utils.findRequiredViewAsType(source, R.id.book_bottom_reward_bottom_tv, "field 'rewardBottomTv'", TextView.class);
    target.commentTopTv = Utils.findRequiredViewAsType(source, R.id.book_bottom_comment_top_tv, "field 'commentTopTv'", TextView.class);
    target.commentBottomTv = Utils.findRequiredViewAsType(source, R.id.book_bottom_comment_bottom_tv, "field 'commentBottomTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolderRewardMonthlyComment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstLine = null;
    target.reward = null;
    target.comment = null;
    target.rewardTopTv = null;
    target.rewardBottomTv = null;
    target.commentTopTv = null;
    target.commentBottomTv = null;

    // Uses the binding's own view references, because the holder's fields were already nulled
    // above.
    rewardView.setOnClickListener(null);
    rewardView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
