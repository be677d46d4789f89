/*
 * Turns touch events into movement of the centroid, the average position of all pointers, and
 * reports it to a MoveListener. A DOWN stores a copy of the event as previousEvent, and the first
 * MOVE asks onMoveStart whether to set gestureInProgress. Later MOVEs compute the centroid shift
 * from previousEvent to the current event and call onMove. previousEvent is replaced only when
 * onMove returns true, so a listener that returns false gets deltas measured from the last
 * accepted event. UP or CANCEL calls onMoveEnd and then resetState.
 */
package com.dalsato.story.ui.view.comiclookview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector extends BaseGestureDetector {
    private PointF previousFocus;
    private PointF currentFocus;
    private PointF scratchPoint = new PointF();
    /**
     * Reused for every event and holds the last centroid shift, which getDeltaX and getDeltaY
     * return.
     */
    private PointF delta = new PointF();

    private MoveListener listener;

    public MoveGestureDetector(Context context, MoveListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleInProgressEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer-index bits, so the switch compares only the action
        // itself.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);
                if (listener.onMove(this)) {
                    // The old copy is recycled before the reference is dropped, because obtain
                    // hands back a pooled copy that this detector owns.
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                listener.onMoveEnd(this);
                resetState();
                break;
        }
    }

    @Override
    protected void handleStartProgressEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                resetState();
                previousEvent = MotionEvent.obtain(event);
                updateStateByEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // No delta is computed here; the listener's answer alone decides whether the
                // gesture starts.
                gestureInProgress = listener.onMoveStart(this);
                break;
        }
    }

    @Override
    protected void updateStateByEvent(MotionEvent event) {
        MotionEvent prev = previousEvent;
        previousFocus = computeCentroid(prev);
        currentFocus = computeCentroid(event);
        // Adding or lifting a finger makes the centroid jump: one pointer at (0,0) plus a new one
        // at (100,0) moves it to (50,0). Zeroing the delta for that event keeps the jump from
        // being reported as movement.
        boolean updatePrevious = prev.getPointerCount() != event.getPointerCount();
        delta.x = updatePrevious ? 0 : currentFocus.x - previousFocus.x;
        delta.y = updatePrevious ? 0 : currentFocus.y - previousFocus.y;
    }

    private PointF computeCentroid(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        return new PointF(x / pointerCount, y / pointerCount);
    }

    public float getDeltaX() {
        return delta.x;
    }

    public float getDeltaY() {
        return delta.y;
    }

    public static interface MoveListener {
        boolean onMoveStart(MoveGestureDetector detector);
        boolean onMove(MoveGestureDetector detector);
        void onMoveEnd(MoveGestureDetector detector);
    }

    /**
     * Because onMove returns false, previousEvent stays at the DOWN event, so each delta is the
     * total shift since the gesture began.
     */
    public static class MoveListenerAdapter implements MoveListener {
        @Override
        public boolean onMoveStart(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            // Do nothing, overridden implementation may be used
        }
    }
}
