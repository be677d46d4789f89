/*
 * Extends the support ViewPager so its height follows the current page and its touch handling can
 * be switched off. onMeasure measures the child at the current item index with unbounded height
 * and then forces that height exactly. updateHeight instead writes a child's measured height into
 * the pager's LinearLayout params. While scrollable is false, the dispatch, intercept and touch
 * handlers return false without calling super, so no touch reaches the pager or its pages.
 */
package com.dalsato.story.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    private boolean scrollable = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager高度设定为当前页面View的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = getChildAt(getCurrentItem());
        if (view != null) {
            // UNSPECIFIED lets the child report its full content height instead of being clipped
            // to the pager's height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 更新高度
     *
     * @param position 当前位置
     */
    public void updateHeight(int position) {
        try {
            View view = getChildAt(position);
            int h = view.getMeasuredHeight();
            // The cast only works when the parent is a LinearLayout. A missing child or a failed
            // cast is caught below, and the height is then left unchanged.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.height = h;
            setLayoutParams(layoutParams);
        } catch (Exception ignored) {
        }
    }

    public int getClientWidth() {
        // Used by ScrollSyncListener to turn pixel offsets into page-width fractions.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false here, so the event is not consumed.
        if (!isScrollable()) return this.scrollable;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isScrollable()) return this.scrollable;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isScrollable()) return this.scrollable;
        return super.dispatchTouchEvent(ev);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollable = scrollble;
    }
}
