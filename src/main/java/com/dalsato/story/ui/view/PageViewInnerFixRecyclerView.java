/*
 * A RecyclerView that passes its invalidations on to the nearest enclosing PageView, so a redraw
 * of the list also redraws that page.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.ui.read.page.PageView;

public class PageViewInnerFixRecyclerView extends RecyclerView {

    private PageView pageView;

    public PageViewInnerFixRecyclerView(Context context) {
        super(context);
    }

    public PageViewInnerFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageViewInnerFixRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The search repeats after every layout, so a move to another parent is picked up. Before
        // the first layout, or with no PageView above, invalidate affects only this view. The walk
        // stops at the first ancestor that is not a ViewGroup.
        pageView = null;
        View parent = this;
        while (parent.getParent() instanceof ViewGroup){
            parent = (View) parent.getParent();
            if (parent instanceof PageView){
                pageView = (PageView) parent;
                break;
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pageView!=null){
            pageView.invalidate();
        }
    }
}
