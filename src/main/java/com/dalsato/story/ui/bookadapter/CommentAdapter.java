/*
 * Binds comments into rows and routes three kinds of tap. A row tap goes to the OnReplyListener
 * given at construction. A tap on the reply count starts DalsatoCommentInfoActivity with the
 * comment and its ids. The more icon opens a CommentMorePop whose action leads to ReportDialog.
 * Colours come from ThemeColors or fixed resources on each bind.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.Comment;
import com.dalsato.story.ui.activity.DalsatoCommentInfoActivity;
import com.dalsato.story.ui.dialog.CommentMorePop;
import com.dalsato.story.ui.dialog.ReportDialog;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;

import java.util.List;

/**
 * Comments of a novel or comic: avatar, nickname, time, text and reply count. Tapping a comment
 * answers it through the reply listener, tapping the reply count opens the comment with its
 * replies, and the more button offers a report.
 */
public class CommentAdapter extends BaseRecyclerAdapter<Comment, CommentAdapter.ViewHolder> {
    /**
     * Must not be null: every row tap calls it without a check.
     */
    private final OnReplyListener replyListener;

    public CommentAdapter(Activity activity, List<Comment> comments, OnReplyListener replyListener) {
        super(comments, activity);
        this.replyListener = replyListener;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_comment, true));
    }

    @Override
    public void bindItem(ViewHolder holder, Comment comment, int position) {
        ImageLoader.loadCircleAvatar(context, comment.avatar, holder.avatar);
        holder.nickname.setText(comment.nickname);
        holder.nickname.setTextColor(ThemeColors.getPrimaryTextColor(context));
        holder.time.setText(comment.time);
        holder.content.setText(comment.content);
        holder.content.setTextColor(ThemeColors.getPrimaryTextColor(context));
        holder.replyNum.setText(String.valueOf(comment.reply_num));
        holder.replyNum.setTextColor(ContextCompat.getColor(context, R.color.gray_a9));
        // The divider is hidden only under the last row: with three comments, the row at position
        // 2 has no line.
        holder.line.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
        holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
        holder.itemView.setOnClickListener(v -> replyListener.onReply(comment));
        holder.replyNum.setOnClickListener(v -> openReplies(comment));
        holder.more.setOnClickListener(v -> showMore(comment, v));
    }

    private void openReplies(Comment comment) {
        Intent intent = new Intent(context, DalsatoCommentInfoActivity.class);
        // A comment with a non-zero book_id sends productType 1; one whose book_id is 0 sends 2.
        intent.putExtra("productType", comment.book_id != 0 ? 1 : 2);
        intent.putExtra("comment_id", comment.comment_id);
        intent.putExtra("is_show_input", true);
        intent.putExtra("comment", comment);
        context.startActivity(intent);
    }

    private void showMore(Comment comment, View anchor) {
        // A one-element array lets the anonymous listener reach the pop it belongs to, since a
        // local variable cannot be used inside its own initializer.
        CommentMorePop[] pop = new CommentMorePop[1];
        pop[0] = new CommentMorePop(context, new RangeChangeListener<View>() {
            // Any onRangeInserted call from the pop closes it and opens the report dialog for this
            // comment; onRangeRemoved does nothing.
            @Override
            public void onRangeInserted(int positionStart, int itemCount, View item) {
                pop[0].dismiss();
                // The cast requires the adapter's context to be a FragmentActivity; any other
                // Activity throws ClassCastException here.
                ReportDialog.showReportPopup((FragmentActivity) context, comment);
            }

            @Override
            public void onRangeRemoved(int positionStart, int itemCount, View item) {
            }
        });
        pop[0].showAsDropDown(anchor);
    }

    /**
     * Receives the comment the user wants to answer.
     */
    public interface OnReplyListener {
        void onReply(Comment comment);
    }

    /**
     * Looks up the row's views once, so bindItem only sets their contents.
     */
    public static class ViewHolder extends BaseViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView time;
        TextView content;
        TextView replyNum;
        ImageView more;
        View line;

        public ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.item_comment_avatar);
            nickname = view.findViewById(R.id.item_comment_nickname);
            time = view.findViewById(R.id.item_comment_time);
            content = view.findViewById(R.id.item_comment_content);
            replyNum = view.findViewById(R.id.item_comment_reply_num);
            more = view.findViewById(R.id.item_comment_more);
            line = view.findViewById(R.id.public_list_line_id);
        }
    }
}
