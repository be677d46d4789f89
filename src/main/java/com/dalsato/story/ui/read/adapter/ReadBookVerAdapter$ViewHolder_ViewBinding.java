/*
 * Connects the views of one item_readbook_ver row to the fields of a ReadBookVerAdapter.ViewHolder
 * and routes clicks on three of those views to its onViewClicked. The constructor looks up every
 * view in the inflated source, fills the holder's single-view fields and its ordered view lists,
 * and keeps the three clickable views. unbind uses those stored views to detach their listeners,
 * and it can run only once after construction: it nulls the holder's fields and forgets the stored
 * views.
 */
package com.dalsato.story.ui.read.adapter;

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
import com.dalsato.story.ui.view.RoundImageView;

public class ReadBookVerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a second unbind call is detected.
   */
  private ReadBookVerAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also the first entry of
   * bottomRewardLayouts below.
   */
  private View rewardLayoutView;

  private View commentLayoutView;

  private View tryTextView;

  /**
   * Each findRequiredView lookup throws an IllegalStateException naming the quoted field or method
   * when the id is missing from source, so the inflated layout must contain every id used here.
   */
  public ReadBookVerAdapter$ViewHolder_ViewBinding(final ReadBookVerAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.itemFrameLayout = Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_layout, "field 'itemFrameLayout'", FrameLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.purchaseLayout = Utils.findRequiredView(source, R.id.item_readbook_ver_content_layout_purchase, "field 'purchaseLayout'");
    target.rechargeLayout = Utils.findRequiredView(source, R.id.read_recharge_root_layout, "field 'rechargeLayout'");
    target.bottomAuthorLayout = Utils.findRequiredViewAsType(source, R.id.book_author_layout, "field 'bottomAuthorLayout'", LinearLayout.class);
    target.bottomAuthorLine = Utils.findRequiredView(source, R.id.book_author_line, "field 'bottomAuthorLine'");
    target.bottomAuthorImage = Utils.findRequiredViewAsType(source, R.id.book_author_image, "field 'bottomAuthorImage'", RoundImageView.class);
    target.bottomRewardLine = Utils.findRequiredView(source, R.id.book_bottom_first_line, "field 'bottomRewardLine'");
    target.firstPageLayout = Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_first_page_layout, "field 'firstPageLayout'", FrameLayout.class);
    target.firstCoverImage = Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_first_page_cover, "field 'firstCoverImage'", ImageView.class);
    target.firstAuthorLine = Utils.findRequiredView(source, R.id.item_readbook_ver_first_page_author_line, "field 'firstAuthorLine'");
    target.firstAuthorNoteLayout = Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_first_page_author_note_layout, "field 'firstAuthorNoteLayout'", LinearLayout.class);
    // The reward row, the comment row and the try text all forward clicks to onViewClicked, which
    // tells them apart by view id; DebouncingOnClickListener drops clicks that arrive in quick
    // succession before doClick runs.
    view = Utils.findRequiredView(source, R.id.book_bottom_reward_layout, "method 'onViewClicked'");
    rewardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_bottom_comment_layout, "method 'onViewClicked'");
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_readbook_ver_try_text, "method 'onViewClicked'");
    tryTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // List order fixes the indexes the adapter reads: contentTexts 0 is the title and 1 the body,
    // and bottomRewardTexts 1 and 3 carry the reward and comment counts. listFilteringNull leaves
    // out null entries, but every lookup here is required, so each list has its full length.
    target.contentTexts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_content_layout_title, "field 'contentTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_content_layout_content, "field 'contentTexts'", TextView.class));
    target.bottomAuthorTexts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.book_author_name, "field 'bottomAuthorTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_author_title, "field 'bottomAuthorTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_author_content, "field 'bottomAuthorTexts'", TextView.class));
    target.bottomRewardLayouts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.book_bottom_reward_layout, "field 'bottomRewardLayouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.book_bottom_comment_layout, "field 'bottomRewardLayouts'", LinearLayout.class));
    target.bottomRewardTexts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.book_bottom_reward_top_tv, "field 'bottomRewardTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_bottom_reward_bottom_tv, "field 'bottomRewardTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_bottom_comment_top_tv, "field 'bottomRewardTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_bottom_comment_bottom_tv, "field 'bottomRewardTexts'", TextView.class));
    target.firstAuthorTexts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_first_page_book_name, "field 'firstAuthorTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_first_page_author_note1, "field 'firstAuthorTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_first_page_author_note2, "field 'firstAuthorTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_readbook_ver_first_page_author_note3, "field 'firstAuthorTexts'", TextView.class));
  }

  @Override
  public void unbind() {
    ReadBookVerAdapter.ViewHolder target = this.target;
    // The first call nulls target, so any later call stops here instead of clearing fields of a
    // holder it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFrameLayout = null;
    target.contentLayout = null;
    target.purchaseLayout = null;
    target.rechargeLayout = null;
    target.bottomAuthorLayout = null;
    target.bottomAuthorLine = null;
    target.bottomAuthorImage = null;
    target.bottomRewardLine = null;
    target.firstPageLayout = null;
    target.firstCoverImage = null;
    target.firstAuthorLine = null;
    target.firstAuthorNoteLayout = null;
    target.contentTexts = null;
    target.bottomAuthorTexts = null;
    target.bottomRewardLayouts = null;
    target.bottomRewardTexts = null;
    target.firstAuthorTexts = null;

    // The listeners are anonymous classes that reference the holder, so removing them stops the
    // views from keeping it reachable.
    rewardLayoutView.setOnClickListener(null);
    rewardLayoutView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
    tryTextView.setOnClickListener(null);
    tryTextView = null;
  }
}
