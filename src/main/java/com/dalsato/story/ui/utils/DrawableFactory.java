/*
 * Static builders for GradientDrawable backgrounds: rounded rectangles, circles, stroked outlines,
 * per-corner shapes and two-colour linear gradients. Builders that take a Context or Activity pass
 * their dp arguments through ImageUtils.dpToPx, and the rest hand their radius values to
 * GradientDrawable as given. Most builders treat 0 as "not set" and skip the radius, stroke or
 * fill, so the drawable keeps its default. As a result, an ARGB colour of 0 (fully transparent) is
 * not applied by those builders. Each call builds a new drawable.
 */
package com.dalsato.story.ui.utils;

import static com.dalsato.story.ui.utils.ImageUtils.dpToPx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

public class DrawableFactory {

    /**
     * A radiusDp of 0 leaves the corners square, and no fill colour is set here, so callers add a
     * colour or stroke themselves.
     */
    public static GradientDrawable createRounded(Context context, int radiusDp) {
        final GradientDrawable drawable = new GradientDrawable();
        if (radiusDp != 0) {
            drawable.setCornerRadius(dpToPx(context, radiusDp));
        }
        return drawable;
    }

    /**
     * radiusPx is already in pixels and is applied even when it is 0, while a color of 0 leaves
     * the fill unset instead of setting it to transparent.
     */
    public static GradientDrawable createRoundedColor(int radiusPx, int color) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusPx);
        if (color != 0) {
            drawable.setColor(color);
        }
        return drawable;
    }

    public static GradientDrawable createRoundedWithColor(Context context, int radiusDp, int color) {
        final GradientDrawable drawable = new GradientDrawable();
        if (radiusDp != 0) {
            drawable.setCornerRadius(dpToPx(context, radiusDp));
        }
        if (color != 0) {
            drawable.setColor(color);
        }
        return drawable;
    }

    /**
     * Unlike most builders here, color is applied even when it is 0, and alpha (0–255) scales the
     * opacity of the whole drawable on top of the colour's own alpha channel.
     */
    public static GradientDrawable createRoundedAlpha(int radiusPx, int color, int alpha) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(color);
        drawable.setAlpha(alpha);
        return drawable;
    }

    public static GradientDrawable createCircle(int color) {
        final GradientDrawable drawable = new GradientDrawable();
        // An OVAL fills its bounds, so the result is a circle only when the view is square, and an
        // ellipse otherwise.
        drawable.setShape(GradientDrawable.OVAL);
        if (color != 0) {
            drawable.setColor(color);
        }
        return drawable;
    }

    public static GradientDrawable createRoundedHexColor(int radiusPx, String hexColor) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusPx);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse, so a bad hexColor fails here.
        drawable.setColor(Color.parseColor(hexColor));
        return drawable;
    }

    public static GradientDrawable createCustomCorners(int ltRadius, int rtRadius, int rbRadius, int lbRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, and repeating each value gives circular corners; for example, (8, 8, 0, 0)
        // rounds only the top two corners by 8 px.
        drawable.setCornerRadii(new float[] {ltRadius, ltRadius, rtRadius, rtRadius, rbRadius, rbRadius, lbRadius, lbRadius});
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createTopRounded(Activity activity) {
        // The top corners get an 18 dp radius and the bottom corners stay square; the fill comes
        // from the theme's card colour via ThemeColors.
        final int radius = dpToPx(activity, 18f);
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[] {radius, radius, radius, radius, 0f, 0f, 0f, 0f});
        drawable.setColor(ThemeColors.getCardColor(activity));
        return drawable;
    }

    public static GradientDrawable createRoundedStrokeColor(Context context, int radiusDp, int strokeWidthDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        if (radiusDp != 0) {
            drawable.setCornerRadius(dpToPx(context, radiusDp));
        }
        // The stroke is drawn only when both its width and its colour are non-zero, so a zero in
        // either gives a borderless shape.
        if (strokeWidthDp != 0 && strokeColor != 0) {
            drawable.setStroke(dpToPx(context, strokeWidthDp), strokeColor);
        }

        // The fill is set unconditionally here, so this builder always has a card-coloured
        // background whatever the stroke.
        drawable.setColor(ThemeColors.getCardColor(context));
        return drawable;
    }

    public static GradientDrawable createCornerRadiiDp(Context context,
                                                       int ltRadiusDp, int rtRadiusDp, int rbRadiusDp, int lbRadiusDp,
                                                       int color) {
        GradientDrawable drawable = new GradientDrawable();
        // Each dp radius is converted and written twice, as the x and y radius of its corner,
        // using the same corner order as createCustomCorners.
        drawable.setCornerRadii(new float[] {dpToPx(context, (float) ltRadiusDp),
                dpToPx(context, (float) ltRadiusDp),
                dpToPx(context, (float) rtRadiusDp),
                dpToPx(context, (float) rtRadiusDp),
                dpToPx(context, (float) rbRadiusDp),
                dpToPx(context, (float) rbRadiusDp),
                dpToPx(context, (float) lbRadiusDp),
                dpToPx(context, (float) lbRadiusDp)});
        if (color != 0) {
            drawable.setColor(color);
        }
        return drawable;
    }

    /**
     * Same as createRoundedStrokeColor, except the fill comes from color and is skipped when color
     * is 0.
     */
    public static GradientDrawable createRoundedStrokeFill(Context context, int radiusDp, int strokeWidthDp, int strokeColor, int color) {
        GradientDrawable drawable = new GradientDrawable();
        if (radiusDp != 0) {
            drawable.setCornerRadius(dpToPx(context, radiusDp));
        }
        if (strokeWidthDp != 0 && strokeColor != 0) {
            drawable.setStroke(dpToPx(context, strokeWidthDp), strokeColor);
        }
        if (color != 0) {
            drawable.setColor(color);
        }
        return drawable;
    }

    /**
     * Float arguments allow fractional dp values, such as a 0.5 dp hairline stroke or a 2.5 dp
     * radius, before dpToPx converts them.
     */
    public static GradientDrawable createFloatRoundedStroke(Context context, float radiusDp, float strokeWidthDp,
                                                            int strokeColor, int color) {
        GradientDrawable drawable = new GradientDrawable();
        if (radiusDp != 0) {
            drawable.setCornerRadius(dpToPx(context, radiusDp));
        }
        if (strokeWidthDp != 0 && strokeColor != 0) {
            drawable.setStroke(dpToPx(context, strokeWidthDp), strokeColor);
        }
        if (color != 0) {
            drawable.setColor(color);
        }
        return drawable;
    }

    public static GradientDrawable createColoredCorners(Activity activity, int color,
                                                        int ltRadius, int rtRadius, int rbRadius, int lbRadius) {
        final GradientDrawable drawable = new GradientDrawable();
        if (color != 0) {
            drawable.setColor(color);
        }
        // Uses the same per-corner dp layout as createCornerRadiiDp, with the colour argument
        // placed first; a color of 0 leaves the fill unset.
        final float[] radii = new float[] {dpToPx(activity, (float) ltRadius),
                dpToPx(activity, (float) ltRadius),
                dpToPx(activity, (float) rtRadius),
                dpToPx(activity, (float) rtRadius),
                dpToPx(activity, (float) rbRadius),
                dpToPx(activity, (float) rbRadius),
                dpToPx(activity, (float) lbRadius),
                dpToPx(activity, (float) lbRadius)};
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static GradientDrawable createGradient(int startColor, int endColor, int radius, int orientation) {
        final int[] colors = new int[] {startColor, endColor};
        GradientDrawable gradientDrawable;
        // orientation is an angle in degrees: 0 runs start to end left to right, 90 bottom to top,
        // 180 right to left, 270 top to bottom, and 315 top-left to bottom-right. For example,
        // (red, blue, 8, 90) gives red at the bottom fading to blue at the top, with 8 px corners.
        if (orientation == 0) {
            gradientDrawable = new GradientDrawable(Orientation.LEFT_RIGHT, colors);
        } else if (orientation == 90) {
            gradientDrawable = new GradientDrawable(Orientation.BOTTOM_TOP, colors);
        } else if (orientation == 180) {
            gradientDrawable = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
        } else if (orientation == 270) {
            gradientDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
        } else if (orientation == 315) {
            gradientDrawable = new GradientDrawable(Orientation.TL_BR, colors);
        } else {
            gradientDrawable = null;
        }
        // The radius is used as pixels, without dp conversion.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    public static GradientDrawable createGradientCorners(Activity activity, int startColor, int endColor,
                                                         int ltRadius, int rtRadius, int rbRadius, int lbRadius,
                                                         int orientation) {
        final int[] colors = new int[] {startColor, endColor};
        GradientDrawable gradientDrawable;
        // Uses the same angle mapping as createGradient, but each corner radius is given in dp and
        // converted below.
        if (orientation == 0) {
            gradientDrawable = new GradientDrawable(Orientation.LEFT_RIGHT, colors);
        } else if (orientation == 90) {
            gradientDrawable = new GradientDrawable(Orientation.BOTTOM_TOP, colors);
        } else if (orientation == 180) {
            gradientDrawable = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
        } else if (orientation == 270) {
            gradientDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
        } else if (orientation == 315) {
            gradientDrawable = new GradientDrawable(Orientation.TL_BR, colors);
        } else {
            gradientDrawable = null;
        }

        final float[] radii = new float[] {dpToPx(activity, (float) ltRadius),
                dpToPx(activity, (float) ltRadius),
                dpToPx(activity, (float) rtRadius),
                dpToPx(activity, (float) rtRadius),
                dpToPx(activity, (float) rbRadius),
                dpToPx(activity, (float) rbRadius),
                dpToPx(activity, (float) lbRadius),
                dpToPx(activity, (float) lbRadius)};

        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * strokeColorRes is passed to setStroke as the colour value itself, so callers supply a
     * resolved ARGB int.
     */
    public static GradientDrawable createRoundedStroke(Context context, int radiusDp, int strokeWidthDp, int strokeColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        if (radiusDp != 0) {
            drawable.setCornerRadius(dpToPx(context, radiusDp));
        }
        if (strokeWidthDp != 0 && strokeColorRes != 0) {
            drawable.setStroke(dpToPx(context, strokeWidthDp), strokeColorRes);
        }
        return drawable;
    }

    /**
     * strokeWidthPx is passed to setStroke unconverted, and the stroke is skipped when either the
     * width or the colour is 0.
     */
    public static GradientDrawable createRoundedStrokePx(Context context, int radiusPx, int strokeWidthPx, int strokeColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        if (radiusPx != 0) {
            drawable.setCornerRadius(dpToPx(context, radiusPx));
        }
        if (strokeWidthPx != 0 && strokeColorRes != 0) {
            drawable.setStroke(strokeWidthPx, strokeColorRes);
        }
        return drawable;
    }

}
