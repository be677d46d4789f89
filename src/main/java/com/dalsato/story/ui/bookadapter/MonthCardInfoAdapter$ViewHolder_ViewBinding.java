/*
 * Connects a MonthCardInfoAdapter.ViewHolder to the four views of one detail row for ButterKnife:
 * the constructor looks each up by id in source with a type check, and unbind releases them once.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.DrawableTextView;

public class MonthCardInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MonthCardInfoAdapter.ViewHolder holder;

  public MonthCardInfoAdapter$ViewHolder_ViewBinding(MonthCardInfoAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Every lookup throws, naming the field, when its id is missing from source or the view is of
    // another type; the amount view must be a DrawableTextView.
    holder.itemMonthcardGuideline = Utils.findRequiredViewAsType(source, R.id.item_monthcard_guideline, "field 'itemMonthcardGuideline'", Guideline.class);
    holder.itemMonthcardInfoIvNow = Utils.findRequiredViewAsType(source, R.id.item_monthcard_info_iv_now, "field 'itemMonthcardInfoIvNow'", ImageView.class);
    holder.itemMonthcardInfoTvNow = Utils.findRequiredViewAsType(source, R.id.item_monthcard_info_tv_now, "field 'itemMonthcardInfoTvNow'", DrawableTextView.class);
    holder.itemMonthcardInfoTvNowTitle = Utils.findRequiredViewAsType(source, R.id.item_monthcard_info_tv_now_title, "field 'itemMonthcardInfoTvNowTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthCardInfoAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder first makes a repeated unbind fail at the null check instead of nulling
    // twice.
    this.holder = null;

    holder.itemMonthcardGuideline = null;
    holder.itemMonthcardInfoIvNow = null;
    holder.itemMonthcardInfoTvNow = null;
    holder.itemMonthcardInfoTvNowTitle = null;
  }
}
