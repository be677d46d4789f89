/*
 * Covers part of a screen with a loading layout and later restores it. The Builder is a shared
 * singleton that writes into the static current view, so with() must come first. Every later call
 * configures whichever SkeletonView the last with() created. show() hides the root and placeholder
 * views and adds the loading layout, plus an optional extra view on top, into realRootView.
 * delay() removes them and makes the hidden views visible again, either at once or through the
 * handler.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

public class SkeletonView extends FrameLayout {
    /**
     * Set by each Builder.with call and replaced by the next one.
     */
    public static SkeletonView current;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message content is ignored: any message on this handler restores the real views.
            showOriginal();
            return false;
        }
    });
    /**
     * loading时显示的布局
     */
    private View contentView;
    /**
     * loading时隐藏的根布局
     */
    private View rootView;
    /**
     * loading时隐藏的View
     */
    private View placeholderView;
    /**
     * 承载loading布局的父布局
     */
    private View realRootView;
    private final Context context;
    private List<View> placeholderViews;
    /**
     * 额外的要显示的布局，放到最上层
     */
    private View extraView;

    public SkeletonView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 显示真实view
     */
    private void showOriginal() {
        if (extraView != null) {
            // Removing the extra view accepts a FrameLayout or RelativeLayout parent and otherwise
            // casts to LinearLayout.
            if (realRootView instanceof FrameLayout) {
                ((FrameLayout) realRootView).removeView(extraView);
            } else if (realRootView instanceof RelativeLayout) {
                ((RelativeLayout) realRootView).removeView(extraView);

            } else {
                ((LinearLayout) realRootView).removeView(extraView);
            }
        }

        // realRootView must be one of these four layout types; any other type fails the final
        // cast.
        if (realRootView instanceof FrameLayout) {
            ((FrameLayout) realRootView).removeView(contentView);
        } else if (realRootView instanceof RelativeLayout) {
            ((RelativeLayout) realRootView).removeView(contentView);
        } else if (realRootView instanceof ConstraintLayout) {
            ((ConstraintLayout) realRootView).removeView(contentView);
        } else {
            ((LinearLayout) realRootView).removeView(contentView);
        }
        if (rootView != null) {
            rootView.setVisibility(VISIBLE);
        }
        // A non-empty list takes precedence. The single placeholder view is restored only when the
        // list is null or empty, the same rule showSkeleton uses.
        if (placeholderViews != null && placeholderViews.size() > 0) {
            for (View a :
                    placeholderViews) {
                a.setVisibility(VISIBLE);
            }
        } else if (placeholderView != null) {
            placeholderView.setVisibility(VISIBLE);
        }
    }

    private void setRootView(View rootView) {
        this.rootView = rootView;
    }

    private void showSkeleton() {
        if (rootView != null) rootView.setVisibility(GONE);
        if (placeholderViews != null && placeholderViews.size() > 0) {
            for (View a :
                    placeholderViews) {
                a.setVisibility(GONE);
            }
        } else if (placeholderView != null) placeholderView.setVisibility(GONE);
        // The loading layout is added to fill the parent. The four container classes are separate
        // branches, so the order of the checks does not change which one matches.
        if (realRootView instanceof RelativeLayout) {
            ((RelativeLayout) realRootView).addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (realRootView instanceof ConstraintLayout) {
            ((ConstraintLayout) realRootView).addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (realRootView instanceof FrameLayout) {
            ((FrameLayout) realRootView).addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            ((LinearLayout) realRootView).addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Added after the loading layout so it draws above it. This branch requires realRootView
        // to be a RelativeLayout.
        if (extraView != null) {
            ((RelativeLayout) realRootView).addView(extraView);
        }
    }

    public static class Builder {
        /**
         * One shared builder: every instance method returns this object, even when called on a
         * builder made with the public constructor.
         */
        public static Builder instance = new Builder();
        Context context;

        private Builder() {
        }

        public Builder(Context context) {
            this.context = context;
        }

        public static Builder with(Context context) {
            current = new SkeletonView(context);
            return instance;
        }

        public Builder rootView(View root) {
            current.setRootView(root);
            return instance;
        }

        public Builder placeholderView(View temhide) {

            current.setTemHide(temhide);
            return instance;
        }

        public Builder placeholderViews(List<View> placeholderViews) {
            current.setTemListHide(placeholderViews);
            return instance;
        }

        public Builder realRootView(View view) {
            current.setRealRootView(view);
            return instance;
        }

        public Builder skeletonView(View view) {
            current.setSkeletonView(view);
            return instance;
        }

        public Builder show() {
            current.showSkeleton();
            return instance;
        }

        public SkeletonView build() {
            return current;
        }

        public Builder delay(int delayTime) {
            current.restoreAfterDelay(delayTime);
            return instance;
        }

        public Builder extraView(View textview) {
            current.setExtraView(textview);
            return instance;
        }
    }

    /**
     * 经过一个延迟之后在展示真实的view
     *
     * @param delayTime 经过一个延迟之后在展示真实的view
     */
    private void restoreAfterDelay(int delayTime) {
        // Pending restores are cleared first, so only the latest delay takes effect. A zero or
        // negative delay restores synchronously.
        handler.removeCallbacksAndMessages(null);
        if (delayTime <= 0) {
            showOriginal();
        } else {
            handler.sendEmptyMessageDelayed(1, delayTime);
        }

    }

    private void setSkeletonView(View view) {
        this.contentView = view;
    }

    private void setTemHide(View temHide) {
        this.placeholderView = temHide;
    }

    private void setRealRootView(View realRoot) {
        this.realRootView = realRoot;
    }

    private void setTemListHide(List<View> view) {
        placeholderViews = view;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending restore once this view leaves its window, so it no longer fires.
        handler.removeCallbacksAndMessages(null);
    }

    private void setExtraView(View relativeLayout) {
        this.extraView = relativeLayout;
    }
}
