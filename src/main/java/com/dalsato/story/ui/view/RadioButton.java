/*
 * Lets layout attributes give a width and height for each of the four compound drawables, or fall
 * back to the drawable's intrinsic size. The two-argument constructor reads eight pixel sizes into
 * the per-side fields, then setupCompoundDrawables runs applyDrawableBounds on each current
 * drawable and re-applies them. The per-side fields must be filled before that pass, because it
 * reads them to set each drawable's bounds. Only the (Context, AttributeSet) constructor does this
 * work; the other two constructors leave the drawables as the superclass set them.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.dalsato.story.AppResources;
import com.dalsato.story.R;

/**
 * 可通过属性指定四周 drawable 宽高的 RadioButton，未指定时使用 drawable 自身尺寸
 */
public class RadioButton extends AppCompatRadioButton {
    /**
     * Requested sizes in pixels; a negative value means "use the drawable's intrinsic size for
     * this dimension".
     */
    private int leftWidth, leftHeight;
    private int topWidth, topHeight;
    private int rightWidth, rightHeight;
    private int bottomWidth, bottomHeight;
    /**
     * Final widths that applyDrawableBounds settles on for the left and right drawables.
     */
    private int resolvedLeftWidth, resolvedRightWidth;
    /**
     * Positions in the getCompoundDrawables array (left, top, right, bottom); being final with
     * constant initialisers makes them compile-time constants, which the switch in
     * applyDrawableBounds needs as case labels.
     */
    private final int indexLeft = 0;
    private final int indexTop = 1;
    private final int indexRight = 2;
    private final int indexBottom = 3;

    public RadioButton(Context context) {
        super(context, null);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styleable positions 0 to 7 map to bottom height, bottom width, left height, left width,
        // right height, right width, top height, top width, in the order read below.
        TypedArray a = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.RadioButton,
                0, 0);

        // Each default is -1 dp converted to pixels and cast to int; at density 2 that is -2 px,
        // which later selects the intrinsic size.
        leftHeight = a.getDimensionPixelSize(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1,
                        getResources().getDisplayMetrics()));
        leftWidth = a.getDimensionPixelSize(3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1,
                        getResources().getDisplayMetrics()));
        rightHeight = a.getDimensionPixelSize(4,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1,
                        getResources().getDisplayMetrics()));
        rightWidth = a.getDimensionPixelSize(5,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1,
                        getResources().getDisplayMetrics()));
        topHeight = a.getDimensionPixelSize(6,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1,
                        getResources().getDisplayMetrics()));
        topWidth = a.getDimensionPixelSize(7,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1,
                        getResources().getDisplayMetrics()));
        bottomHeight = a.getDimensionPixelSize(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1,
                        getResources().getDisplayMetrics()));
        bottomWidth = a.getDimensionPixelSize(1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1,
                        getResources().getDisplayMetrics()));
        // The TypedArray is recycled only after all eight reads, since it cannot be read once
        // recycled.
        a.recycle();
        setupCompoundDrawables();
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the drawables already set on the view, resizes each one in place, and hands them back
     * so the new bounds are used.
     */
    private void setupCompoundDrawables() {
        Drawable[] drawables = getCompoundDrawables();

        for (int i = 0; i < drawables.length; i++) {
            applyDrawableBounds(drawables[i], i);
        }

        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, keeps the bounds already
        // on each drawable, so the bounds must be set before this call.
        setCompoundDrawables(drawables[indexLeft], drawables[indexTop], drawables[indexRight], drawables[indexBottom]);
    }

    /**
     * Null slots are skipped. For example, leftWidth -2, leftHeight 24 and a 48x48 drawable give
     * bounds (0, 0, 48, 24).
     */
    private void applyDrawableBounds(final Drawable drawable, int index) {
        if (drawable == null) {
            return;
        }
        int width;
        int height;

        // Picks the requested size pair for the slot; an index outside 0 to 3 gives a 0 by 0 size.
        switch (index) {
            case indexLeft:
                width = leftWidth;
                height = leftHeight;
                break;
            case indexTop:
                width = topWidth;
                height = topHeight;
                break;
            case indexRight:
                width = rightWidth;
                height = rightHeight;
                break;
            case indexBottom:
                width = bottomWidth;
                height = bottomHeight;
                break;
            default:
                width = 0;
                height = 0;
                break;
        }
        // Each negative dimension falls back on its own, so a side can fix its height and keep the
        // intrinsic width.
        if (width < 0){
            width = drawable.getIntrinsicWidth();
        }
        if (height < 0){
            height = drawable.getIntrinsicHeight();
        }
        if (index == indexLeft){
            resolvedLeftWidth = width;
        }else if (index == indexRight){
            resolvedRightWidth = width;
        }
        // Bounds start at the origin; TextView positions the drawable beside the text.
        drawable.setBounds(0, 0, width, height);
    }
}
