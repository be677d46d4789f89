/*
 * Base for touch gesture detectors that run in two phases and keep the last event between calls.
 * onTouchEvent always returns true whichever phase handles the event.
 */
package com.dalsato.story.ui.view.comiclookview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Feeds touch events to handleStartProgressEvent until a subclass sets gestureInProgress, then to
 * handleInProgressEvent until resetState ends the gesture.
 */
public abstract class BaseGestureDetector {
    protected boolean gestureInProgress;
    /**
     * resetState recycles this event, so it must be one this detector owns, such as a
     * MotionEvent.obtain copy, and not the event passed in by the system.
     */
    protected MotionEvent previousEvent;

    public BaseGestureDetector(Context context) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (gestureInProgress) {
            handleInProgressEvent(event);
        } else {
            handleStartProgressEvent(event);
        }
        return true;
    }

    protected abstract void handleStartProgressEvent(MotionEvent event);

    protected abstract void handleInProgressEvent(MotionEvent event);

    protected abstract void updateStateByEvent(MotionEvent event);

    protected void resetState() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        // Cleared last, so the next event goes to handleStartProgressEvent again.
        gestureInProgress = false;
    }
}
