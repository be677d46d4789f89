/*
 * A WebView that passes each vertical scroll change to an optional callback and can jump to the
 * bottom of its content.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    private ScrollCallback scrollListener;
    public ScrollWebView(Context context) {
        super(context);
    }
    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new and old vertical positions are passed on; horizontal changes reach the
        // callback with unchanged values.
        if (null != scrollListener){
            scrollListener.onScrolled(t, oldt);
        }
    }

    public ScrollCallback getOnScrollChangedCallback() { return scrollListener; }

    public void setOnScrollChangedCallback(final ScrollCallback callback){ this.scrollListener = callback; }

    public void scrollToBottom() {
        // The full content height from computeVerticalScrollRange is used as the target y.
        int offset = computeVerticalScrollRange();
        this.scrollTo(0, offset);
    }

    public interface ScrollCallback {
        void onScrolled(int curY, int oldY);
    }
}
