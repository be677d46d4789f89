/*
 * Formats and parses dates, times and durations in the default locale and time zone.
 * getCurrentDate and parseTimeToday use the shared static SimpleDateFormat fields, while
 * formatTimeAgo and formatTimestamp make a new formatter per call. formatDuration pads each field
 * through twoDigits. formatTimeAgo turns an elapsed interval into string resources through
 * ResourceUtils.
 */
package com.dalsato.story.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalsato.story.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String TIME_PATTERN = "HH:mm";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Shared static instances; parseTimeToday chooses between dateTimeFormat and dateMinuteFormat
     * by how many ":" parts the input has.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * e.g. 21:42:34
     *
     * @param seconds total seconds
     */
    public static String formatDuration(int seconds) {
        // Example: 3725 gives 62 minutes, so hours 1, minutesR 2 and secondsR 3725-3600-120=5, for
        // "01:02:05". 125 gives "00:02:05". Zero or negative gives "00:00:00".
        if (seconds <= 0) {
            return "00:00:00";
        }
        String result;
        int minutes = seconds / 60;

        if (minutes < 60) {
            int secondsR = seconds % 60;
            result = "00" + ":" + twoDigits(minutes) + ":" + twoDigits(secondsR);
        } else {
            int hours = minutes / 60;
            int minutesR = minutes % 60;
            int secondsR = seconds - (hours * 60 * 60) - (minutesR * 60);
            result = twoDigits(hours) + ":" + twoDigits(minutesR) + ":" + twoDigits(secondsR);
        }
        return result;
    }

    /**
     * Pad a number with "0" if less than 10
     *
     * @param n the integer to pad
     * @return the padded string
     */
    public static String twoDigits(int n) {
        // Only 0 to 9 are padded; -5 stays "-5" and 123 stays "123".
        return (n >= 0 && n < 10) ? "0" + Integer.toString(n) : n + "";
    }

    public static String getCurrentDate() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * "08:30" splits into 2 parts and is parsed with the minute pattern as today at 08:30.
     * "08:30:15" uses the seconds pattern. A null or unparsable input gives 0.
     */
    public static long parseTimeToday(String time) {
        long stamp = 0;
        try {
            String[] strs = time.split(":");
            String date = getCurrentDate() + " " + time;
            Date d;
            if (strs.length <= 2) {
                d = dateMinuteFormat.parse(date);
            } else {
                d = dateTimeFormat.parse(date);
            }
            if (d == null) {
                return 0;
            }
            stamp = d.getTime();
            return stamp;
        } catch (Exception e) {
        }
        return stamp;
    }

    public static boolean isSameDay(long time) {
        Date date = new Date(time);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);

        Date today = new Date(System.currentTimeMillis());
        Calendar c2 = Calendar.getInstance();
        c2.setTime(today);

        // Era, year and day-of-year are compared in the default time zone, so any two times on the
        // same calendar day match.
        return c1.get(Calendar.ERA) == c2.get(Calendar.ERA) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatTimeAgo(Context c, long time) {
        if (c == null) {
            return "";
        }

        long ago = System.currentTimeMillis() - time;
        // For an hour or more, the text is the BookInfoActivity_today string plus HH:mm, whatever
        // day the time falls on.
        if (ago >= 3600 * 1000) {//大于1小时
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm");

            String s = sdf.format(time);
            // The dash before the time lets everything after the last "-" be just "HH:mm", which
            // is 24-hour form, so 21:05 shows as "21:05".
            s = s.substring(s.lastIndexOf("-") + 1, s.length());
            return ResourceUtils.getString(c, R.string.BookInfoActivity_today) + " " + s;
        } else if (ago >= 60 * 1000) {//大于1分钟
            // Example: 150000 ms ago gives 2 minutes, put into the minute_ago format. Less than a
            // minute, including future times, gives the "now" string.
            int minutes = (int) (ago / 1000 / 60);
            return String.format(ResourceUtils.getString(c, R.string.BookInfoActivity_minute_ago), minutes);
        }
        return ResourceUtils.getString(c, R.string.BookInfoActivity_now);
    }

    public static String formatTimestamp(long timeStamp, String format) {
        // A zero timestamp or an empty pattern gives "" instead of a formatted epoch.
        if (timeStamp == 0 || TextUtils.isEmpty(format)) {
            return "";
        }
        return new SimpleDateFormat(format).format(timeStamp);
    }
}
