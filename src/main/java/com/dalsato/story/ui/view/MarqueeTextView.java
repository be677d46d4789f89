/*
 * Shows announcement titles in a ViewFlipper that slides each one up and swaps to the next every
 * five seconds. init inflates the flipper layout once and starts the flipping. fillAnnouncements
 * replaces the items, but the TextViews are built in a main-thread Runnable that waits until
 * onMeasure has recorded a positive height, which each item then uses as its own height. Item
 * clicks go to the listener field along with the item's index. release cancels pending work and
 * drops the flipper, so the fill methods must not be called after it.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.ColorInt;

import com.dalsato.story.R;
import com.dalsato.story.model.Announce;
import com.dalsato.story.ui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeTextView extends LinearLayout {

    private ViewFlipper flipper;
    private ItemClickListener listener;
    private final List<TextView> textViews = new ArrayList<>();
    private List<Announce> announces;
    private View rootView;
    private Handler handler;
    /**
     * The last height spec size seen by onMeasure; it stays zero until the view is measured, and
     * addMarqueeItems waits for it to become positive.
     */
    private int itemHeight;
    private final Context context;

    public MarqueeTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 设置滚动的内容文字和监听。
     * @param announces 文字内容
     * @param color 文字颜色
     * @param gravity 文字水平对齐方式
     * @param listener 监听
     */
    public void setTextArraysAndClickListener(List<Announce> announces, int color,int gravity, ItemClickListener listener) {
        this.announces = announces;
        this.listener = listener;
        fillAnnouncements(announces,color,gravity);
    }

    /** 初始化 */
    public void init() {
        // A main-looper handler, so item creation runs on the UI thread whichever thread calls
        // fill.
        handler = new Handler(Looper.getMainLooper());
        rootView = LayoutInflater.from(context).inflate(R.layout.marquee_textview_layout, null);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        flipper = rootView.findViewById(R.id.viewFlipper);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_top));
        // 开始滚动
        flipper.startFlipping();
        flipper.setFlipInterval(5000);// 间隔5秒
    }

    public void fillAnnouncements(List<Announce> list,int color,int gravity) {
        // An empty list leaves the current items and the scrolling untouched; the list must not be
        // null.
        if (list.size() == 0) {
            return;
        }
        announces = list;
        flipper.removeAllViews();
        textViews.clear();
        addMarqueeItems(color,gravity);
    }

    public void addMarqueeItems(int color,int gravity) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // Until a measure supplies a height, the task re-posts itself every 5 ms; once the
                // items are built, no further polling is queued.
                if (itemHeight > 0) {
                    for (int i = 0; i < announces.size(); i++) {
                        TextView textView = new TextView(context);
                        textView.setLines(1);
                        textView.setTextColor(color);
                        textView.setText(announces.get(i).getTitle());
                        textView.setTextSize(12);
                        textView.setGravity(Gravity.CENTER_VERTICAL|gravity);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setPadding(ImageUtils.dpToPx(context,15),0,ImageUtils.dpToPx(context,15),0);
                        int position = i;
                        // The listener field is read at click time, so replacing the listener
                        // later also affects existing items.
                        textView.setOnClickListener(v-> notifyItemClick(position,v));
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
                        flipper.addView(textView, params);
                        textViews.add(textView);
                    }
                    handler.removeCallbacks(this);
                } else {
                    handler.postDelayed(this, 5L);
                }
            }

            private void notifyItemClick(int position, View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        };

        // Dropping every pending message first means a task still polling from an earlier fill
        // cannot add a second set of items.
        handler.removeCallbacksAndMessages(null);
        handler.post(task);
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size, not the measured height, becomes the height of each flipped item.
        itemHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Only recolours items already built; items made by a later fill use the colour passed to that
     * fill.
     */
    public void setTextViewColor(@ColorInt int color){
        for (TextView textView : textViews){
            textView.setTextColor(color);
        }
    }

    public void release(){
        handler.removeCallbacksAndMessages(null);
        if(rootView != null) {
            if (flipper != null) {
                flipper.stopFlipping();
                flipper.removeAllViews();
                flipper = null;
            }
            rootView = null;
        }
    }
}
