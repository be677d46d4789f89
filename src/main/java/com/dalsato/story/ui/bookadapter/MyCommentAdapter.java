/*
 * Shows a list of Comment rows through a recycler adapter whose base class keeps the list, the
 * context and selectedPosition. newViewHolder inflates item_my_comment, and bindItem fills the
 * name, content and time in theme colours. The screen receives taps through the listener passed to
 * setOnItemClickListener. That listener may be set after binding, because each tap reads the field
 * only when it happens.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.Comment;
import com.dalsato.story.ui.utils.ThemeColors;

import java.util.List;

/**
 * The user's own comments: the work commented on, the text and the time. The row at
 * selectedPosition (the last one, once every page is in) has no divider.
 */
public class MyCommentAdapter extends BaseRecyclerAdapter<Comment, MyCommentAdapter.ViewHolder> {
    /**
     * Null until setOnItemClickListener is called, and while it stays null taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MyCommentAdapter(Activity activity, List<Comment> comments) {
        super(comments, activity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_my_comment, true));
    }

    @Override
    public void bindItem(ViewHolder holder, Comment comment, int position) {
        holder.name.setText(comment.name);
        holder.name.setTextColor(ThemeColors.getPrimaryTextColor(context));
        holder.content.setText(comment.content);
        holder.content.setTextColor(ThemeColors.getPrimaryTextColor(context));
        holder.time.setText(comment.time);
        holder.time.setTextColor(ContextCompat.getColor(context, R.color.gray_a9));
        // Only the row equal to selectedPosition hides its divider. For example, with 10 comments
        // and selectedPosition 9, rows 0 to 8 show it. Both states are set because holders are
        // reused.
        holder.line.setVisibility(position == selectedPosition ? View.GONE : View.VISIBLE);
        holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
        // A new listener is made on each bind and captures this row's comment, so a recycled
        // holder reports the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(comment);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(Comment comment);
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView name;
        TextView content;
        TextView time;
        View line;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_my_comment_name);
            content = view.findViewById(R.id.item_my_comment_content);
            time = view.findViewById(R.id.item_my_comment_time);
            line = view.findViewById(R.id.public_list_line_id);
        }
    }
}
