/*
 * A countdown display built from an inflated layout with hour, minute and second fields. start
 * stores the count, removes any pending tick and posts one at once. Each tick decrements the
 * count, formats it with TimeUtils, splits it on ':' into the three fields and posts the next tick
 * one second later. When a tick finds the count at zero it calls the listener and posts no more.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dalsato.story.R;
import com.dalsato.story.utils.TimeUtils;

public class CountDownView extends LinearLayout {

    private TextView hourTv, minuteTv, secondTv, hourSpotTv,minuteSpotTv;
    private CountDownListener countDownListener;

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation errors are printed and swallowed, which leaves the view fields null.
        try {
            initViews(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(Context context) throws Exception {
        View.inflate(context, R.layout.count_down, this);
        hourTv = (TextView) findViewById(R.id.count_down_hour);
        minuteTv = (TextView) findViewById(R.id.count_down_minute);
        secondTv = (TextView) findViewById(R.id.count_down_second);
        hourSpotTv = (TextView) findViewById(R.id.count_down_hour_spot);
        minuteSpotTv = (TextView) findViewById(R.id.count_down_minute_spot);
    }

    /**
     * Only the two separator views are recoloured; the digit views keep their colour.
     */
    public void setTextColor(@ColorInt int color){
        hourSpotTv.setTextColor(color);
        minuteSpotTv.setTextColor(color);
    }

    private int remainingSeconds;
    public void start(int remainingSeconds){
        this.remainingSeconds = remainingSeconds;
        // Removing the pending tick keeps two tick chains from running at once after a restart.
        stop();
        timerHandler.sendEmptyMessage(0);
    }

    public void stop(){
        if(timerHandler != null){
            timerHandler.removeMessages(0);
        }
    }

    Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // E.g. start(2) shows 1 at once, 0 after one second, and calls onEnd after two.
            // start(0) calls onEnd at once, so a listener must be set before the count reaches
            // zero, and the count is expected to be non-negative.
            if(remainingSeconds == 0){
                countDownListener.onEnd();
            } else {
                remainingSeconds --;
                String duration = TimeUtils.formatDuration(remainingSeconds);
                // formatDuration must yield at least three ':'-separated parts, or the indexing
                // below throws.
                String array[] = duration.split(":");
                hourTv.setText("" + array[0]);
                minuteTv.setText("" + array[1]);
                secondTv.setText("" + array[2]);
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public interface CountDownListener{
        void onEnd();
    }
}
