/*
 * Binds MineFragment.ViewHolder to the header layout. The constructor looks up each required view
 * under source, assigns it to the holder's fields, and routes taps on six views to the holder's
 * onClick; unbind reverses all of it. The binding keeps its own references to the six clickable
 * views so unbind can detach their listeners after the holder's fields have been nulled.
 * Construction must come first, and unbind may run once: after it, target is null and a second
 * call throws.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;

public class MineFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MineFragment.ViewHolder target;

  /**
   * Clickable views are kept apart from target because several have no field on the holder, yet
   * unbind still has to clear their listeners.
   */
  private View viewTopUpLayout;

  private View viewLoginLayout;

  private View viewBottomButton;

  private View viewCouponLayout;

  private View viewDetailLayout;

  private View viewCurrencyLayout;

  public MineFragment$ViewHolder_ViewBinding(final MineFragment.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup finds the view by id under source and casts it to the given class. The
    // quoted description names the field in the error raised when the id is absent or the type
    // does not match, so a layout missing any of these ids fails here rather than later.
    target.headBg = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_bg, "field 'headBg'", ImageView.class);
    target.headContentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_content_layout, "field 'headContentLayout'", LinearLayout.class);
    target.headUserAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_user_avatar, "field 'headUserAvatar'", RoundImageView.class);
    target.headUserName = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_user_name, "field 'headUserName'", TextView.class);
    target.headUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_user_info_layout, "field 'headUserInfoLayout'", LinearLayout.class);
    target.headUserInfoId = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_user_info_id, "field 'headUserInfoId'", TextView.class);
    target.headUserInfoVipMark = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_user_info_vip_mark, "field 'headUserInfoVipMark'", ImageView.class);
    target.headLoginIntoImg = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_login_into_img, "field 'headLoginIntoImg'", ImageView.class);
    target.list_ad_view_layout = Utils.findRequiredViewAsType(source, R.id.list_ad_view_layout, "field 'list_ad_view_layout'", FrameLayout.class);
    target.headWalletInfoLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_info_layout, "field 'headWalletInfoLayout'", LinearLayout.class);
    target.headWalletLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_layout, "field 'headWalletLayout'", LinearLayout.class);
    target.headWalletCouponLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_coupon_container_layout, "field 'headWalletCouponLayout'", ConstraintLayout.class);
    // One lookup serves both the headWalletTopUpLayout field and the click handler, so the same
    // View object is cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_mine_head_wallet_goto_vip_layout, "field 'headWalletTopUpLayout' and method 'onClick'");
    target.headWalletTopUpLayout = Utils.castView(view, R.id.fragment_mine_head_wallet_goto_vip_layout, "field 'headWalletTopUpLayout'", FrameLayout.class);
    viewTopUpLayout = view;
    // Each listener forwards the tapped view to target.onClick, which switches on its id. The
    // debouncing base class filters rapid repeat taps before onClick applies its own 400 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginTipsGuideTv = Utils.findRequiredViewAsType(source, R.id.login_tips_guide_tv, "field 'loginTipsGuideTv'", TextView.class);
    // Views bound only for clicks get no holder field. The local is reused for each of them and
    // stored in its own member.
    view = Utils.findRequiredView(source, R.id.fragment_mine_head_login_layout, "method 'onClick'");
    viewLoginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_head_wallet_info_to_detail_layout, "method 'onClick'");
    viewDetailLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_head_wallet_currency_layout, "method 'onClick'");
    viewCurrencyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_head_wallet_coupon_layout, "method 'onClick'");
    viewCouponLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bottom button is looked up here for clicks and again below as element 0 of
    // headWalletInfoButtonList; both lookups return the same view.
    view = Utils.findRequiredView(source, R.id.fragment_mine_head_wallet_goto_vip_bottom_btn, "method 'onClick'");
    viewBottomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Argument order fixes the list indices MineFragment relies on: 0 title, 1 currency name, 2
    // currency value, 3 coupon name, 4 coupon value. listFilteringNull drops null entries, but
    // every lookup here is required, so all five are present.
    target.headWalletInfoTextList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_info_title, "field 'headWalletInfoTextList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_currency_name, "field 'headWalletInfoTextList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_currency_value, "field 'headWalletInfoTextList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_coupon_name, "field 'headWalletInfoTextList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_coupon_value, "field 'headWalletInfoTextList'", TextView.class));
    // Index 0 is the bottom button and index 1 the right button. MineFragment styles both but
    // toggles the visibility of index 0 only.
    target.headWalletInfoButtonList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_goto_vip_bottom_btn, "field 'headWalletInfoButtonList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_mine_head_wallet_goto_vip_right_btn, "field 'headWalletInfoButtonList'", TextView.class));
  }

  @Override
  public void unbind() {
    MineFragment.ViewHolder target = this.target;
    // target is read and cleared first, so a second unbind throws instead of nulling an already
    // released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBg = null;
    target.headContentLayout = null;
    target.headUserAvatar = null;
    target.headUserName = null;
    target.headUserInfoLayout = null;
    target.headUserInfoId = null;
    target.headUserInfoVipMark = null;
    target.headLoginIntoImg = null;
    target.list_ad_view_layout = null;
    target.headWalletInfoLayout = null;
    target.headWalletLayout = null;
    target.headWalletCouponLayout = null;
    target.headWalletTopUpLayout = null;
    target.loginTipsGuideTv = null;
    target.headWalletInfoTextList = null;
    target.headWalletInfoButtonList = null;

    // Listeners are cleared before the references are dropped, so the views stop holding anonymous
    // listeners that capture the holder.
    viewTopUpLayout.setOnClickListener(null);
    viewTopUpLayout = null;
    viewLoginLayout.setOnClickListener(null);
    viewLoginLayout = null;
    viewDetailLayout.setOnClickListener(null);
    viewDetailLayout = null;
    viewCurrencyLayout.setOnClickListener(null);
    viewCurrencyLayout = null;
    viewCouponLayout.setOnClickListener(null);
    viewCouponLayout = null;
    viewBottomButton.setOnClickListener(null);
    viewBottomButton = null;
  }
}
