/*
 * Extends the compat TextView so taps on its compound drawables go to per-side listeners, and each
 * drawable can be sized from layout attributes. The three-argument constructor reads the sizes
 * from the styled attributes. applyDrawableBounds then passes each drawable through
 * setDrawableBounds, which also stores the final left and right widths. onTouchEvent hit-tests a
 * lifting touch against the drawable bounds, and onDraw can thicken the glyphs with an outline
 * stroke. When ellipsizing is on, onSizeChanged subtracts the stored widths from the view width
 * and has ellipsizeText cut each line to fit.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsato.story.AppResources;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.DrawableClickListeners.DrawableBottomClickListener;
import com.dalsato.story.ui.view.DrawableClickListeners.DrawableLeftClickListener;
import com.dalsato.story.ui.view.DrawableClickListeners.DrawableRightClickListener;
import com.dalsato.story.ui.view.DrawableClickListeners.DrawableTopClickListener;

/**
 * 带图片的TextView(可自己点击图片实现事件响应，无需监听父控件的点击事件)
 */

public class DrawableTextView extends AppCompatTextView {
    private Context context;
    private DrawableRightClickListener rightListener; // 右侧图片事件监听器, drawableRight
    private DrawableLeftClickListener leftListener;
    private DrawableTopClickListener topListener;
    private DrawableBottomClickListener bottomListener;
    /**
     * Configured drawable sizes in pixels; a negative value means not configured, so
     * setDrawableBounds uses the drawable's intrinsic size instead.
     */
    private int leftHeight, leftWidth, maxWidth, rightSize, maxHeight, topSize, bottomHeight, bottomWidth;
    /**
     * Stroke width applied to the text paint in onDraw; 0, the attribute default, leaves the paint
     * untouched.
     */
    private float outlineWidth;
    /**
     * These follow the left, top, right, bottom order of the array returned by
     * getCompoundDrawables.
     */
    private final int indexLeft = 0, indexTop = 1, indexRight = 2, indexBottom = 3;
    /**
     * Written by setDrawableBounds and read in onSizeChanged; it stays 0 when that side has no
     * drawable, which skips its subtraction there.
     */
    private int leftDrawableWidth; // left drawable的宽度
    private int rightDrawableWidth; // right drawable宽度
    /**
     * When true, onSizeChanged rewrites the text so each line fits the width left beside the
     * drawables.
     */
    private boolean ellipsizeEnabled = false;
    int mode = 0;


    private Paint highlightPaint = null;
    private int defaultStrokePx;


    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(false);
        highlightPaint.setColor(Color.RED);
        highlightPaint.setStrokeWidth(3f);
        highlightPaint.setStyle(Paint.Style.FILL);

        defaultStrokePx = ImageUtils.dpToPx(context, 3f);
        // 获取在attrs中定义的属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.DrawableTextView, defStyle, 0);

        // The fallback is -1dp converted to pixels, and every size below uses the same one; when
        // it is negative, setDrawableBounds uses the intrinsic size.
        int defaultHeight = typedArray.getDimensionPixelSize(
                3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        leftHeight = defaultHeight;
        int defaultWidth = typedArray.getDimensionPixelSize(
                4,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        leftWidth = defaultWidth;
        maxWidth = typedArray.getDimensionPixelSize(
                5,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        rightSize = typedArray.getDimensionPixelSize(
                6,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        maxHeight = typedArray.getDimensionPixelSize(
                7,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        topSize = typedArray.getDimensionPixelSize(
                8,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        bottomHeight = typedArray.getDimensionPixelSize(
                1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        bottomWidth = typedArray.getDimensionPixelSize(
                2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics()));
        outlineWidth = typedArray.getFloat(0,0);
        // Recycling returns the array to the system pool, so it must follow the last read.
        typedArray.recycle();


        // Runs only after every size field is read, because setDrawableBounds depends on them;
        // drawables given in XML are already attached by the super constructor.
        applyDrawableBounds();

        this.context = context;
    }

    public DrawableTextView(Context context) {
        // Null attributes make every size take the -1dp fallback.
        this(context, null);
        this.context = context;
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        // Delegates with the platform's default TextView style attribute so theme styling still
        // applies.
        this(context, attrs, android.R.attr.textViewStyle);
        this.context = context;
    }

    private void applyDrawableBounds() {
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++)
            setDrawableBounds(drawables[i], i);

        // setCompoundDrawables keeps the bounds just set on each drawable, whereas the
        // intrinsic-bounds variant would replace them.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * //右侧图片点击监听器
     */
    public void setDrawableRightListener(DrawableRightClickListener listener) {
        this.rightListener = listener;
    }

    /**
     * //左侧图片点击监听器
     */
    public void setDrawableLeftListener(DrawableLeftClickListener listener) {
        this.leftListener = listener;
    }

    /**
     * //上部图片点击监听器
     */
    public void setDrawableTopListener(DrawableTopClickListener listener) {
        this.topListener = listener;
    }

    /**
     * //底部图片点击监听器
     */
    public void setDrawableBottomListener(DrawableBottomClickListener listener) {
        this.bottomListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked; other actions, and ups outside every drawable, fall through
        // to normal TextView handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Sides are tested right, left, top, bottom, and the first hit consumes the event.
                // The zone is measured from the view edge without padding: a width of 300 and a
                // 40px-wide right drawable give x from 260 up to 300.
                if (rightListener != null) {
                    Drawable rightDrawable = getCompoundDrawables()[indexRight];
                    // 抬起位置落在右侧图片范围内
                    if (rightDrawable != null && event.getX() >= (getWidth() - rightDrawable.getBounds().width())
                            && event.getX() < getWidth()) {

                        rightListener.onRightDrawableClick(this);
                        return true;
                    }
                }
                if (leftListener != null) {
                    Drawable leftDrawable = getCompoundDrawables()[indexLeft];

                    // 抬起位置落在左侧图片范围内
                    if (leftDrawable != null && event.getX() <= leftDrawable.getBounds().width()
                            && event.getX() > 0) {
                        leftListener.onLeftDrawableClick(this);
                        return true;
                    }
                }
                if (topListener != null) {
                    Drawable topDrawable = getCompoundDrawables()[indexTop];

                    // 抬起位置落在上部图片范围内
                    if (topDrawable != null &&  event.getY() <= topDrawable.getBounds().height()
                            && event.getY() > 0) {
                        topListener.onTopDrawableClick(this);
                        return true;
                    }
                }
                if (bottomListener != null) {
                    Drawable bottomDrawable = getCompoundDrawables()[indexBottom];

                    // 抬起位置落在底部图片范围内
                    if (bottomDrawable != null && event.getY() >= (getHeight() - bottomDrawable.getBounds().height())
                            && event.getY() < getHeight()) {
                        bottomListener.onBottomDrawableClick(this);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text paint keeps this style, so glyphs are drawn filled and stroked, widening each
        // by the outline width.
        if (outlineWidth != 0) {
            TextPaint paint = getPaint();
            paint.setStrokeWidth(outlineWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        super.onDraw(canvas);
    }

    /**
     * 按位置设置drawable尺寸, 未配置(小于0)时使用原始尺寸
     */
    private void setDrawableBounds(Drawable drawable, int drawableIndex) {
        // Absent sides are skipped, leaving their stored width unchanged.
        if (drawable == null) return;

        int width;
        int height;

        switch (drawableIndex) {
            case indexRight:
                width = rightSize;
                height = rightSize;
                break;
            case indexLeft:
                width = leftWidth;
                height = leftHeight;
                break;
            case indexTop:
                width = topSize;
                height = topSize;
                break;
            case indexBottom:
                width = bottomWidth;
                height = bottomHeight;
                break;
            default:
                width = 0;
                height = width;
                break;

        }

        // Example: leftWidth unset, a 48x48 drawable and leftHeight 24 give bounds 0,0,48,24.
        if (width < 0) width = drawable.getIntrinsicWidth();
        if (height < 0) height = drawable.getIntrinsicHeight();

        // Only the horizontal sides are recorded, as only they narrow the text area in
        // onSizeChanged.
        if (drawableIndex == indexLeft)
            leftDrawableWidth = width;
        else if (drawableIndex == indexRight)
            rightDrawableWidth = width;

        drawable.setBounds(0, 0, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (ellipsizeEnabled) {
            // 设置文本省略号
            String text = getText().toString();
            // Example: width 400, paddings of 16 each, a 48px left drawable and 8px drawable
            // padding leave 400 - 32 - 56 = 312px for text.
            float availableTextWidth = getWidth() - getPaddingRight() - getPaddingLeft();

            // 减去左右drawable及其间距占用的宽度
            if (leftDrawableWidth != 0)
                availableTextWidth = availableTextWidth - leftDrawableWidth - getCompoundDrawablePadding();
            if (rightDrawableWidth != 0)
                availableTextWidth = availableTextWidth - rightDrawableWidth - getCompoundDrawablePadding();

            text = ellipsizeText(text, availableTextWidth);
            // The full text is replaced by the cut version, so characters removed here are not
            // restored when the view later grows.
            setText(text);
        }
    }

    /**
     * 逐行处理文本, 超出可用宽度的行截断并以...结尾
     */
    private String ellipsizeText(String text, float availableTextWidth) {

        String[] strings = text.split("\\n");

        for (int i = 0; i < strings.length; i++) {
            String string = strings[i];
            // Lines that already fit are kept unchanged.
            if (getPaint().measureText(string) <= availableTextWidth) continue;

            int length = string.length();
            // Shortens from the full length one character at a time and keeps the longest prefix
            // whose width with "..." fits. If "abcde..." is too wide but "abcd..." fits, the line
            // becomes "abcd...". If even "..." alone is too wide, the loop ends at -1 and the line
            // is left whole.
            while (length >= 0) {
                StringBuffer stringBuffer = new StringBuffer(string.substring(0, length));

                // 计算截断后加上...的宽度
                float ellipsizeWidth = getPaint().measureText(stringBuffer.toString() + "...");
                // 小于等于可用宽度时
                if (ellipsizeWidth <= availableTextWidth) {
                    strings[i] = string.substring(0, length) + "...";
                    break;
                }
                length--;
            }
        }

        // Rejoins the lines with a newline between each pair and none after the last.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            if (i < strings.length - 1)
                stringBuffer.append(strings[i] + "\n");
            else
                stringBuffer.append(strings[i]);
        }

        return stringBuffer.toString();
    }

}
