/*
 * Static text helpers for the reader: date formatting, relative-time labels, string lookup through
 * the application's resources, trimming of half- and full-width spaces, conversion of ASCII
 * punctuation to full-width forms and a leading-punctuation check. None of them keeps state
 * between calls. The date methods build a new SimpleDateFormat on each call, using the default
 * locale and time zone. The resource methods need DalsatoApplication.instance to be set.
 */
package com.dalsato.story.ui.read.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dalsato.story.base.DalsatoApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TextFormat {

    private static final int HOURS_PER_DAY = 24;
    private static final int DAY_LIMIT = 2;
    private static final int SIXTY = 60;

    private static final int SPACE_CHAR = 0x20;
    private static final int NBSP_CHAR = 0xA0;
    private static final int EN_SPACE = 0x2002;
    private static final int EM_SPACE = 0x2003;
    private static final int THIN_SPACE = 0x2009;
    private static final int FOUR_PER_EM_SPACE = 0x2005;
    private static final int IDEOGRAPHIC_SPACE = 0x3000;

    /**
     * 将毫秒转化成时间格式的字符串
     */
    public static String formatTime(long millis, String dateFormat) {
        // dateFormat is a SimpleDateFormat pattern; an invalid pattern throws from this
        // constructor.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date = new Date(millis);
        String dateString = simpleDateFormat.format(date);
        return dateString;
    }

    /**
     * 将时间字符串 格式化为 相对时间
     */
    public static String formatRelativeTime(String timeStr, String dateFormat) {
        // timeStr must match dateFormat; a parse failure falls through to the empty result.
        DateFormat dateFormat1 = new SimpleDateFormat(dateFormat);
        //getTimeInMillis()：返回此 Calendar 的以毫秒为单位的当前时间值。
        long nowTime = Calendar.getInstance().getTimeInMillis();
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dateFormat1.parse(timeStr);
            calendar.setTime(date);

            //计算时间差值
            long gap = nowTime - date.getTime();
            // The gap is taken as an absolute value and every unit truncates: a gap of 90 s gives
            // secondCount 90 and minuteCount 1, so the label is 1分钟前.
            long secondCount = Math.abs(gap / 1000);//秒数
            long minuteCount = secondCount / 60;
            long hourCount = minuteCount / 60;
            long dayCount = hourCount / 24;

            //解析出的时间小时字段为0时只按天显示
            if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                // Hour 0 is taken as a date without a time, so only whole 24-hour periods count:
                // 10 h after midnight gives dayCount 0 (today), 34 h gives 1 (yesterday), and 48 h
                // or more prints the date.
                if (dayCount == 0) {
                    return "今天";
                } else if (dayCount < 2) {
                    return "昨天";
                } else {
                    return new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
            } else {
                //如果是几秒前
                if (secondCount < 60) {
                    return secondCount + "秒前";
                } else if (minuteCount < 60) {
                    return minuteCount + "分钟前";
                } else if (hourCount < 24) {
                    return hourCount + "小时前";
                } else if (dayCount < 2) {
                    // A gap of 30 h gives hourCount 30, which fails the hour test, and dayCount 1,
                    // so yesterday is shown.
                    return "昨天";
                } else {
                    return new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when timeStr can't be parsed.
        return "";
    }

    /**
     * s must be non-null with at least one char; substring(0, 1) throws on an empty string.
     */
    public static String capitalize(final String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Looks the string up through the application instance, so no Context has to be passed.
     */
    public static String getAppString(int resId) {
        final String str;
        final Resources res = DalsatoApplication.instance.getResources();
        str = res.getString(resId);
        return str;
    }

    /**
     * formatArgs fill the resource's format placeholders.
     */
    public static String getFormattedAppString(int resId, Object... formatArgs) {
        final String str;
        final Resources res = DalsatoApplication.instance.getResources();

        str = res.getString(resId, formatArgs);

        return str;
    }

    // trim white spaces, including both half- and full-width ones
    public static String trimFullWidthSpaces(String text) {

        // Null and empty input is returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        final char[] chars = text.toCharArray();

        // start and end bracket the kept chars, with end exclusive; an all-space string ends with
        // start equal to end and gives an empty string.
        int start = 0;
        int end = chars.length;
        while (start < end) {
            if (isSpaceChar(chars[start])) {
                ++start;
            } else {
                break;
            }
        }
        while (start < end) {
            if (isSpaceChar(chars[end - 1])) {
                --end;
            } else {
                break;
            }
        }

        // The original string is returned when nothing was trimmed.
        if (start > 0 || end < chars.length) {
            text = text.substring(start, end);
        }

        return text;
    }

    /**
     * Only these seven code points count as spaces; tabs and line breaks don't.
     */
    public static boolean isSpaceChar(char c) {
        return (c == SPACE_CHAR) ||
                (c == IDEOGRAPHIC_SPACE) ||
                (c == NBSP_CHAR) ||
                (c == EN_SPACE) ||
                (c == EM_SPACE) ||
                (c == FOUR_PER_EM_SPACE) ||
                (c == THIN_SPACE);
    }

    // 英文符号转为全角，字母、数字、'.'、'/'和空格保持不变
    public static String toFullWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // Letters, digits, '.', '/' and ' ' stay. Every other char from 0x21 to 0x7E is shifted by
        // 65248 (0xFEE0) into the full-width forms block, e.g. ',' 0x2C becomes 0xFF0C. Chars
        // outside that range stay as they are.
        char retVal[] = text.toCharArray();
        for (int i = 0; i < retVal.length; i++) {
            if (retVal[i] == '.' || retVal[i] == '/' || retVal[i] == ' ') {
                continue;
            }
            if (retVal[i] >= '0' && retVal[i] <= '9'
                    || retVal[i] >= 'A' && retVal[i] <= 'Z'
                    || retVal[i] >= 'a' && retVal[i] <= 'z') {
                continue;
            }
            if (retVal[i] > 0x20 && retVal[i] < 0x7F) {
                retVal[i] += 65248;
                continue;
            }
        }
        return new String(retVal);
    }

    /**
     * Compares only the first char with ASCII and full-width punctuation; null or empty input
     * gives false.
     */
    public static boolean startsWithPunctuation(String text) {
        if (!TextUtils.isEmpty(text)) {
            String start = text.substring(0, 1);
            return start.equals(",") || start.equals(".") || start.equals("、")
                    || start.equals("。") || start.equals("，") || start.equals("！")
                    || start.equals("-") || start.equals("；") || start.equals(";")
                    || start.equals("?") || start.equals("？") || start.equals("！");
        }
        return false;
    }

    /**
     * Returns content unchanged; context isn't used.
     */
    public static String passThrough(String content, Context context) {
        return content;
    }
}
