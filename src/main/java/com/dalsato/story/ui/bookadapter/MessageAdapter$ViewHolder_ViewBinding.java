/*
 * Connects a MessageAdapter.ViewHolder to the views of one row for ButterKnife: the constructor
 * looks up five views by id in source and stores each in its holder field, and unbind releases
 * them.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.ViewHolder holder;

  /**
   * Each lookup throws, naming the field, when the id is absent from source or the view has a
   * different type.
   */
  public MessageAdapter$ViewHolder_ViewBinding(MessageAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.itemMessageNoticeTitle = Utils.findRequiredViewAsType(source, R.id.item_message_notice_title, "field 'itemMessageNoticeTitle'", TextView.class);
    holder.itemMessageNoticeTime = Utils.findRequiredViewAsType(source, R.id.item_message_notice_time, "field 'itemMessageNoticeTime'", TextView.class);
    holder.itemMessageNoticeContent = Utils.findRequiredViewAsType(source, R.id.item_message_notice_content, "field 'itemMessageNoticeContent'", TextView.class);
    holder.item_message_layout = Utils.findRequiredViewAsType(source, R.id.item_message_layout, "field 'item_message_layout'", LinearLayout.class);
    holder.item_message_container_layout = Utils.findRequiredViewAsType(source, R.id.item_message_container_layout, "field 'item_message_container_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder reference first means a second unbind call hits the null check above and
    // throws.
    this.holder = null;

    // Nulling the fields lets the holder stop referencing the row's views.
    holder.itemMessageNoticeTitle = null;
    holder.itemMessageNoticeTime = null;
    holder.itemMessageNoticeContent = null;
    holder.item_message_layout = null;
    holder.item_message_container_layout = null;
  }
}
