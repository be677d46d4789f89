/*
 * Shows one topic's questions with their answers folded, and opens or shuts an answer on each tap.
 * The open flag is kept on the item itself. The optional listener is told only when an answer
 * opens in an adapter built with isLast true.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.FeedBackAnswerListBean;
import com.dalsato.story.ui.utils.ThemeColors;

import java.util.List;

/**
 * Questions of one help topic; a tap shows or hides the answer. An answer opened in the last
 * topic is reported to the listener, so the screen can scroll it into view.
 */
public class FeedBackAnswerListAdapter extends BaseRecyclerAdapter<FeedBackAnswerListBean, FeedBackAnswerListAdapter.ViewHolder> {
    /**
     * Fixed per topic at construction; it decides whether opening an answer notifies the listener.
     */
    private final boolean isLast;
    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnAnswerSelectedListener listener;

    public FeedBackAnswerListAdapter(List<FeedBackAnswerListBean> list, Activity activity, boolean isLast) {
        super(list, activity);
        this.isLast = isLast;
    }

    public void setListener(OnAnswerSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_feed_back_answer, true));
    }

    @Override
    public void bindItem(ViewHolder holder, FeedBackAnswerListBean item, int position) {
        holder.title.setText(item.title);
        holder.title.setTextColor(ThemeColors.getPrimaryTextColor(context));
        holder.content.setText(item.content);
        holder.content.setTextColor(ThemeColors.getPrimaryTextColor(context));
        // The open state lives on the item, so it survives rebinding.
        holder.content.setVisibility(item.isClick ? View.VISIBLE : View.GONE);
        holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
        holder.itemView.setOnClickListener(v -> {
            // The flag is flipped and the view updated directly rather than by rebinding, so only
            // this row changes.
            item.isClick = !item.isClick;
            holder.content.setVisibility(item.isClick ? View.VISIBLE : View.GONE);
            // For example, opening an answer in the last topic calls onSelected once. Closing that
            // answer, or opening one in any other topic, calls nothing.
            if (item.isClick && isLast && listener != null) {
                listener.onSelected();
            }
        });
    }

    public interface OnAnswerSelectedListener {
        void onSelected();
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView title;
        TextView content;
        View line;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_feed_back_answer_title);
            content = view.findViewById(R.id.item_feed_back_answer_content);
            line = view.findViewById(R.id.public_list_line_id);
        }
    }
}
