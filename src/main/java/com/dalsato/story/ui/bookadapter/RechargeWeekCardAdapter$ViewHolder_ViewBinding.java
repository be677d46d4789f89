/*
 * Fills the eleven view fields of a RechargeWeekCardAdapter.ViewHolder from the week-card item
 * layout and clears them again on unbind. Nine lookups also check the view's class, while
 * item_pay_gold_detail_date_layout and line are fetched as plain View. A missing id stops the
 * constructor with an exception, and because unbind nulls target first, a second unbind throws
 * IllegalStateException.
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

public class RechargeWeekCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; null after unbind.
   */
  private RechargeWeekCardAdapter.ViewHolder target;

  public RechargeWeekCardAdapter$ViewHolder_ViewBinding(RechargeWeekCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.item_pay_layout = Utils.findRequiredViewAsType(source, R.id.item_pay_layout, "field 'item_pay_layout'", FrameLayout.class);
    // The field name and the id differ here: contentLayout is bound from item_pay_gold_linear, so
    // renaming that id in the layout breaks this lookup.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_linear, "field 'contentLayout'", LinearLayout.class);
    target.itemPayGoldDetailArticle = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_article, "field 'itemPayGoldDetailArticle'", TextView.class);
    target.itemPayGoldDetailDate = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_date, "field 'itemPayGoldDetailDate'", TextView.class);
    target.item_pay_gold_tv2 = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_tv2, "field 'item_pay_gold_tv2'", TextView.class);
    target.itemPayGoldDetailDetail = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_detail, "field 'itemPayGoldDetailDetail'", SizeAnmotionTextview.class);
    target.itemPayGoldTv = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_tv, "field 'itemPayGoldTv'", TextView.class);
    target.itemPayGoldHeadLayout = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_head_layout, "field 'itemPayGoldHeadLayout'", LinearLayout.class);
    target.item_pay_money_linear = Utils.findRequiredViewAsType(source, R.id.item_pay_money_linear, "field 'item_pay_money_linear'", LinearLayout.class);
    // These two are typed as View, so only their presence is checked and no cast is made.
    target.item_pay_gold_detail_date_layout = Utils.findRequiredView(source, R.id.item_pay_gold_detail_date_layout, "field 'item_pay_gold_detail_date_layout'");
    target.line = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'line'");
  }

  @Override
  public void unbind() {
    RechargeWeekCardAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item views.
    target.item_pay_layout = null;
    target.contentLayout = null;
    target.itemPayGoldDetailArticle = null;
    target.itemPayGoldDetailDate = null;
    target.item_pay_gold_tv2 = null;
    target.itemPayGoldDetailDetail = null;
    target.itemPayGoldTv = null;
    target.itemPayGoldHeadLayout = null;
    target.item_pay_money_linear = null;
    target.item_pay_gold_detail_date_layout = null;
    target.line = null;
  }
}
