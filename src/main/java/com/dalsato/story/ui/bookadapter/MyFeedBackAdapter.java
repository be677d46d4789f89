/*
 * Renders AnswerFeedBackListBean rows for three screens, chosen by the mode given at construction.
 * bindItem only forwards to the static bindHeader, which a screen can also call with its own
 * holder and activity to draw the same row outside this adapter. bindHeader sets the spacing, the
 * theme colours, the text and a click behaviour that depends on mode.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.AnswerFeedBackListBean;
import com.dalsato.story.ui.activity.DalsatoFeedBackReplyListActivity;
import com.dalsato.story.ui.utils.ThemeColors;

import java.util.List;

/**
 * Feedback rows. Mode 0 lists the user's feedback with its reply count, a tap opens the replies;
 * mode 1 is the feedback shown above its replies; mode 2 lists the replies.
 */
public class MyFeedBackAdapter extends BaseRecyclerAdapter<AnswerFeedBackListBean, MyFeedBackAdapter.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime. Only 0 gets the reply count and a tap action, and every
     * other value is handled the same way.
     */
    private final int mode;

    public MyFeedBackAdapter(Activity activity, List<AnswerFeedBackListBean> list, int mode) {
        super(list, activity);
        this.mode = mode;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_my_feed_back, true));
    }

    @Override
    public void bindItem(ViewHolder holder, AnswerFeedBackListBean item, int position) {
        bindHeader(holder, item, context, mode, position);
    }

    /**
     * Also binds the header row of the reply list. The first row (position 0) has no top gap.
     */
    public static void bindHeader(ViewHolder holder, AnswerFeedBackListBean bean, Activity activity, int mode, int position) {
        // Position 0 hides the spacer so the first row sits flush at the top. Later rows get a gap
        // in the background colour.
        holder.space.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.space.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
        holder.itemView.setBackgroundColor(ThemeColors.getCardColor(activity));
        holder.content.setText(bean.content);
        holder.content.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        holder.time.setText(bean.time);
        holder.time.setTextColor(ContextCompat.getColor(activity, R.color.gray_a9));
        if (mode == 0) {
            holder.replyNum.setVisibility(View.VISIBLE);
            holder.replyNum.setText(String.valueOf(bean.reply_num));
            // The whole bean goes into the Intent under the key AnswerFeedBackListBean, so the
            // reply screen receives the same feedback item.
            holder.itemView.setOnClickListener(v -> activity.startActivity(
                    new Intent(activity, DalsatoFeedBackReplyListActivity.class).putExtra("AnswerFeedBackListBean", bean)));
        } else {
            holder.replyNum.setVisibility(View.GONE);
            // The listener is cleared so a holder that was earlier bound with a tap action keeps
            // none outside mode 0.
            holder.itemView.setOnClickListener(null);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        View space;
        TextView content;
        TextView time;
        TextView replyNum;

        public ViewHolder(View view) {
            super(view);
            space = view.findViewById(R.id.item_my_feed_back_space);
            content = view.findViewById(R.id.item_my_feed_back_content);
            time = view.findViewById(R.id.item_my_feed_back_time);
            replyNum = view.findViewById(R.id.item_my_feed_back_reply_num);
        }
    }
}
