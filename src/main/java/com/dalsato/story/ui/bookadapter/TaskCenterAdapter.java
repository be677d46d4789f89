/*
 * Binds task-center rows through BaseRecyclerAdapter, whose newViewHolder and bindItem hooks
 * forward to newTaskHolder and bindTaskCenter. Each row shows a task's label, award and
 * description, a status button sized from the screen width and styled by task_state, and a divider
 * that is hidden on the last row.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.TaskCenter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.List;

public class TaskCenterAdapter extends BaseRecyclerAdapter {

    public TaskCenterAdapter(List list, Activity context, RangeChangeListener rangeChangeListener) {
        super(list, context, rangeChangeListener);
    }

    public void bindTaskCenter(TaskCenterViewHolder holder, TaskCenter.TaskCenter2.Taskcenter taskcenter, int position) {

        ViewGroup.LayoutParams layoutParams = holder.statusView.getLayoutParams();
        // Scales against a 375-unit design width with an 87:29 button; a 1080px screen gives 1080
        // * 87 / 375 = 250px wide and then 250 * 29 / 87 = 83px high, both truncated.
        layoutParams.width = ScreenUtils.getInstance(context).getScreenWidth() * 87 / 375;
        layoutParams.height = layoutParams.width * 29 / 87;
        holder.statusView.setLayoutParams(layoutParams);

        holder.labelView.setText(taskcenter.getTask_label());
        holder.awardView.setText(taskcenter.getTask_award());
        holder.descView.setText(taskcenter.getTask_desc());
        // State 0 shows the go-complete string over a gradient from main_color_s to main_color_e;
        // any other state value shows the yet-complete string on a single rounded color.
        if (taskcenter.getTask_state() == 0) {
            holder.statusView.setText(ResourceUtils.getString(context, R.string.TaskCenterActivity_gocomplete));
            holder.statusView.setBackground(DrawableFactory.createGradient(ContextCompat.getColor(context, R.color.main_color_s), ContextCompat.getColor(context, R.color.main_color_e), ImageUtils.dpToPx(context, 20.0F), 0));
        } else {
            holder.statusView.setText(ResourceUtils.getString(context, R.string.TaskCenterActivity_yetcomplete));
            holder.statusView.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(context, 20.0F), ContextCompat.getColor(context, R.color.main_color_alpha_80)));
        }

        // Only the row at index data.size() - 1 hides its divider, so the check relies on data
        // being the same list the adapter positions index into.
        if (position != data.size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }

    }

    public TaskCenterViewHolder newTaskHolder() {
        return new TaskCenterViewHolder(inflateView(R.layout.item_list_taskcenter, false));
    }

    @Override
    public BaseViewHolder newViewHolder() {
        return newTaskHolder();
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object data, int position) {
        // Both casts assume every holder comes from newViewHolder and every list item is a
        // Taskcenter; an item of any other type throws ClassCastException here.
        bindTaskCenter((TaskCenterViewHolder) holder, (TaskCenter.TaskCenter2.Taskcenter) data, position);
    }


    /**
     * Looks up the five row views once per holder so that each bind does no view lookups.
     */
    class TaskCenterViewHolder extends BaseViewHolder {
        TextView labelView;
        TextView awardView;
        TextView descView;
        TextView statusView;
        View lineView;

        public TaskCenterViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.listview_taskcenter_task_labe);
            awardView = itemView.findViewById(R.id.listview_taskcenter_award);
            descView = itemView.findViewById(R.id.listview_taskcenter_task_desc);
            statusView = itemView.findViewById(R.id.listview_taskcenter_status);
            lineView = itemView.findViewById(R.id.listview_task_center_line);
        }
    }
}
