/*
 * Fills one cell of a seven-column sign-in calendar per Sign_calendar entry through
 * BaseListAdapter, which supplies the convertView and the activity. The cell width comes from the
 * screen width, the status area height follows that width, and the status background and award
 * text depend on sign_status and icon_type.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.model.TaskCenter;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.List;

public class SignCalendarAdapter extends BaseListAdapter<TaskCenter.Sign_calendar> {

    public SignCalendarAdapter(Activity context, List<TaskCenter.Sign_calendar> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, TaskCenter.Sign_calendar data, View convertView, ViewGroup parent) {
        TextView statusTextView = convertView.findViewById(R.id.item_list_taskcenter_head_days_status);
        TextView dayTextView = convertView.findViewById(R.id.item_list_taskcenter_head_days_day);
        View layView = convertView.findViewById(R.id.item_list_taskcenter_head_days_lay);

        ViewGroup.LayoutParams layoutParams = layView.getLayoutParams();
        // Example: on a 1080px screen where dpToPx turns 135dp into 405px, the cell is (1080 -
        // 405) / 7 = 96px, the division truncating.
        layoutParams.width = (ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 135.0F)) / 7;
        layView.setLayoutParams(layoutParams);


        // parseColor throws on a null or malformed font_color; the exception is dropped and the
        // day text keeps the color it already had.
        try {
            dayTextView.setTextColor(Color.parseColor(data.font_color));
        } catch (Exception ignored) {
        }
        dayTextView.setText(data.days);

        ViewGroup.LayoutParams statusLayoutParams = statusTextView.getLayoutParams();
        // Keeps a 17:27 width to height ratio, so a 96px cell gets 96 * 27 / 17 = 152px of status
        // height.
        statusLayoutParams.height = layoutParams.width * 27 / 17;
        statusTextView.setLayoutParams(statusLayoutParams);

        // Signed days show only the signed background; the award text is set only on unsigned
        // days, with icon_type 1 choosing the other background.
        if (data.sign_status == 1) {
            statusTextView.setBackground(activity.getDrawable(R.mipmap.task6));
        } else {
            statusTextView.setText(data.award);
            if (data.icon_type == 1) {
                statusTextView.setBackground(activity.getDrawable(R.mipmap.task4));
            } else {
                statusTextView.setBackground(activity.getDrawable(R.mipmap.task5));
            }
        }

        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_list_taskcenter_head_days;
    }
}
