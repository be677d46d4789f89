/*
 * Holds one popup entry's display rules and content. display_period is turned, on first request,
 * into a two-element start and end time array that stays cached on the object.
 */
package com.dalsato.story.model;

import android.text.TextUtils;

import com.dalsato.story.utils.TimeUtils;

import java.util.List;

public class PopDialogBean extends PublicIntent {
    public int pop_num;
    public int sort;
    public int time_interval;
    public long start_time;
    public long end_time;
    public String display_period;
    public int pop_type;
    public int pop_info_id;
    public List<BookRecommendPopBean> book_list;
    public List<String> page_type;
    public TaskSignInfo sign_data;
    private Long[] displayPeriodStartEndTimeArray;

    /**
     * Computes only once: the first call fills the cache and later calls return it even if
     * display_period changes. An empty period gives {0, 0}. Otherwise the text is split on '-' and
     * each part is trimmed and parsed by TimeUtils.parseTimeToday. Any exception is swallowed, so
     * text without '-' keeps its parsed start but leaves the end at 0.
     */
    public Long[] getDisplayPeriodStartEndTime() {

        if (displayPeriodStartEndTimeArray == null) {
            displayPeriodStartEndTimeArray = new Long[2];

            displayPeriodStartEndTimeArray[0] = 0L;
            displayPeriodStartEndTimeArray[1] = 0L;

            if (TextUtils.isEmpty(display_period)) {
                return displayPeriodStartEndTimeArray;
            }

            try {
                String[] displayPeriods = display_period.split("-");
                if (displayPeriods.length > 0) {
                    displayPeriodStartEndTimeArray[0] = TimeUtils.parseTimeToday(displayPeriods[0].trim());
                    displayPeriodStartEndTimeArray[1] = TimeUtils.parseTimeToday(displayPeriods[1].trim());
                }
            } catch (Exception ignored) {
            }
        }

        return displayPeriodStartEndTimeArray;
    }
}
