/*
 * Shows text with dp-based sizing and styles parts of it through SpannableTextBuilder. Each method
 * builds a fresh builder over the given string and applies it to a text view. The simple methods
 * shrink the first character, or tint a range with the main color and can also make that range
 * clickable. The five-argument setMyText parses "###" markers, picks a layout from its mins
 * argument and stores that value in textType.
 */
package com.dalsato.story.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.ui.utils.SpannableTextBuilder;

public class SizeAnmotionTextview extends androidx.appcompat.widget.AppCompatTextView {
    int textType;


    public SizeAnmotionTextview(Context context) {
        super(context);
    }

    public SizeAnmotionTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextSize(float size) {
        // Calls the two-argument overload with dp units, so a bare number is read as dp rather
        // than the default sp. Because that is a different overload, this does not recurse.
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * 將以 "$" 開頭的字串改為 "$ " 樣式
     */
    public static String formatDollarPrefix(String text) {
        // Expects non-null text. Only a leading "$" counts, so "$12" becomes "$ 12" and "12$" is
        // returned as is.
        if (text.startsWith("$")) {
            return "$ " + text.substring(1);
        }
        return text;
    }

    public void setMyText(Activity activity, String text) {
        text = formatDollarPrefix(text);
        // Only index 0 shrinks to 90 percent, so in "$ 12" just the "$" is smaller.
        setRelativeSize(activity, text, 0, 1);
    }

    public void setRelativeSize(Activity activity, String text, int start, int end) {
        if (text != null) {
            new SpannableTextBuilder(activity, text, this)
                    .setRelativeSize(0.9f, start, end)
                    .apply();
        }
    }

    public static void setMainColor(TextView textView, Activity activity, String text, int start, int end) {
        if (text != null) {
            new SpannableTextBuilder(activity, text, textView)
                    .setTextColor(ContextCompat.getColor(activity, R.color.main_color), start, end)
                    .apply();
        }
    }

    public void setMainColorSize(Activity activity, String text, String suffix, int start, int end) {
        if (text != null) {
            // Tint and clickable range are chained on one builder over the same start and end.
            new SpannableTextBuilder(activity, text, this)
                    .setTextColor(ContextCompat.getColor(activity, R.color.main_color), start, end)
                    .setClickableLink(7, suffix, start, end)
                    .apply();
        }
    }

    public void setMyText(Activity activity, String s, int mins, int color, int type) {
        if (s == null) {
            return;
        }
        textType = mins;
        // Mode 8 strips every marker and only changes the color: one fixed color if a marker was
        // present, another if not.
        if (mins == 8) {
            if (s.contains("###")) {
                s = s.replace("###", "");
                setTextColor(-0x10000);
            } else {
                setTextColor(-0x777778);
            }
            setText(s);
        } else {
            // String.split drops trailing empty parts, so "a###" gives one part and is shown
            // unchanged.
            String[] g = s.split("###");
            if (g.length < 2) {
                setText(s);
            } else {
                if (mins == 1) {
                    if (g.length == 2) {
                        // "Price###10" becomes "Price 10", and the tint covers 5 to 8, the joining
                        // space included.
                        s = g[0] + " " + g[1];
                        new SpannableTextBuilder(activity, s, this)
                                .setTextColor(color, g[0].length(), s.length())
                                .apply();
                        // Type 1 applies a second builder over the same string, adding absolute
                        // size 16 to the same range.
                        if (type == 1) {
                            new SpannableTextBuilder(activity, s, this)
                                    .setAbsoluteTextSize(16, g[0].length(), s.length())
                                    .setTextColor(color, g[0].length(), s.length())
                                    .apply();
                        }
                    } else {
                        // Only the first three parts are kept: "a###bb###c###d" becomes "abbc",
                        // with "bb" (range 1 to 3) tinted.
                        s = g[0] + g[1] + g[2];
                        new SpannableTextBuilder(activity, s, this)
                                .setTextColor(color, g[0].length(), g[0].length() + g[1].length())
                                .apply();
                        if (type == 1) {
                            new SpannableTextBuilder(activity, s, this)
                                    .setAbsoluteTextSize(16, g[0].length(), g[0].length() + g[1].length())
                                    .setTextColor(color, g[0].length(), g[0].length() + g[1].length())
                                    .apply();
                        }
                    }

                } else if (mins == 2 || mins == 3) {
                    // The first part is dropped and the second is shown bold at double size. With
                    // only two parts no text is set, so the previous text stays.
                    if (g.length >= 3) {
                        s = g[1] + g[2];
                        new SpannableTextBuilder(activity, s, this)
                                .setRelativeSizeAndStyle(2f, Typeface.BOLD, 0, g[1].length())
                                .apply();
                    }
                } else if (mins == 4) {
                    // Exactly three parts are needed. Other part counts, like unlisted mode
                    // values, leave the previous text.
                    if (g.length == 3) {
                        s = g[0] + g[1] + g[2];
                        new SpannableTextBuilder(activity, s, this)
                                .setTextColor(color, g[0].length(), g[0].length() + g[1].length())
                                .apply();
                    }
                }
            }
        }
    }
}
