/*
 * Watches layout passes on the activity's content child and shrinks its height to the visible
 * window area when a large part is covered, as by the soft keyboard, restoring full height
 * otherwise. attach keeps no reference; the instance lives on through the listener it registers.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity's content view to the visible window area, e.g. when the soft keyboard shows.
 */
public class SoftInputResizer {
	
	private int lastVisibleHeight;
	private FrameLayout.LayoutParams contentParams;
	private View contentView;

    public static void attach(Activity activity,boolean isNavigationBarOverlap) {
    	new SoftInputResizer(activity,isNavigationBarOverlap);
    }

	private SoftInputResizer(Activity activity, final boolean isNavigationBarOverlap) {
		this.contentView = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
		this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				adjustForKeyboard(isNavigationBarOverlap);
			}
		});
		this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
	}
    
    private void adjustForKeyboard(boolean isNavigationBarOverlap) {
    	int currentVisibleHeight = getVisibleHeight(isNavigationBarOverlap);
    	// lastVisibleHeight starts at 0, so the first pass always sets a height; after that, only
    	// changes trigger requestLayout, which stops a layout loop.
    	if (currentVisibleHeight != this.lastVisibleHeight) {
    		int contentHeight = this.contentView.getRootView().getHeight();
			int visibleHeightOffset = contentHeight - currentVisibleHeight;
			// With root 2000 and visible 1200, the offset 800 is above 500, so the height becomes
			// 1200; a small offset such as 100 keeps 2000.
			if (visibleHeightOffset > contentHeight / 4) {
				this.contentParams.height = contentHeight - visibleHeightOffset;
			} else {
				this.contentParams.height = contentHeight;
			}
    		this.contentView.requestLayout();
    		this.lastVisibleHeight = currentVisibleHeight;
    	}
    }
    
    private int getVisibleHeight(boolean isNavigationBarOverlap) {    
    	Rect r = new Rect();
    	this.contentView.getWindowVisibleDisplayFrame(r);
    	if (!isNavigationBarOverlap) {
    		return (r.bottom - r.top);
    	} else {
    		// r.bottom alone measures from the screen top instead of subtracting the frame's top.
    		return r.bottom;
    	}
    }
}
