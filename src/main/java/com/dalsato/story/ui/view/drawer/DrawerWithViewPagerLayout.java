/*
 * A DrawerLayout that intercepts touch events only while the start drawer is open. When the drawer
 * is closed, interception is always declined, so the touches reach child views instead of being
 * captured for the drawer.
 */
package com.dalsato.story.ui.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerWithViewPagerLayout extends DrawerLayout {
    public DrawerWithViewPagerLayout(Context context) {
        this(context, null);
    }

    public DrawerWithViewPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerWithViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //检测滑动
        // 只有当抽屉打开的时候才执行抽屉的事件；
        DrawerLayout drawerLayout = this;
        // When the drawer is open, the usual DrawerLayout interception decides, for example to
        // close it on a drag.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
