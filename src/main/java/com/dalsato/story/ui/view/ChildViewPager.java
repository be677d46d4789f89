/*
 * A nested pager that takes every touch meant for its children and decides on each move whether
 * its parent may take over. It blocks the parent except when the first page is dragged right or
 * the last page dragged left, and only if the gesture's first move went the same way. An up event
 * at the exact down point counts as a tap: it goes to the listener and the pager never handles it.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Child viewPager需要根据自己的情况做onTouch处理
 */
public class ChildViewPager extends ViewPager {
    /**
     * Down and latest positions, compared on ACTION_UP to detect a tap.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    OnSingleTouchListener singleTouchListener;
    //上次滑动的x坐标
    float lastX = 0;
    //首次滑动的方向与距离
    float dragDistance = 0;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Because every touch is intercepted, child views never receive touches; taps reach callers
     * only through OnSingleTouchListener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 需要自己分发事件
        return true;
    }

    /**
     * touch事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //当前点详情
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //按下点详情
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            lastX = downPoint.x;
            // Clearing dragDistance lets the first move with a nonzero x change set the gesture's
            // direction.
            dragDistance = 0;
            //禁止父View拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //判断当前页面是不是第一个或最后一个页面
            float x = ev.getX();
            int currentIndex = getCurrentItem();
            // An adapter must be set before touches arrive.
            int lastIndex = getAdapter().getCount() - 1;
            if (dragDistance == 0 && Math.abs(x - lastX) > 0) {
                dragDistance = x - lastX;
            }
            // E.g. on the last page with a first move to the left, later left moves free the
            // parent; if the first move went right, left moves stay with this pager.
            if ((currentIndex == lastIndex && x - lastX < 0 && dragDistance < 0)
                    || (currentIndex == 0 && x - lastX > 0 && dragDistance > 0)) {
                //第一个页面向右滑或最后一个页面向左滑时，允许父View拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            lastX = x;
        }

        //当前点抬起
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only the down and up positions are compared, so a drag that ends where it began also
            // counts as a tap; returning true skips the pager's own handling.
            if (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
                performSingleTouch();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void performSingleTouch(){
        if(singleTouchListener != null){
            singleTouchListener.onSingleTouch();
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener){
        this.singleTouchListener = listener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
