package com.dalsato.story.ui.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.dalsato.story.ui.read.page.BasePageLoader;

/**
 * 翻页动画。The loader draws every page into getNextBitmap(), which is what a page at rest shows.
 * The first move of a drag (or the side of a tap) picks the direction and asks the callback for
 * that page; the page then follows the finger, and on release the Scroller carries it to the end
 * of the turn, or back when the last move went the other way. A turn taken back is reported
 * through onPageTurned when it ends, so the loader returns to the old page.
 */
public abstract class PageAnimation {
    public BasePageLoader pageLoader;
    protected final View view;
    protected final AnimationCallback callback;
    protected final Scroller scroller;
    protected final int width, height;
    private final boolean horizontal;
    // currentBitmap holds the page shown before the turn, nextBitmap the page it turns to.
    protected Bitmap currentBitmap, nextBitmap;
    protected float startX, startY, touchX, touchY;
    protected boolean turnNext, cancelled;
    private boolean running, moved, decided, blocked;
    private float lastPos;
    private OnAnimationEnd onAnimationEnd;

    protected PageAnimation(int w, int h, boolean horizontal, View view, AnimationCallback callback) {
        this.width = w;
        this.height = h;
        this.horizontal = horizontal;
        this.view = view;
        this.callback = callback;
        scroller = new Scroller(view.getContext(), new LinearInterpolator());
        currentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    }

    /**
     * Draws a frame of a turn in progress; offset() tells how far the page has gone.
     */
    protected abstract void drawMove(Canvas canvas);

    public void draw(Canvas canvas) {
        if (running) {
            drawMove(canvas);
        } else {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
    }

    public boolean onTouchEvent(MotionEvent event, OnAnimationEnd onAnimationEnd) {
        this.onAnimationEnd = onAnimationEnd;
        float x = event.getX();
        float y = event.getY();
        float pos = horizontal ? x : y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnimation();
                startX = touchX = x;
                startY = touchY = y;
                lastPos = pos;
                moved = decided = blocked = cancelled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                // 向左（上）滑动翻到下一页
                if (!decided) {
                    turn(pos < (horizontal ? startX : startY), true);
                }
                if (!blocked) {
                    if (pos != lastPos) {
                        cancelled = turnNext ? pos > lastPos : pos < lastPos;
                    }
                    touchX = x;
                    touchY = y;
                    running = true;
                    view.invalidate();
                }
                lastPos = pos;
                break;
            case MotionEvent.ACTION_UP:
                // 点击：左（上）半边上一页，右（下）半边下一页
                if (!moved) {
                    turn(pos >= (horizontal ? width : height) / 2f, true);
                }
                if (!blocked) {
                    running = true;
                    startAnimation();
                    view.invalidate();
                }
                break;
        }
        return true;
    }

    protected boolean turn(boolean next, boolean showTip) {
        decided = true;
        turnNext = next;
        blocked = !askPage(next, showTip);
        return !blocked;
    }

    protected boolean askPage(boolean next, boolean showTip) {
        return next ? callback.hasNext(showTip) : callback.hasPrev(showTip);
    }

    /**
     * Distance the page has moved, kept within one page in the direction of the turn.
     */
    protected float offset() {
        float d = horizontal ? touchX - startX : touchY - startY;
        int size = horizontal ? width : height;
        return turnNext ? Math.max(-size, Math.min(0, d)) : Math.max(0, Math.min(size, d));
    }

    /**
     * Carries the page from where the finger left it to the end of the turn, or back to rest.
     */
    protected void startAnimation() {
        int size = horizontal ? width : height;
        int dist = (int) ((cancelled ? 0 : turnNext ? -size : size) - offset());
        int duration = Math.max(1, 400 * Math.abs(dist) / size);
        scroller.startScroll((int) touchX, (int) touchY, horizontal ? dist : 0, horizontal ? 0 : dist, duration);
    }

    protected void setRunning(boolean running) {
        this.running = running;
    }

    protected void finishAnimation() {
        running = false;
        // The loader takes back a forward turn as a step to the previous page, and the reverse.
        if (cancelled) {
            callback.onPageTurned(turnNext);
        }
        if (onAnimationEnd != null) {
            onAnimationEnd.onAnimationEnd(turnNext, cancelled);
        }
    }

    public void scrollAnimation() {
        if (scroller.computeScrollOffset()) {
            touchX = scroller.getCurrX();
            touchY = scroller.getCurrY();
            if (scroller.isFinished()) {
                finishAnimation();
            }
            view.postInvalidate();
        }
    }

    public void abortAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            touchX = scroller.getFinalX();
            touchY = scroller.getFinalY();
            finishAnimation();
            view.postInvalidate();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 交换前后两页位图，翻页后新页画在 nextBitmap 上
     */
    public void resetBitmap() {
        Bitmap bitmap = currentBitmap;
        currentBitmap = nextBitmap;
        nextBitmap = bitmap;
    }

    public Bitmap getBgBitmap() {
        return nextBitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    public void release() {
        currentBitmap.recycle();
        nextBitmap.recycle();
    }

    public interface AnimationCallback {
        boolean hasPrev(boolean isUpside);

        boolean hasNext(boolean isUpside);

        void onPageTurned(boolean nextPageReady);
    }

    public interface OnAnimationEnd {
        void onAnimationEnd(boolean turnNext, boolean isSameAnimation);
    }
}
