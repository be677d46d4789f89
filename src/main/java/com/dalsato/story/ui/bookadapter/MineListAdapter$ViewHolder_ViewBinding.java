/*
 * Connects a MineListAdapter.ViewHolder to one row's views for ButterKnife: the constructor finds
 * six single views and a two-view list by id in source, and unbind releases them all once.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class MineListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineListAdapter.ViewHolder holder;

  public MineListAdapter$ViewHolder_ViewBinding(MineListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
    // The field is typed View, so a plain required lookup is enough and no type check is made.
    holder.linearLayout = Utils.findRequiredView(source, R.id.item_mine_top_layout, "field 'linearLayout'");
    holder.icon = Utils.findRequiredViewAsType(source, R.id.item_mine_icon, "field 'icon'", ImageView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.item_mine_title, "field 'title'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.item_mine_desc, "field 'desc'", TextView.class);
    holder.intoImage = Utils.findRequiredViewAsType(source, R.id.item_mine_into_image, "field 'intoImage'", ImageView.class);
    // The list order is fixed: index 0 is the top space and index 1 the bottom line, which is how
    // MineListAdapter.bindItem reads it.
    holder.itemSpaceList = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.item_mine_top_space, "field 'itemSpaceList'"), 
        Utils.findRequiredView(source, R.id.item_mine_bottom_line, "field 'itemSpaceList'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    MineListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields so a repeated unbind throws at the null check.
    this.holder = null;

    holder.layout = null;
    holder.linearLayout = null;
    holder.icon = null;
    holder.title = null;
    holder.desc = null;
    holder.intoImage = null;
    holder.itemSpaceList = null;
  }
}
