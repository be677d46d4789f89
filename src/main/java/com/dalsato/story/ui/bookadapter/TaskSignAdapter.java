/*
 * Binds a sign-in progress card from one TaskSignInfo. Ten reward slots, for days one to seven and
 * 14, 21 and 30, are filled from sign_calendar by position; two progress bars and a marker layout
 * reflect sign_info.sign_days; stars and dots are dimmed in night mode. getItemView drives
 * everything, handing each slot to bindSignDay and each marker to applyDarkAlpha, both of which
 * read the night-mode flag from the activity.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.model.TaskCenter;
import com.dalsato.story.model.TaskSignInfo;
import com.dalsato.story.utils.ThemeUtils;

import java.util.List;

public class TaskSignAdapter extends BaseListAdapter<TaskSignInfo> {

    public TaskSignAdapter(Activity context, List<TaskSignInfo> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, TaskSignInfo data, View convertView, ViewGroup parent) {
        // Gives the card the parent's measured width at bind time with a height that wraps its
        // content, replacing whatever params it had before.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(parent.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView sign_new_day_1_coin_image = convertView.findViewById(R.id.sign_new_day_1_coin_image);
        TextView sign_new_day_1_coin_value = convertView.findViewById(R.id.sign_new_day_1_coin_value);
        TextView sign_new_day_1_bottom_title = convertView.findViewById(R.id.sign_new_day_1_bottom_title);
        // Slots one to seven read sign_calendar indices 0 to 6; a null list, or one too short for
        // the index, passes null, which bindSignDay turns into a placeholder slot.
        bindSignDay(sign_new_day_1_coin_image,
                sign_new_day_1_coin_value,
                sign_new_day_1_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 0 ? data.sign_calendar.get(0) : null,
                1);

        ImageView sign_new_day_2_coin_image = convertView.findViewById(R.id.sign_new_day_2_coin_image);
        TextView sign_new_day_2_coin_value = convertView.findViewById(R.id.sign_new_day_2_coin_value);
        TextView sign_new_day_2_bottom_title = convertView.findViewById(R.id.sign_new_day_2_bottom_title);
        bindSignDay(sign_new_day_2_coin_image,
                sign_new_day_2_coin_value,
                sign_new_day_2_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 1 ? data.sign_calendar.get(1) : null,
                2);

        ImageView sign_new_day_3_coin_image = convertView.findViewById(R.id.sign_new_day_3_coin_image);
        TextView sign_new_day_3_coin_value = convertView.findViewById(R.id.sign_new_day_3_coin_value);
        TextView sign_new_day_3_bottom_title = convertView.findViewById(R.id.sign_new_day_3_bottom_title);
        bindSignDay(sign_new_day_3_coin_image,
                sign_new_day_3_coin_value,
                sign_new_day_3_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 2 ? data.sign_calendar.get(2) : null,
                3);

        ImageView sign_new_day_4_coin_image = convertView.findViewById(R.id.sign_new_day_4_coin_image);
        TextView sign_new_day_4_coin_value = convertView.findViewById(R.id.sign_new_day_4_coin_value);
        TextView sign_new_day_4_bottom_title = convertView.findViewById(R.id.sign_new_day_4_bottom_title);
        bindSignDay(sign_new_day_4_coin_image,
                sign_new_day_4_coin_value,
                sign_new_day_4_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 3 ? data.sign_calendar.get(3) : null,
                4);

        ImageView sign_new_day_5_coin_image = convertView.findViewById(R.id.sign_new_day_5_coin_image);
        TextView sign_new_day_5_coin_value = convertView.findViewById(R.id.sign_new_day_5_coin_value);
        TextView sign_new_day_5_bottom_title = convertView.findViewById(R.id.sign_new_day_5_bottom_title);
        bindSignDay(sign_new_day_5_coin_image,
                sign_new_day_5_coin_value,
                sign_new_day_5_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 4 ? data.sign_calendar.get(4) : null,
                5);

        ImageView sign_new_day_6_coin_image = convertView.findViewById(R.id.sign_new_day_6_coin_image);
        TextView sign_new_day_6_coin_value = convertView.findViewById(R.id.sign_new_day_6_coin_value);
        TextView sign_new_day_6_bottom_title = convertView.findViewById(R.id.sign_new_day_6_bottom_title);
        bindSignDay(sign_new_day_6_coin_image,
                sign_new_day_6_coin_value,
                sign_new_day_6_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 5 ? data.sign_calendar.get(5) : null,
                6);

        // Day 7 is the last slot whose coin image bindSignDay changes; the three milestone slots
        // below keep their image.
        ImageView sign_new_day_7_coin_image = convertView.findViewById(R.id.sign_new_day_7_coin_image);
        TextView sign_new_day_7_coin_value = convertView.findViewById(R.id.sign_new_day_7_coin_value);
        TextView sign_new_day_7_bottom_title = convertView.findViewById(R.id.sign_new_day_7_bottom_title);
        bindSignDay(sign_new_day_7_coin_image,
                sign_new_day_7_coin_value,
                sign_new_day_7_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 6 ? data.sign_calendar.get(6) : null,
                7);

        // The milestone slots are positional too: day 14 reads index 7, day 21 index 8 and day 30
        // index 9, so the list order must match the slot order.
        ImageView sign_new_day_14_coin_image = convertView.findViewById(R.id.sign_new_day_14_coin_image);
        TextView sign_new_day_14_coin_value = convertView.findViewById(R.id.sign_new_day_14_coin_value);
        TextView sign_new_day_14_bottom_title = convertView.findViewById(R.id.sign_new_day_14_bottom_title);
        bindSignDay(sign_new_day_14_coin_image,
                sign_new_day_14_coin_value,
                sign_new_day_14_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 7 ? data.sign_calendar.get(7) : null,
                14);

        ImageView sign_new_day_21_coin_image = convertView.findViewById(R.id.sign_new_day_21_coin_image);
        TextView sign_new_day_21_coin_value = convertView.findViewById(R.id.sign_new_day_21_coin_value);
        TextView sign_new_day_21_bottom_title = convertView.findViewById(R.id.sign_new_day_21_bottom_title);
        bindSignDay(sign_new_day_21_coin_image,
                sign_new_day_21_coin_value,
                sign_new_day_21_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 8 ? data.sign_calendar.get(8) : null,
                21);

        ImageView sign_new_day_30_coin_image = convertView.findViewById(R.id.sign_new_day_30_coin_image);
        TextView sign_new_day_30_coin_value = convertView.findViewById(R.id.sign_new_day_30_coin_value);
        TextView sign_new_day_30_bottom_title = convertView.findViewById(R.id.sign_new_day_30_bottom_title);
        bindSignDay(sign_new_day_30_coin_image,
                sign_new_day_30_coin_value,
                sign_new_day_30_bottom_title,
                data.sign_calendar != null && data.sign_calendar.size() > 9 ? data.sign_calendar.get(9) : null,
                30);

        // The first bar is driven by sign_days out of six, the third item layout switches to its
        // reached background once sign_days passes six, and the second bar covers seven to thirty
        // days.
        ProgressBar firstProgressBar = convertView.findViewById(R.id.sign_new_first_progress_bar);
        View thridItemLayout = convertView.findViewById(R.id.task_sign_third_item_layout);
        ProgressBar secondProgressBar = convertView.findViewById(R.id.sign_new_second_progress_bar);

        // Both bars get the dark progress drawable in night mode and the light one otherwise;
        // setting it on both branches leaves no drawable from an earlier bind.
        if (ThemeUtils.isNightMode(activity)) {
            firstProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.sign_new_progress_bg_dark));
            secondProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.sign_new_progress_bg_dark));
        } else {
            firstProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.sign_new_progress_bg));
            secondProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.sign_new_progress_bg));
        }

        // A null sign_info counts as zero days, which leaves both bars at 0 and the third item
        // layout on its unreached background.
        int sign_days = 0;
        if (data.sign_info != null) {
            sign_days = data.sign_info.sign_days;
        }

        if (sign_days >= 6) {
            //获得第一个bar 满
            firstProgressBar.setProgress(100);
        } else {
            // Integer division truncates: 4 days give 400 / 6 = 66 and 5 days give 83, while six
            // or more days fill the bar.
            firstProgressBar.setProgress(sign_days * 100 / 6);
        }

        // Reached only from seven days, the same point at which the second bar starts at 15; below
        // that the unreached drawable follows night mode.
        if (sign_days > 6) {
            thridItemLayout.setBackgroundResource(R.drawable.sign_new_progress_vertical);
        } else {
            if (ThemeUtils.isNightMode(activity)) {
                thridItemLayout.setBackgroundResource(R.drawable.sign_new_progress_vertical_unreach_dark);
            } else {
                thridItemLayout.setBackgroundResource(R.drawable.sign_new_progress_vertical_unreach);
            }
        }

        // Piecewise bar with anchors 7 -> 15, 14 -> 40, 21 -> 67, 30 -> 100, linear and truncated
        // between them. Example: 10 days gives 15 + 75/7 = 25, and 25 days gives 67 + 132/9 = 81.
        if (sign_days < 7) {
            // Below seven days the second bar stays empty, even when the first bar is already full
            // at six.
            secondProgressBar.setProgress(0);
        } else if (sign_days < 14) {
            // Each segment spreads its share of the last 85 points over the days it spans: 25 over
            // 7 days here, 27 over 7 next, then 33 over 9.
            secondProgressBar.setProgress(15 + (sign_days - 7) * 25 / 7);
        } else if (sign_days < 21) {
            secondProgressBar.setProgress(40 + (sign_days - 14) * 27 / 7);
        } else if (sign_days < 30) {
            secondProgressBar.setProgress(67 + (sign_days - 21) * 33 / 9);
        } else {
            // Thirty or more days clamp the bar to full instead of extending the last segment past
            // 100.
            secondProgressBar.setProgress(100);
        }

        // Dims all twenty-eight markers the same way: six stars on the first bar, then four stars
        // and eighteen dots on the second.
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_first_star_1));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_first_star_2));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_first_star_3));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_first_star_4));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_first_star_5));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_first_star_6));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_star_1));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_star_2));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_star_3));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_star_4));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_1));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_2));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_3));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_4));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_5));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_6));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_7));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_8));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_9));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_10));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_11));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_12));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_13));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_14));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_15));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_16));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_17));
        applyDarkAlpha(convertView.findViewById(R.id.sign_new_second_dot_18));

        return convertView;
    }

    /**
     * Sets alpha on both branches, so a view once dimmed for night mode returns to full opacity
     * when bound again in day mode.
     */
    private void applyDarkAlpha(View v) {
        //暗黑模式 透明度 0.5
        if (ThemeUtils.isNightMode(activity)) {
            v.setAlpha(0.5f);
        } else {
            v.setAlpha(1);
        }
    }

    /**
     * Fills one reward slot: the coin image and its alpha from sign_status, the award amount, and
     * a bottom title taken from days or else sign_title; day is the slot's label number, and only
     * slots up to seven have their coin image changed.
     */
    private void bindSignDay(ImageView sign_coin_image, TextView sign_coin_value, TextView sign_bottom_title, TaskCenter.Sign_calendar sign_calendar, int day) {
        if (sign_calendar != null) {
            if (sign_calendar.sign_status == 1) {
                // Signed slots up to day seven switch to the success image; milestone slots keep
                // their current image but are still set to half opacity below.
                if (day <= 7) {
                    sign_coin_image.setImageResource(R.mipmap.sign_new_success);
                }
                // Half opacity marks a signed coin in both themes, so in night mode signed coins
                // and dimmed unsigned coins share the same alpha.
                sign_coin_image.setAlpha(0.5f);
            } else {
                // Unsigned slots up to day seven get the plain coin image with night-mode alpha;
                // for days 14, 21 and 30 this branch changes neither image nor alpha.
                if (day <= 7) {
                    sign_coin_image.setImageResource(R.mipmap.sign_new_icon);
                    //暗黑模式 透明度 0.5
                    if (ThemeUtils.isNightMode(activity)) {
                        sign_coin_image.setAlpha(0.5f);
                    } else {
                        sign_coin_image.setAlpha(1f);
                    }
                }
            }
            sign_coin_value.setText(String.valueOf(sign_calendar.award));
            // A non-empty days string wins over sign_title; whichever is shown gets the highlight
            // color only when it equals the exact text Today, case included, and the other color
            // otherwise.
            if (!TextUtils.isEmpty(sign_calendar.days)) {
                if (TextUtils.equals(sign_calendar.days, "Today")) {
                    sign_bottom_title.setTextColor(Color.parseColor("#FD8972"));
                } else {
                    sign_bottom_title.setTextColor(Color.parseColor("#AAAAAA"));
                }
                sign_bottom_title.setText(sign_calendar.days);
            } else {
                // With days empty the same Today check runs on sign_title, which may be null;
                // TextUtils.equals then returns false and setText shows empty text.
                if (TextUtils.equals(sign_calendar.sign_title, "Today")) {
                    sign_bottom_title.setTextColor(Color.parseColor("#FD8972"));
                } else {
                    sign_bottom_title.setTextColor(Color.parseColor("#AAAAAA"));
                }
                sign_bottom_title.setText(sign_calendar.sign_title);
            }
        } else {
            // Without an entry the slot becomes a placeholder: the plain coin for days up to
            // seven, an award of 0 and a label such as Day 14.
            if (day <= 7) {
                sign_coin_image.setImageResource(R.mipmap.sign_new_icon);
            }
            sign_coin_value.setText(String.valueOf(0));
            sign_bottom_title.setText("Day " + day);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.task_sign_new_layout;
    }
}
