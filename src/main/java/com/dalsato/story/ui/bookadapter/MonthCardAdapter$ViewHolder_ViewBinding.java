/*
 * Connects a MonthCardAdapter.ViewHolder to the four views of one month-card item for ButterKnife:
 * the constructor looks each up by id in source with a type check, and unbind releases them once.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.SizeAnmotionTextview;

public class MonthCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MonthCardAdapter.ViewHolder holder;

  public MonthCardAdapter$ViewHolder_ViewBinding(MonthCardAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.itemMonthcardTvTitle = Utils.findRequiredViewAsType(source, R.id.item_monthcard_tv_title, "field 'itemMonthcardTvTitle'", TextView.class);
    // The buy button must be a SizeAnmotionTextview, the view MonthCardAdapter calls setMyText on;
    // any other view type makes the lookup throw.
    holder.itemMonthcardTvBuy = Utils.findRequiredViewAsType(source, R.id.item_monthcard_tv_buy, "field 'itemMonthcardTvBuy'", SizeAnmotionTextview.class);
    holder.itemMonthcardLayout = Utils.findRequiredViewAsType(source, R.id.item_monthcard_layout, "field 'itemMonthcardLayout'", ConstraintLayout.class);
    holder.itemMonthcardRecycler = Utils.findRequiredViewAsType(source, R.id.item_monthcard_recycler, "field 'itemMonthcardRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthCardAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder before the fields makes a second unbind fail at the null check.
    this.holder = null;

    // Afterwards the holder no longer refers to the card's views.
    holder.itemMonthcardTvTitle = null;
    holder.itemMonthcardTvBuy = null;
    holder.itemMonthcardLayout = null;
    holder.itemMonthcardRecycler = null;
  }
}
