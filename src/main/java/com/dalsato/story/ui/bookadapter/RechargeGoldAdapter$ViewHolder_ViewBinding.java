/*
 * Binds the views of one recharge-gold list row onto the fields of a
 * RechargeGoldAdapter.ViewHolder, and clears them again. The constructor looks up each view by
 * resource id in the row's root view and stores it in the holder. unbind nulls those same fields
 * and works only once per binding.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.SizeAnmotionTextview;

public class RechargeGoldAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields this binding fills. unbind sets it to null, and a second unbind call
     * is detected by finding it null.
     */
    private RechargeGoldAdapter.ViewHolder holder;

    /**
     * Each lookup searches source for the id. If the view is absent, it fails with an exception
     * that names the field, so a layout missing any of these ids cannot leave the holder half
     * filled.
     */
    public RechargeGoldAdapter$ViewHolder_ViewBinding(RechargeGoldAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        holder.item_pay_layout = Utils.findRequiredViewAsType(source, R.id.item_pay_layout, "field 'item_pay_layout'", FrameLayout.class);
        holder.contentLayout = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_linear, "field 'contentLayout'", LinearLayout.class);
        holder.itemPayGoldDetailArticle = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_article, "field 'itemPayGoldDetailArticle'", TextView.class);
        holder.item_pay_gold_detail_article2 = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_article2, "field 'item_pay_gold_detail_article2'", TextView.class);
        holder.itemPayGoldDetailDate = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_date, "field 'itemPayGoldDetailDate'", TextView.class);
        holder.itemPayGoldDetailDetail = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_detail, "field 'itemPayGoldDetailDetail'", SizeAnmotionTextview.class);
        holder.itemPayGoldTv = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_tv, "field 'itemPayGoldTv'", TextView.class);
        holder.item_pay_gold_tv2 = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_tv2, "field 'item_pay_gold_tv2'", TextView.class);
        holder.item_pay_gold_tv2_2 = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_tv2_2, "field 'item_pay_gold_tv2_2'", TextView.class);
        holder.itemPayGoldHeadLayout = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_head_layout, "field 'itemPayGoldHeadLayout'", LinearLayout.class);
        holder.item_pay_money_linear = Utils.findRequiredViewAsType(source, R.id.item_pay_money_linear, "field 'item_pay_money_linear'", LinearLayout.class);
        // These last two are stored as plain View, so their lookups check only that the view
        // exists and make no type check.
        holder.item_pay_gold_detail_date_layout = Utils.findRequiredView(source, R.id.item_pay_gold_detail_date_layout, "field 'item_pay_gold_detail_date_layout'");
        holder.line = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'line'");
    }

    @Override
    public void unbind() {
        // Copies the field into a local first, so the binding can drop its own reference before it
        // clears the holder's fields.
        RechargeGoldAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing this first means any later unbind call throws instead of running again.
            this.holder = null;
            holder.item_pay_layout = null;
            holder.contentLayout = null;
            holder.itemPayGoldDetailArticle = null;
            holder.item_pay_gold_detail_article2 = null;
            holder.itemPayGoldDetailDate = null;
            holder.itemPayGoldDetailDetail = null;
            holder.itemPayGoldTv = null;
            holder.item_pay_gold_tv2 = null;
            holder.item_pay_gold_tv2_2 = null;
            holder.itemPayGoldHeadLayout = null;
            holder.item_pay_money_linear = null;
            holder.item_pay_gold_detail_date_layout = null;
            holder.line = null;
        }
    }
}
