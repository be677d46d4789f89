/*
 * Fills each notice row of a list from a MessageListBean. Content, date and title go into three
 * text views, the title takes the theme's primary text colour, and the row's container gets a
 * card-coloured shadow background. Rows are created by newViewHolder from the item_message_notice
 * layout, and the base adapter's bindItem hands each one to the typed overload.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.MessageListBean;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<MessageListBean, BaseViewHolder> {
    public MessageAdapter(List<MessageListBean> datas, Activity context) {
        super(datas, context);
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_message_notice));
    }

    @Override
    public void bindItem(BaseViewHolder holder, MessageListBean item, int position) {
        // The cast relies on newViewHolder returning this ViewHolder type.
        bindItem((ViewHolder) holder, item, position);
    }

    public void bindItem(ViewHolder holder, MessageListBean item, int position) {
        holder.itemMessageNoticeContent.setText(item.content);
        holder.itemMessageNoticeTime.setText(item.date);
        holder.itemMessageNoticeTitle.setText(item.title);

        // Colours are reapplied on every bind, so a recycled row picks up the theme in effect at
        // that moment.
        holder.itemMessageNoticeTitle.setTextColor(ThemeColors.getPrimaryTextColor(context));
        // Only the first size is converted from dp to pixels; the trailing 8, 0 and 0 are passed
        // as plain numbers.
        ShadowDrawable.setShadowDrawable(holder.item_message_container_layout, ThemeColors.getCardColor(context),
                ImageUtils.dpToPx(context, 8), ContextCompat.getColor(context, R.color.gray_9_alpha_20), 8, 0, 0);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_message_notice_title)
        TextView itemMessageNoticeTitle;
        @BindView(R.id.item_message_notice_time)
        TextView itemMessageNoticeTime;
        @BindView(R.id.item_message_notice_content)
        TextView itemMessageNoticeContent;
        @BindView(R.id.item_message_layout)
        LinearLayout item_message_layout;
        @BindView(R.id.item_message_container_layout)
        RelativeLayout item_message_container_layout;
        public ViewHolder(View view) {
            super(view);
        }
    }
}
