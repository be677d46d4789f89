/*
 * A scroll view that rubber-bands its first child at the scroll ends. dispatchTouchEvent tracks
 * each drag. When the view is at the top pulling down, or at the bottom pulling up, it shifts the
 * child with layout() by a damped share of each move. On up or cancel it puts the child back at
 * its recorded rest rectangle and plays an ease-out translate from the dragged offset to zero.
 * Every event is still passed on to NestedScrollView afterwards.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

/**
 * 阻尼恢复效果
 */
public class DampScrollView extends NestedScrollView {

    private View contentView;//被移动的子控件
    private int downY = 0;//按下时的Y坐标
    private int currentY = 0;//当前Y
    private int lastY = 0;//上次的Y
    private int deltaY = 0;//相邻两次Y的差值
    private boolean isDragging;//是否触发了拖动事件
    private float totalOffset;//总的Y轴偏移量
    private Rect originalRect = new Rect();//原始位置

    public DampScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DampScrollView(Context context) {
        this(context, null);
    }

    public DampScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked; with no child at inflation the view scrolls normally
        // with no damping.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                lastY = downY;//初始化Y
                // The rest position is recorded only while empty. ACTION_UP and ACTION_CANCEL
                // clear it, so a gesture that ends without either keeps the old rest position.
                if (originalRect.isEmpty()) {
                    originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());//记录原始位置
                }
                // The offset restarts at zero on each press, so every drag begins from the rest
                // position.
                totalOffset = 0;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) ev.getY();
                deltaY = currentY - lastY;//每次滑动都要重新赋值
                lastY = currentY;
                // Direction is taken from the total drag since the press, not from the last move.
                if ((canScrollUp() && currentY - downY > 0)//在顶部并且是向下拉
                        || (canScrollDown() && currentY - downY < 0)) {//在底部并且是向上拉
                    float distance = currentY - downY;//拖动的距离
                    if (distance < 0) {
                        distance *= -1;//把负数变为正数
                    }
                    float offset = 0f;
                    int height = getHeight();//容器的高度
                    // E.g. height 1000, pulled down 200: (1000−200)/1000 = 0.8, speed
                    // 0.8×0.25+0.25 = 0.45, so a 10 px move shifts the child 4.5 px; past the full
                    // height the speed falls to 0.25.
                    if (height != 0) {
                        if(distance > height){//拖动的距离超过容器的高度
                            offset = 0;
                        } else {
                            offset = (height - distance) / height;//offset的取值范围是0~1
                        }
                    } else {
                        // A height of zero, before layout, uses the midpoint factor.
                        offset = 0.5f;
                    }
                    // Pulling up inverts the factor: a 200 px pull gives 0.2 and speed 0.3, so
                    // speed rises the farther up the pull goes.
                    if(currentY - downY < 0){
                        //向上拉时取反
                        offset = 1f - offset;
                    }
                    offset = offset*0.25f + 0.25f;//拖动速度取值范围是0.25-0.5
                    // The offset accumulates as a float and is truncated only when laid out.
                    totalOffset += deltaY * offset;
                    contentView.layout(originalRect.left, (int) (originalRect.top + totalOffset),
                            originalRect.right, (int) (originalRect.bottom + totalOffset));

                    isDragging = true;//因为进到这里面了，所以表明一定触发了拖动事件
                } else {
                    // Leaving the edge condition stops the shift; the child keeps its last offset
                    // until the gesture ends.
                    isDragging = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The animation reads the child's dragged top, so it must be created before the
                // child is laid back at rest.
                if (!originalRect.isEmpty() && isDragging) {
                    startResetAnimation();
                    contentView.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                }
                isDragging = false;
                downY = 0;
                currentY = 0;
                // Clearing the rest rectangle makes the next press record a fresh one.
                originalRect.setEmpty();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScrollUp(){
        // True at the top, or when the content bottom lies within the visible area.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean canScrollDown(){
        // True once the content bottom is at or above the bottom of the visible area.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    private void startResetAnimation() {
        // Moves from the dragged offset back to 0 over 600 ms; fillAfter keeps the end position.
        TranslateAnimation ta = new TranslateAnimation(
                0, 0, contentView.getTop() - originalRect.top, 0);
        ta.setDuration(600);
        ta.setFillAfter(true);
        ta.setInterpolator(new DampInterpolator());
        contentView.setAnimation(ta);
    }

    /**
     * 阻尼回弹效果插值器
     */
    public class DampInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float x) {
            // Computes (x−1)^5+1, which starts fast and settles slowly: f(0)=0, f(0.5)≈0.969,
            // f(1)=1.
            x -= 1.0f;
            return x * x * x * x * x + 1.0f;
        }
    }
}
