/*
 * Detaches a view from its parent ViewGroup; a null view, or one with no ViewGroup parent, is left
 * alone.
 */
package com.dalsato.story.ui.read.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewExtsKt {

    /**
     * 从父布局中移除，未添加时不做处理
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
