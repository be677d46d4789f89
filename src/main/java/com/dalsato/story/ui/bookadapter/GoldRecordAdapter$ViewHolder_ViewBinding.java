/*
 * Looks up the six views of a gold record row in a source view and assigns them to a
 * GoldRecordAdapter.ViewHolder; unbind nulls the same six fields. The layout, title, date, detail
 * and description views are checked against their expected types. The divider is looked up as a
 * plain View.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class GoldRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoldRecordAdapter.ViewHolder target;

  public GoldRecordAdapter$ViewHolder_ViewBinding(GoldRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws naming the field if the id is missing or the view has a different type.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_layout, "field 'mItemLayout'", RelativeLayout.class);
    target.mItemPayGoldDetailArticle = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_article, "field 'mItemPayGoldDetailArticle'", TextView.class);
    target.mItemPayGoldDetailDate = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_date, "field 'mItemPayGoldDetailDate'", TextView.class);
    target.mItemPayGoldDetailDetail = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_detail, "field 'mItemPayGoldDetailDetail'", TextView.class);
    target.item_pay_gold_detail_des = Utils.findRequiredViewAsType(source, R.id.item_pay_gold_detail_des, "field 'item_pay_gold_detail_des'", TextView.class);
    // No type is required for the divider, since only View methods are used on it.
    target.public_list_line_id = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'public_list_line_id'");
  }

  @Override
  public void unbind() {
    GoldRecordAdapter.ViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder be kept without holding on to the row's views.
    target.mItemLayout = null;
    target.mItemPayGoldDetailArticle = null;
    target.mItemPayGoldDetailDate = null;
    target.mItemPayGoldDetailDetail = null;
    target.item_pay_gold_detail_des = null;
    target.public_list_line_id = null;
  }
}
