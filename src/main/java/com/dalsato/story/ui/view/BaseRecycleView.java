/*
 * RecyclerView that records, in a static flag shared by all instances, whether a touch is in
 * progress, logging each change before passing the event on.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecycleView extends RecyclerView {
    /**
     * Static, so every instance writes the same value, and it only reflects events that reach this
     * onTouchEvent.
     */
    public static boolean touching = false;//辅助变量 标记用户是否触摸屏幕
    public BaseRecycleView(Context context) {
        super(context);
    }

    public BaseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // UP and CANCEL clear the flag. Other actions, including secondary pointer events,
        // keep the last value.
        switch (action){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.d("BaseRecycleView", "ACTION_UP: "+touching);
                touching = false;
                break;
            case MotionEvent.ACTION_DOWN:
                Log.d("BaseRecycleView", "ACTION_DOWN: " +touching);
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("BaseRecycleView", "ACTION_MOVE: "+touching);
                touching = true;
                break;
            default:
                break;
        }
        // The flag is updated before delegating, and the event is always handed to RecyclerView,
        // so scrolling behaves as usual.
        return super.onTouchEvent(e);
    }
}
