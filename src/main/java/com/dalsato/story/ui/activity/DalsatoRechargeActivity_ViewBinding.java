/*
 * Binds the recharge screen's views into the activity's fields, including two fields that each
 * hold a list of views. It attaches no click handlers. Every lookup is a required one, so the
 * constructor throws if any id is missing from the layout or has the wrong type. unbind nulls each
 * field and may be called only once.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lihang.ShadowLayout;
import com.dalsato.story.R;

/**
 * 充值
 */
public class DalsatoRechargeActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it stays non-null until unbind, and null afterwards means the bindings
     * were already cleared.
     */
    private DalsatoRechargeActivity target;

    public DalsatoRechargeActivity_ViewBinding(DalsatoRechargeActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The caller must supply a root view that contains every id used below, because no lookup here
     * is optional.
     */
    public DalsatoRechargeActivity_ViewBinding(DalsatoRechargeActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call both finds the view and checks its class, so a layout
        // that changes a view's type fails here rather than later at use.
        target.layout = Utils.findRequiredViewAsType(source, R.id.activity_recharge_layout, "field 'layout'", FrameLayout.class);
        target.goldRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recharge_gold_recyclerView, "field 'goldRecyclerView'", RecyclerView.class);
        target.activity_recharge_instructions = Utils.findRequiredViewAsType(source, R.id.activity_recharge_instructions, "field 'activity_recharge_instructions'", LinearLayout.class);
        target.methodTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_method_title, "field 'methodTv'", TextView.class);
        // Looked up without a type check and stored as a plain View, as is advertLayout further
        // down.
        target.firstRechargeCountDownView = Utils.findRequiredView(source, R.id.activity_vip_recharge_first_recharge_count_down, "field 'firstRechargeCountDownView'");
        target.firstRechargeCountDownTitleTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_title, "field 'firstRechargeCountDownTitleTv'", TextView.class);
        target.firstRechargeCountDownHourTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_hour, "field 'firstRechargeCountDownHourTv'", TextView.class);
        target.firstRechargeCountDownHourSplitTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_hour_split, "field 'firstRechargeCountDownHourSplitTv'", TextView.class);
        target.firstRechargeCountDownMinuteTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_minute, "field 'firstRechargeCountDownMinuteTv'", TextView.class);
        target.firstRechargeCountDownMinuteSplitTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_minute_split, "field 'firstRechargeCountDownMinuteSplitTv'", TextView.class);
        target.firstRechargeCountDownSecondTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_second, "field 'firstRechargeCountDownSecondTv'", TextView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.activity_recharge_instructions_tips, "field 'tips'", TextView.class);
        target.activityPayTv = Utils.findRequiredViewAsType(source, R.id.activity_pay_tv, "field 'activityPayTv'", TextView.class);
        target.payRechargeTv = Utils.findRequiredViewAsType(source, R.id.pay_recharge_tv, "field 'payRechargeTv'", TextView.class);
        // This bottom layout is typed as the third-party ShadowLayout, so the layout file must
        // declare that class for the type check to pass.
        target.activityRechargeBottonLayout = Utils.findRequiredViewAsType(source, R.id.activity_recharge_botton_layout, "field 'activityRechargeBottonLayout'", ShadowLayout.class);
        target.advertLayout = Utils.findRequiredView(source, R.id.activity_recharge_ad_layout, "field 'advertLayout'");
        target.adImageView = Utils.findRequiredViewAsType(source, R.id.activity_recharge_ad_image, "field 'adImageView'", ImageView.class);
        target.activityRechargeLinear = Utils.findRequiredViewAsType(source, R.id.activity_recharge_linear, "field 'activityRechargeLinear'", LinearLayout.class);
        target.activityRechargeRoot = Utils.findRequiredViewAsType(source, R.id.activity_recharge_root, "field 'activityRechargeRoot'", LinearLayout.class);
        // listFilteringNull builds a list from the given views and leaves out nulls. Because
        // findRequiredView throws on a missing id, both views are present, so line holds two
        // entries: view_10 first, then view_10_1.
        target.line = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.view_10, "field 'line'"),
                Utils.findRequiredView(source, R.id.view_10_1, "field 'line'"));
        // The order is fixed by the arguments. rechargeTexts.get(0) is the gold view and
        // rechargeTexts.get(1) is the gold-name view.
        target.rechargeTexts = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.fragment_recharge_gold, "field 'rechargeTexts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.fragment_recharge_gold_name, "field 'rechargeTexts'", TextView.class));
    }

    @Override
    public void unbind() {
        DalsatoRechargeActivity target = this.target;
        // Throws when unbind runs a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the activity's fields are nulled, so any later unbind call
        // hits the check above.
        this.target = null;

        // Nulling each bound field lets the views be collected while the activity object still
        // exists.
        target.layout = null;
        target.goldRecyclerView = null;
        target.activity_recharge_instructions = null;
        target.methodTv = null;
        target.firstRechargeCountDownView = null;
        target.firstRechargeCountDownTitleTv = null;
        target.firstRechargeCountDownHourTv = null;
        target.firstRechargeCountDownHourSplitTv = null;
        target.firstRechargeCountDownMinuteTv = null;
        target.firstRechargeCountDownMinuteSplitTv = null;
        target.firstRechargeCountDownSecondTv = null;
        target.tips = null;
        target.activityPayTv = null;
        target.payRechargeTv = null;
        target.activityRechargeBottonLayout = null;
        target.advertLayout = null;
        target.adImageView = null;
        target.activityRechargeLinear = null;
        target.activityRechargeRoot = null;
        // The list fields are nulled as whole lists; the views they held are not changed.
        target.line = null;
        target.rechargeTexts = null;
    }
}
