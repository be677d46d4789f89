/*
 * Draws the decorations of a tab strip around its child title views: a selection indicator that
 * slides and resizes between tabs, a top and a bottom border band, and vertical separators between
 * titles. All styling is read once from the stl_SmartTabLayout attributes in the constructor and
 * kept in final fields. setScrollPosition supplies the page index and offset that each draw pass
 * reads. Every pass goes through drawDecorations, which is called from onDraw (before the
 * children) or from dispatchDraw (after them), depending on the drawDecorationAfterTab flag.
 * Colors come from a custom colorizer when one is set, otherwise from the internal TabColors built
 * from the attribute colors.
 */
package com.dalsato.story.ui.view.smart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.R;
import com.ogaclejapan.smarttablayout.SmartTabIndicationInterpolator;
import com.dalsato.story.ui.utils.ImageUtils;

/**
 * Child views are treated as tab titles in page order, because getChildAt(position) is indexed by
 * the page position.
 */
class SmartTabIndicator extends LinearLayout {

    private static final int DEFAULT_INDEX = 0;
    private static final int DEFAULT_COUNT = 1;
    private static final int DEFAULT_SPAN = 2;

    private static final int NO_RESOURCE = -1;

    private static final int DEFAULT_GRAVITY = 0;
    private static final boolean DEFAULT_DRAW_ON_TOP = false;
    private static final boolean DEFAULT_DRAW_FIRST = false;
    private static final int DEFAULT_SELECTED = 0;
    private static final boolean DEFAULT_CLIP = false;

    private static final int DEFAULT_INDICATOR_WIDTH_MODE = 1;
    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 8;
    private static final float DEFAULT_CORNER_RADIUS = 0;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
    private static final boolean DEFAULT_CENTER_TABS = false;

    /**
     * Fraction of the strip height that each separator covers; drawDividers clamps it to 0..1.
     */
    private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

    private static final int DEFAULT_PADDING = 2;
    /**
     * Alpha values applied to the theme foreground color to build the default colors. Each is
     * below 0x80, so the signed byte widens to the same positive int in Color.argb.
     */
    private static final byte DEFAULT_ALPHA = 0x20;
    private static final byte BORDER_ALPHA = 0x26;
    private static final byte DIVIDER_ALPHA = 0x26;

    private final Paint indicatorPaint;
    private final Paint borderPaint;
    private final Paint dividerPaint;
    private final RectF indicatorRect = new RectF();

    private final boolean centerTabs;
    /**
     * Layout dimension from stl_indicatorWidth. The default, -1, equals MATCH_PARENT and spans the
     * whole tab. 0 hides the indicator, -6 sizes it to the measured title text, and a positive
     * pixel value is centred inside the tab.
     */
    private final int indicatorWidth;
    private final int indicatorHeight;
    private final float indicatorCornerRadius;
    private final boolean paddingMode;
    /**
     * 1 places the indicator at the top, 2 in the vertical centre, and any other value at the
     * bottom (see the switch in drawIndicator).
     */
    private final int indicatorGravity;
    private final boolean drawDecorationsFirst;
    /**
     * Thickness of the top border band, taken from the overline attributes; 0 or less disables it.
     */
    private final int dividerHeight;
    /**
     * Stroke width of the vertical separators; 0 or less makes drawDividers return early.
     */
    private final int dividerWidth;
    private final int dividerColor;
    private final float dividerRatio;
    private final int bottomBorderHeight;
    private final int bottomBorderColor;
    /**
     * Changes only when a scroll settles on a page with zero offset.
     */
    private int lastSelectedPosition;
    private final TabColors defaultColorizer;
    private SmartTabLayout.Colorizer customColorizer;

    private ViewPager viewPager;
    private final Context context;
    /**
     * Set by drawIndicator from the current page title when a pager with an adapter is attached.
     */
    private float textWidth;
    private int textWidthDp;

    private int position;
    private float positionOffset;
    /**
     * Inset applied to each side of the indicator in the most recent non-MATCH_PARENT draw.
     */
    private float indicatorOffset;
    private final boolean drawAfterChildren;
    private SmartTabIndicationInterpolator interpolator;

    private final Rect tmpRect;
    private final Paint textPaint;

    /**
     * attrs are not passed to the superclass; they are resolved below against the
     * stl_SmartTabLayout styleable only.
     */
    SmartTabIndicator(Context context, AttributeSet attrs) {
        super(context);

        this.context = context;
        // LinearLayout skips onDraw by default, so this is needed for decorations to appear when
        // they are drawn before the children.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        final TypedValue outValue = new TypedValue();
        // The theme's foreground color is the base for the default translucent border and
        // separator colors.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        final int defaultIndicatorHeight = (int) (DEFAULT_INDICATOR_HEIGHT_DP * density);
        final float defaultIndicatorCornerRadius = DEFAULT_CORNER_RADIUS * density;
        final int defaultDividerColor = withAlphaComponent(themeForegroundColor, DIVIDER_ALPHA);
        // DEFAULT_CORNER_RADIUS is 0, so the default top border thickness is 0 px and no top
        // border is drawn unless stl_overlineThickness is set.
        final int defaultDividerHeight = (int) defaultIndicatorCornerRadius;
        final int defaultBottomBorderColor = withAlphaComponent(themeForegroundColor, BORDER_ALPHA);
        // 2 dp; at density 3 this gives a 6 px bottom border.
        final int defaultBottomBorderHeight = (int) (DEFAULT_PADDING * density);
        final int defaultDividerLineColor = withAlphaComponent(themeForegroundColor, DEFAULT_ALPHA);
        // A 1 dp separator stroke, e.g. 3 px at density 3.
        final int defaultDividerWidth = (int) (density * DEFAULT_COUNT);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        final boolean centerTabs = typedArray.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, DEFAULT_CENTER_TABS);
        final boolean paddingMode = typedArray.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, DEFAULT_CLIP);
        final boolean drawDecorationsFirst = typedArray.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorInFront, DEFAULT_DRAW_FIRST);
        final int interpolatorMode = typedArray.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation, DEFAULT_INDEX);
        final int indicatorGravity = typedArray.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, DEFAULT_GRAVITY);
        final int indicatorColor = typedArray.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, DEFAULT_INDICATOR_COLOR);
        final int indicatorColorsResId = typedArray.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColors, NO_RESOURCE);
        final int indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, defaultIndicatorHeight);
        final int indicatorWidth = typedArray.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, NO_RESOURCE);
        final float indicatorCornerRadius = typedArray.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, defaultIndicatorCornerRadius);
        final int dividerColor = typedArray.getColor(R.styleable.stl_SmartTabLayout_stl_overlineColor, defaultDividerColor);
        final int dividerHeight = typedArray.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_overlineThickness, defaultDividerHeight);
        final int bottomBorderColor = typedArray.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, defaultBottomBorderColor);
        final int bottomBorderHeight = typedArray.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_underlineThickness, defaultBottomBorderHeight);
        final int dividerLineColor = typedArray.getColor(R.styleable.stl_SmartTabLayout_stl_dividerColor, defaultDividerLineColor);
        final int dividerColorsResId = typedArray.getResourceId(R.styleable.stl_SmartTabLayout_stl_dividerColors, NO_RESOURCE);
        final int dividerWidth = typedArray.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_dividerThickness, defaultDividerWidth);
        final boolean drawAfterChildren = typedArray.getBoolean(R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, DEFAULT_DRAW_ON_TOP);
        // All attributes are read before recycling, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle();

        // Without a color list resource, a one-element array is used, so every tab gets the same
        // indicator color.
        final int[] indicatorColors = indicatorColorsResId == NO_RESOURCE
                ? new int[]{indicatorColor}
                : getResources().getIntArray(indicatorColorsResId);

        final int[] dividerColors = dividerColorsResId == NO_RESOURCE
                ? new int[]{dividerLineColor} :
                getResources().getIntArray(dividerColorsResId);

        defaultColorizer = new TabColors();
        defaultColorizer.setColors(indicatorColors);
        defaultColorizer.setDividerColors(dividerColors);
        this.dividerHeight = dividerHeight;
        this.dividerColor = dividerColor;

        this.bottomBorderHeight = bottomBorderHeight;
        this.bottomBorderColor = bottomBorderColor;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.centerTabs = centerTabs;
        this.paddingMode = paddingMode;
        this.drawDecorationsFirst = drawDecorationsFirst;

        this.indicatorHeight = indicatorHeight;
        this.indicatorWidth = indicatorWidth;
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorCornerRadius = indicatorCornerRadius;
        this.indicatorGravity = indicatorGravity;

        this.dividerRatio = DEFAULT_DIVIDER_HEIGHT;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setStrokeWidth(dividerWidth);
        this.dividerWidth = dividerWidth;

        this.drawAfterChildren = drawAfterChildren;

        // Picks the edge and thickness easing curve that matches the stl_indicatorInterpolation
        // mode.
        interpolator = SmartTabIndicationInterpolator.of(interpolatorMode);
        tmpRect = new Rect();
        // Uses the default text size; it serves only to measure page titles.
        textPaint = new Paint();
    }

    /**
     * Keeps the RGB channels of color and replaces its alpha.
     */
    private static int withAlphaComponent(int color, byte alpha) {
        return Color.argb(
                alpha,
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * Linear mix in which ratio weights color1, and the result is always opaque. Example: red 200
     * vs 0 at ratio 0.25 gives 50. The caller passes the next tab's color first, so offset 0
     * yields the current color and offset 1 the next one.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2)  * inverseRatio);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }


    void setInterpolator(SmartTabIndicationInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    void setCustomColorizer(SmartTabLayout.Colorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    /**
     * Clears the custom colorizer, because getColorizer prefers it and would otherwise hide these
     * colors.
     */
    void setIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Takes the page index and fractional offset toward the next page, as a ViewPager scroll
     * reports them, and redraws.
     */
    void setScrollPosition(int positions, float positionOffsets) {
        position = positions;
        positionOffset = positionOffsets;

        if (positionOffset == 0f && lastSelectedPosition != position) {
            lastSelectedPosition = position;
        }

        invalidate();
    }

    boolean isCenterTabs() {
        return centerTabs;
    }


    SmartTabLayout.Colorizer getColorizer() {
        return customColorizer != null ? customColorizer : defaultColorizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before the children are drawn, so titles paint over the decorations.
        if (!drawAfterChildren) {
            drawDecorations(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first here, so decorations drawn afterwards sit on top of the
        // titles.
        super.dispatchDraw(canvas);
        if (drawAfterChildren) {
            drawDecorations(canvas);
        }
    }

    /**
     * Order matters: borders go either below or above the indicator, and the separators are always
     * painted last.
     */
    private void drawDecorations(Canvas canvas){
        final int height = getHeight();
        final int width = getWidth();
        final int tabCount = getChildCount();

        final SmartTabLayout.Colorizer tabColorizer = getColorizer();
        final boolean rtl = TabViewUtils.isLayoutRtl(this);

        // Borders drawn beneath the indicator
        if (drawDecorationsFirst) {
            drawTopBorder(canvas, 0, width);
            drawBottomBorder(canvas, 0, width, height);
        }

        if (tabCount > 0) {
            // Assumes position is a valid child index; the tabCount check only guards against an
            // empty strip.
            View selectedTitle = getChildAt(position);
            int left = TabViewUtils.getStartX(selectedTitle, paddingMode);
            int right = TabViewUtils.getEndX(selectedTitle, paddingMode);
            // In RTL the start and end X values are swapped so that left and right keep their
            // screen meaning for the interpolation below.
            if (rtl) {
                final int start = left;
                left = right;
                right = start;
            }
            int color = tabColorizer.getIndicatorColor(position);
            float indicatorOverHeight = indicatorHeight;

            // Blending and movement happen only while moving toward an existing next tab; an
            // offset on the last tab is ignored.
            if (positionOffset > 0f && position < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(position + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                final float startLeftLerp = interpolator.getLeftEdge(positionOffset);
                // The interpolator maps the same offset to separate progress values for the left
                // edge, the right edge and the thickness, so the edges can lead or lag each other.
                final float startRightLerp = interpolator.getRightEdge(positionOffset);
                final float thicknessLerp = interpolator.getThickness(positionOffset);

                View nextTitle = getChildAt(position + 1);
                int left2 = TabViewUtils.getStartX(nextTitle, paddingMode);
                int right2 = TabViewUtils.getEndX(nextTitle, paddingMode);
                if (rtl) {
                    // In RTL the next tab's end X drives the left edge and its start X drives the
                    // right edge, each with the other edge's progress.
                    left = (int) (right2 * startRightLerp + (1.0f - startRightLerp) * left);
                    right = (int) (left2 * startLeftLerp + (1.0f - startLeftLerp) * right);
                } else {
                    // Example: left 100, next tab's left 300, left progress 0.5 gives (300*0.5 +
                    // 100*0.5) = 200.
                    left = (int) (left2 * startLeftLerp + (1.0f - startLeftLerp) * left);
                    right = (int) (right2 * startRightLerp + (1.0f - startRightLerp) * right);
                }
                // A thickness factor of 0.5 halves the bar's height for top and centre gravity.
                indicatorOverHeight *= thicknessLerp;

            }
            drawIndicator(canvas, left, right, height, indicatorOverHeight, color);
        }

        // Borders drawn over the indicator
        if (!drawDecorationsFirst) {
            drawTopBorder(canvas, 0, width);
            drawBottomBorder(canvas, 0, getWidth(), height);
        }

        // Vertical separators between the titles
        drawDividers(canvas, height, tabCount);
    }

    /**
     * Draws one separator at the end edge of each child except the last, so n tabs give n-1 lines.
     */
    private void drawDividers(Canvas canvas, int height, int tabCount) {
        if (dividerWidth <= 0) {
            return;
        }
        // Example: height 48 and ratio 0.5 give a 24 px line, from y 12 to 36.
        int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerRatio), 1f) * height);
        final SmartTabLayout.Colorizer tabColorizer = getColorizer();

        final int dividerTop = (height - dividerHeightPx) / 2;
        final int dividerBottom = dividerTop + dividerHeightPx;
        final boolean rtl = TabViewUtils.isLayoutRtl(this);

        // Vertical separators between the titles
        for (int i = 0; i < tabCount - 1; i++) {
            View child = getChildAt(i);
            // The end edge is the child's left plus its width, or minus its width in RTL.
            int end = TabViewUtils.getLeft(child);
            final int offset = TabViewUtils.getWidth(child);
            if (rtl) {
                end -= offset;
            } else {
                end += offset;
            }
            // Each separator's color is chosen by its tab index, so divider colors cycle through
            // the colorizer's list.
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(end, dividerTop, end, dividerBottom, dividerPaint);
        }
    }

    /**
     * left and right are the interpolated tab edges, height is the strip height, and
     * indicatorHeightOver is the thickness after interpolation.
     */
    private void drawIndicator(Canvas canvas, int left, int right, int height, float indicatorHeightOver, int color) {

        // Without an adapter nothing is measured, and a null title counts as empty. The title is measured with the
        // default text size, even when the indicator is not drawn, and the result is only used by
        // the -6 width mode.
        if (viewPager != null && viewPager.getAdapter() != null) {
            final CharSequence pageTitle = viewPager.getAdapter().getPageTitle(position);
            final String title = pageTitle != null ? pageTitle.toString() : "";
            textWidth = textPaint.measureText(title);
            textWidthDp = ImageUtils.dpToPx(context, textWidth);
        }

        // Nothing is drawn when the thickness is 0 or less or the width mode is 0.
        if (indicatorHeight <= 0 || indicatorWidth == 0) {
            return;
        }

        final float top;
        final float bottom;
        switch (indicatorGravity) {
            // Centres on half the full thickness, so a full-thickness bar starts at y 0 and a
            // thinner one shrinks around that line.
            case 1: { // top
                final float center = indicatorHeight / 2f;
                bottom = center + indicatorHeightOver / 2;
                top = center - indicatorHeightOver / 2;
                break;
            }
            case 2: { // center
                // Centres the bar vertically in the strip.
                final float center = height / 2f;
                bottom = center + indicatorHeightOver / 2;
                top = center - indicatorHeightOver / 2;
                break;
            }
            default: { // bottom
                // Uses the full indicatorHeight rather than the interpolated thickness, so the bar
                // always spans from height - indicatorHeight to height.
                final float x = height - indicatorHeight / 2f;
                top = x - indicatorHeight / 2f;
                bottom = x + indicatorHeight / 2f;
                break;
            }
        }


        indicatorPaint.setColor(color);

        if (indicatorWidth == LinearLayout.LayoutParams.MATCH_PARENT) {
            indicatorRect.set(left, top, right, bottom);
        } else {
            // Example: a 200 px tab with indicatorWidth 80 gives an offset of 60, so the rect runs
            // from left+60 to right-60. With -6, the measured title width replaces 80.
            final int diffWidth = Math.abs(left - right);
            // -6 sizes the indicator to the measured title text
            final float offset = indicatorWidth == -6 ? (diffWidth - textWidthDp) / 2f : (diffWidth - indicatorWidth) / 2f;
            indicatorOffset = offset;
            indicatorRect.set(left + offset, top, right - offset, bottom);
        }

        // Rounded corners only when a positive radius is configured.
        if (indicatorCornerRadius > 0) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRect, indicatorPaint);
        }

    }

    /**
     * Draws a full-width band from y 0 down to dividerHeight in dividerColor.
     */
    private void drawTopBorder(Canvas canvas, int startX, int endX) {
        if (dividerHeight <= 0) {
            return;
        }

        borderPaint.setColor(dividerColor);
        canvas.drawRect(startX, 0, endX, dividerHeight, borderPaint);
    }

    /**
     * Draws a full-width band of bottomBorderHeight pixels at the bottom edge, in
     * bottomBorderColor.
     */
    private void drawBottomBorder(Canvas canvas, int startX, int endX, int height) {
        if (bottomBorderHeight <= 0) {
            return;
        }

        borderPaint.setColor(bottomBorderColor);
        canvas.drawRect(startX, height - bottomBorderHeight, endX, height, borderPaint);
    }


    /**
     *
     * 设置viewpager以获取选项卡的标题
     */
    public void setViewPager(ViewPager viewPager) {
        // Stored only so that drawIndicator can read page titles; it does not trigger a redraw.
        this.viewPager = viewPager;
    }

    /**
     * Returns colors by cycling through the arrays with modulo. Example: position 5 with two
     * colors uses index 1.
     */
    private static class TabColors implements SmartTabLayout.Colorizer {

        private int[] colors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return colors[position % colors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        /**
         * Keeps the array reference as passed.
         */
        void setColors(int... colors) {
            this.colors = colors;
        }

        void setDividerColors(int... colors) {
            this.dividerColors = colors;
        }
    }
}
