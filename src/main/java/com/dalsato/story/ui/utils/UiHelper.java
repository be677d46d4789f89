/*
 * Groups view and device helpers. An attached instance sets a view's height to the bottom of the
 * visible window frame on each layout change. The static methods detect a navigation bar, copy
 * text with an optional tip, render a view into a bitmap and read the bar height.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class UiHelper {

	private ViewGroup.LayoutParams contentParams;
	private View contentView;
    private int lastVisibleHeight;
    
    public static void attach(View contentView) {
    	new UiHelper(contentView);
    }
    
    private UiHelper(View contentView) {
    	this.contentView = contentView;
    	this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    			@Override
    			public void onGlobalLayout() {
    				adjustContentHeight();
    			}
    		});
    	this.contentParams = this.contentView.getLayoutParams();
    }
    
    private void adjustContentHeight() {
    	int currentVisibleHeight = getVisibleHeight();
    	if (currentVisibleHeight != this.lastVisibleHeight) {
    		// There is no threshold here: the height follows r.bottom exactly.
    		this.contentParams.height = currentVisibleHeight;
    		this.contentView.requestLayout();
    		this.lastVisibleHeight = currentVisibleHeight;
    	}
    }
    
    private int getVisibleHeight() {
    	Rect r = new Rect();
    	this.contentView.getWindowVisibleDisplayFrame(r);
    	return r.bottom;
    }

	/**
	 * The framework bool resource gives the default, and the qemu.hw.mainkeys property can then
	 * force the answer either way.
	 */
	public static boolean hasNavigationBar(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean hasNavBar = false;
		if (id > 0) {
			hasNavBar = resources.getBoolean(id);
		}

		try {
			// SystemProperties is hidden from the SDK, so it is reached by reflection; a static
			// method ignores the receiver passed to invoke.
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavBar = true;
			}
			return hasNavBar;

		} catch (Exception e) {
		}

		// Reached only when reflection throws, keeping the answer from the resource.
		return hasNavBar;
	}


	/**
	 * 复制文字到剪贴板
	 */
	public static void copyToClipboard(Activity activity, String text, String notification) {
		// Null text does nothing; the tip appears only after the clip is set.
		if (text != null) {
			ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData mClipData = ClipData.newPlainText("Label", text);
			assert manager != null;
			manager.setPrimaryClip(mClipData);
			if (notification != null) {
				TipUtils.showSuccessTip(activity, notification);
			}
		}
	}

	/**
	 * 截取视图
	 */
	public static Bitmap captureView(View targetView) {
		if(targetView==null){return null;}
		int w = targetView.getWidth();
		int h = targetView.getHeight();
		// A zero width or height, as before layout, makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the scroll offset puts the visible content at the bitmap's origin.
		canvas.translate(-targetView.getScrollX(), -targetView.getScrollY());
		targetView.draw(canvas);
		return bitmap;
	}

	//底部导航栏
	public static int getNavigationBarHeight(Context context) {
		// Returns 0 when the platform defines no such dimension; the pixel size is returned
		// whether or not a bar is shown.
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		//获取NavigationBar的高度
		return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
	}

}
