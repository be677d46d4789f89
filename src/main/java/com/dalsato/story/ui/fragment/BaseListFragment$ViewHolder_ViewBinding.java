/*
 * Binds the fields of BaseListFragment.ViewHolder to the views found under one source view, and
 * routes clicks on the confirm button to the holder's getEvent. The constructor does all lookups
 * at once, and any missing view makes the required-view calls fail. unbind reverses the work: it
 * nulls every bound field and removes the click listener. A binding can be unbound only once.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.banner.ConvenientBanner;

public class BaseListFragment$ViewHolder_ViewBinding implements Unbinder {
  private BaseListFragment.ViewHolder target;

  /**
   * Keeps the confirm button view so unbind can detach its click listener after the holder's
   * fields have been cleared.
   */
  private View target1;

  public BaseListFragment$ViewHolder_ViewBinding(final BaseListFragment.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.activity_sort_select_type, "field 'sortLayout'", LinearLayout.class);
    target.radioLayout = Utils.findRequiredViewAsType(source, R.id.fragment_base_list_head_linearLayout, "field 'radioLayout'", LinearLayout.class);
    target.baoyueLayout = Utils.findRequiredViewAsType(source, R.id.fragment_base_list_head_baoyue_layout, "field 'baoyueLayout'", LinearLayout.class);
    target.baoyueHeadNoResult = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'baoyueHeadNoResult'", LinearLayout.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.activity_baoyue_banner_male, "field 'convenientBanner'", ConvenientBanner.class);
    target.mActivityBaoyueNickname = Utils.findRequiredViewAsType(source, R.id.activity_baoyue_nickname, "field 'mActivityBaoyueNickname'", TextView.class);
    target.mActivityBaoyueDesc = Utils.findRequiredViewAsType(source, R.id.activity_baoyue_desc, "field 'mActivityBaoyueDesc'", TextView.class);
    // One lookup serves both the vipHeadConfirm field and the click listener, so the field and the
    // listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.activity_baoyue_ok, "field 'vipHeadConfirm' and method 'getEvent'");
    target.vipHeadConfirm = Utils.castView(view, R.id.activity_baoyue_ok, "field 'vipHeadConfirm'", TextView.class);
    target1 = view;
    // The debouncing listener passes each accepted click to getEvent on the holder captured by
    // this constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    target.openVipLine = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'openVipLine'");
    target.vipHeadGridView = Utils.findRequiredViewAsType(source, R.id.activity_baoyue_member_gridView, "field 'vipHeadGridView'", GridView.class);
    target.memberBgLine = Utils.findRequiredView(source, R.id.activity_baoyue_member_bg_line, "field 'memberBgLine'");
    // Both image views are required, and any null result is filtered out of the list handed to the
    // holder.
    target.vipHeadImage = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_baoyue_circle_img, "field 'vipHeadImage'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.activity_baoyue_vip_image, "field 'vipHeadImage'", ImageView.class));
  }

  @Override
  public void unbind() {
    BaseListFragment.ViewHolder target = this.target;
    // A second unbind call throws rather than acting on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortLayout = null;
    target.radioLayout = null;
    target.baoyueLayout = null;
    target.baoyueHeadNoResult = null;
    target.convenientBanner = null;
    target.mActivityBaoyueNickname = null;
    target.mActivityBaoyueDesc = null;
    target.vipHeadConfirm = null;
    target.openVipLine = null;
    target.vipHeadGridView = null;
    target.memberBgLine = null;
    target.vipHeadImage = null;

    target1.setOnClickListener(null);
    target1 = null;
  }
}
