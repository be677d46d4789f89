package com.dalsato.story.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-window overlay that dims everything except a circle around the target view, with a custom
 * guide view placed below the target. Built with GuideView.Builder and added to the activity's
 * decor view by show().
 */
public class GuideView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private View targetView;
    private View customGuideView;
    private int offsetX;
    private int offsetY;
    private boolean dismissOnClick;

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Measures the target in window coordinates; it must be laid out already.
     */
    public void show() {
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        float radius = Math.max(targetView.getWidth(), targetView.getHeight()) / 2f;
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(-10000, -10000, 10000, 10000, Path.Direction.CW);
        path.addCircle(location[0] + targetView.getWidth() / 2f, location[1] + targetView.getHeight() / 2f, radius, Path.Direction.CW);
        if (customGuideView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = location[0] + offsetX;
            params.topMargin = location[1] + targetView.getHeight() + offsetY;
            addView(customGuideView, params);
        }
        // Clickable either way, so taps never reach the screen under the overlay.
        setOnClickListener(v -> {
            if (dismissOnClick) {
                dismiss();
            }
        });
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView())
                .addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public enum Direction {
        BOTTOM
    }

    public enum MyShape {
        CIRCULAR
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        /** The context must be an Activity. */
        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setCustomGuideView(View customGuideView) {
            guideView.customGuideView = customGuideView;
            return this;
        }

        /** Only BOTTOM exists: the guide view goes below the target. */
        public Builder setDirection(Direction direction) {
            return this;
        }

        /** Only CIRCULAR exists: the hole is a circle around the target. */
        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.paint.setColor(color);
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            guideView.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setOffset(int offsetX, int offsetY) {
            guideView.offsetX = offsetX;
            guideView.offsetY = offsetY;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
