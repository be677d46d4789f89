package com.dalsato.story.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.utils.ThemeUtils;

/**
 * Theme color helpers. Most methods return a color resolved for the current
 * night-mode setting.
 */
public class ThemeColors {

    /**
     * Page background color.
     */
    public static int getBackgroundColor(Context context) {
        // Night mode is checked on every call, so results follow the current setting without
        // caching.
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_bg : R.color.gray_bg);
    }

    /**
     * Opaque surface color.
     */
    public static int getCardColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_1b : R.color.white);
    }

    /**
     * Background color with 50% alpha.
     */
    public static int getHalfTransparentColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_bg_alpha_50 : R.color.white_alpha_50);
    }

    /**
     * Background color with 90% alpha.
     */
    public static int getHighAlphaColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_bg_alpha_90 : R.color.white_alpha_90);
    }

    /**
     * Primary text color.
     */
    public static int getPrimaryTextColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.white : R.color.black_3);
    }

    /**
     * Text color inverted against the current theme.
     */
    public static int getInvertedTextColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_3 : R.color.white);
    }

    /**
     * Ad background color.
     */
    public static int getAdBackgroundColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_ad : R.color.white_ad);
    }

    /**
     * Search background color.
     */
    public static int getSearchBackgroundColor(Context context) {
        // In day mode this is the same colour as the ad background.
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_search_bg : R.color.white_ad);
    }

    /**
     * Separator color.
     */
    public static int getSeparatorColor(Context context) {
        // At night this matches getLineColor; they differ only in day mode.
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_line : R.color.gray_f1);
    }

    /**
     * Divider line color.
     */
    public static int getLineColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_line : R.color.gray_line);
    }

    /**
     * Secondary background color.
     */
    public static int getSecondaryBackgroundColor(Context context) {
        // Resolves to the same colours as getPanelBackgroundColor in both modes.
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_26 : R.color.gray_bg);
    }

    /**
     * Color for a correct answer.
     */
    public static int getCorrectAnswerColor(Context context) {
        return ContextCompat.getColor(context,
                ThemeUtils.isNightMode(context) ? R.color.black_answer_correct : R.color.white_answer_correct);
    }

    /**
     * Color for a wrong answer.
     */
    public static int getWrongAnswerColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_answer_error : R.color.white_answer_error);
    }

    /**
     * Main color, the same in both themes.
     */
    public static int getMainColor(Context context) {
        return ContextCompat.getColor(context, R.color.main_color);
    }

    /**
     * Panel background color.
     */
    public static int getPanelBackgroundColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_26 : R.color.gray_bg);
    }

    /**
     * Hint colour for secondary text.
     */
    public static int getHintColor(Context context) {
        return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.gray_6c : R.color.gray_b0);
    }

    /**
     * Returns the placeholder image resource; it is the same for both themes.
     */
    public static int getPlaceholderImageRes(Context context) {
        // Returns a drawable resource id, not a colour; the context is not used.
        return R.mipmap.public_placeholder_image_v;
    }
    /**
     * Invite carousel background: a dark colour at night, brown by day.
     */
    public static int getInviteCarouselBackgroundColor(Context context) {
        return ContextCompat.getColor(context,
                ThemeUtils.isNightMode(context) ? R.color.black_invite_carousel_bg : R.color.brown_invite_carousel_bg);
    }

    /**
     * Applies an alpha component to a color and returns the composed value.
     *
     * @param alpha value between 0f and 1f (values outside the range are clamped)
     */
    public static int withAlpha(float alpha, int color) {
        // The fraction is truncated before clamping, so 0.5f gives 127 (0x7F). withAlpha(0.5f,
        // 0xFF112233) returns 0x7F112233. Values below 0, above 1, or NaN (which casts to 0) land
        // in 0..255. Any existing alpha in the colour is discarded.
        int clamped = Math.max(0, Math.min(255, (int) (alpha * 0xFF)));
        return (clamped << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Applies the given color to an {@link ImageView} via the standard
     * {@code imageTint} property.
     */
    public static void setTint(ImageView view, int color) {
        // Replaces any earlier tint with a single colour used for every state.
        view.setImageTintList(ColorStateList.valueOf(color));
    }

    /**
     * Payment background: a dark colour at night, brown by day.
     */
    public static int getPayBackgroundColor(Context context){return ContextCompat.getColor(context, ThemeUtils.isNightMode(context) ? R.color.black_pay_bg : R.color.brown_pay_bg);}
    
    /**
     * Resolves a theme attribute and returns its data value.
     */
    public static int resolveThemeAttribute(Context context, int attr) {
        // When the theme is null or the attribute is not found, data keeps TypedValue's default of
        // 0. With resolveRefs true, a reference is followed to its final value.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // The theme may be null
        if (theme != null) {
            theme.resolveAttribute(attr, typedValue, true);
        }
        return typedValue.data;
    }

    /**
     * Parses a color string (e.g. "#FFFFFF" or "#000000") safely.
     * Returns transparent if parsing fails.
     */
    public static int parseColorOrDefault(String colorStr) {
        try {
            // Catching Exception covers malformed and null strings alike. The fallback reads
            // DalsatoApplication.instance, which must already be set.
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            // Fallback to transparent if string is invalid
            return ContextCompat.getColor(DalsatoApplication.instance, R.color.transparent);
        }
    }
}
