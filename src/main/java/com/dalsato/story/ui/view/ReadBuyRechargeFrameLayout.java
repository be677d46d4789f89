/*
 * Reports to an optional listener when this FrameLayout is attached to or detached from a window.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReadBuyRechargeFrameLayout extends FrameLayout {
    public interface AttachListener {
        void onAttachToWindowState(boolean attach);
    }

    /**
     * Set directly by callers; while it is null, the attach and detach events are not reported.
     */
    public AttachListener attachListener;

    public ReadBuyRechargeFrameLayout(Context context) {
        super(context);
    }

    public ReadBuyRechargeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadBuyRechargeFrameLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // The superclass runs first, so the listener sees the view in its attached state.
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onAttachToWindowState(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass detach work finishes before the listener hears false.
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onAttachToWindowState(false);
        }
    }
}
