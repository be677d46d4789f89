/*
 * Zooms and pans only the drawing: children are drawn through a translate-then-scale canvas
 * transform, and layout is unchanged. A GestureDetector sees every touch for taps. While scale is
 * above 1, the view takes all touches and a MoveGestureDetector turns drags into offset changes.
 * The X offset is clamped and the Y overflow becomes list scrolling. scale is only ever 1 or ZOOM.
 */
package com.dalsato.story.ui.view.comiclookview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

/**
 * Comic page list. A double tap zooms to 2x around the tap point or back to 1x; while zoomed, a
 * drag pans the enlarged pages and scrolls the list once the pan reaches the top or bottom edge.
 * Single taps and zoom changes go to the ZoomActionListener.
 */
public class SComicRecyclerView extends SCRecyclerView {
    private static final float ZOOM = 2f;
    private final GestureDetector tapDetector;
    private final MoveGestureDetector moveDetector;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private ZoomActionListener zoomActionListener;

    public SComicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                report(ZoomListView.Action.CLICK);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = scale > 1f ? 1f : ZOOM;
                // Keeps the tapped point fixed on screen. With a tap at x = 300 and scale 2,
                // offsetX = -300, and content point 300 draws at -300 + 2 * 300 = 300. Zooming out
                // gives scale 1 and offset 0.
                offsetX = e.getX() * (1 - scale);
                offsetY = e.getY() * (1 - scale);
                invalidate();
                report(scale > 1f ? ZoomListView.Action.ZOOM_IN : ZoomListView.Action.ZOOM_OUT);
                return true;
            }
        });
        moveDetector = new MoveGestureDetector(context, new MoveGestureDetector.MoveListenerAdapter() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                // With a width of 1080 at scale 2, minX is -1080. An offset in [-1080, 0] keeps
                // the 2160-pixel-wide content covering the view.
                float minX = getWidth() * (1 - scale);
                float minY = getHeight() * (1 - scale);
                offsetX = Math.max(minX, Math.min(0, offsetX + detector.getDeltaX()));
                float y = offsetY + detector.getDeltaY();
                // Past an edge the rest of the drag scrolls the list, in list pixels.
                if (y > 0 || y < minY) {
                    float edge = y > 0 ? 0 : minY;
                    // With a height of 1920 at scale 2, minY is -1920. From offsetY -1900 with a
                    // delta of -50, y = -1950, so the list scrolls (-1920 + 1950) / 2 = 15 pixels
                    // and the offset stays at -1920.
                    scrollBy(0, (int) ((edge - y) / scale));
                    y = edge;
                }
                offsetY = y;
                invalidate();
                return true;
            }
        });
    }

    public void setZoomActionListener(ZoomActionListener listener) {
        zoomActionListener = listener;
    }

    private void report(ZoomListView.Action action) {
        if (zoomActionListener != null) {
            zoomActionListener.onZoomAction(action);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While zoomed, children receive no touches; every touch goes to onTouchEvent.
        return scale > 1f || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Runs at every scale, so a double tap also zooms back out.
        tapDetector.onTouchEvent(e);
        if (scale > 1f) {
            moveDetector.onTouchEvent(e);
            // At scale 2 the list moves only through the pan overflow above, never through
            // RecyclerView's own scrolling.
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // Translate comes before scale, so child point p is drawn at offset + scale * p.
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
