/*
 * Lays out child views left to right in rows and wraps to a new row when the next child would not
 * fit. It can also fill itself with rounded tag-like TextViews built from a list of titles.
 * onMeasure counts rows with the same fit rule that onLayout uses, so the measured height matches
 * where the children end up. setCheck and setcurrentpos set state that setStatusView reads while
 * it builds the tags, so they only take effect if called before it; setStatusView also stores the
 * Activity that setNewState needs. A click moves the highlight through setNewState and reports the
 * old and new index to the supplied listener.
 */
package com.dalsato.story.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.AppResources;
import com.dalsato.story.R;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class LineBreakLayout extends ViewGroup {

    //item之间的间距
    private final int itemSpacing;
    //起始间距
    private final int startPadding;
    //行间距
    private final int lineSpacing;

    /**
     * Holds the tags built by setStatusView in child order, so an index here is both a title index
     * and a child index; getTextViewList hands out this same list.
     */
    private final List<TextView> textViews  = new ArrayList<>();
    /**
     * Index of the highlighted tag; it is reset to defaultPosition on each rebuild and advanced on
     * every click that reaches a listener.
     */
    private int selectedIndex = 0;
    private int defaultPosition;
    private OnTabSelectListener listener;
    private boolean checkable;
    private Activity activity;
    private List<String> titles;
    public List<TextView> getTextViewList(){
        return textViews;
    }

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The three dimensions come from the LineBreakLayout styleable; when an attribute is
        // absent, spacing defaults to 10px and the start padding to none.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.LineBreakLayout);
        itemSpacing = typedArray.getDimensionPixelSize(1,10);
        startPadding = typedArray.getDimensionPixelSize(0,0);
        lineSpacing = typedArray.getDimensionPixelSize(2,10);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量孩子大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) ;
        int maxWidth = widthSize;

        // 确定自己的测量值
        if (heightMode != MeasureSpec.EXACTLY) {

            // With a non-exact height, rows are counted: a child fits when the remaining width
            // minus itemSpacing is at least its width, otherwise a new row starts. Example: width
            // 300, no start padding, itemSpacing 10 and three 100px children leave 190, then 80;
            // the third fails 70 >= 100 and opens row 2.
            int childCount = getChildCount();
            if (childCount > 0) {
                int row = 1;
                //默认剩余的宽度，根据父布局宽减去开始间距
                int remainWidth = maxWidth - startPadding;
                //换行后一行的可用宽度，第一行减去开始间距
                int remainLineWidth = remainWidth;
                for (int i = 0; i < childCount; i++) {
                    if (row != 1) {
                        remainLineWidth = widthSize;
                    }
                    //获取子View宽度
                    int itemWidth = getChildAt(i).getMeasuredWidth();
                    //判断剩余的宽度是否够放下控件
                    if (remainWidth - itemSpacing >= itemWidth) {
                        remainWidth -= itemWidth;
                    } else {
                        row += 1;
                        remainWidth = remainLineWidth - itemWidth;
                    }
                    //剩余的宽度根据item右边的间距
                    remainWidth -= itemSpacing;
                }
                // Every row is taken to be as tall as the first child; in the example above, 40px
                // children and lineSpacing 10 give 2 × 40 + 10 = 90.
                heightSize = row * getChildAt(0).getMeasuredHeight() + lineSpacing * (row - 1);
            }
            else {
                // No children gives a height of zero.
                heightSize = 0;
            }
        }
        // Width always comes from the spec size; an EXACTLY height is kept as given.
        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // left is the x where the next child starts and top counts rows; positions are relative to
        // this view and ignore its padding.
        int left = 0;
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (0 == i) {
                left += startPadding;
            }
            //获取子View
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int childRight = left + w;
            // A child's y is its row index times its own height plus lineSpacing, so equal child
            // heights are assumed here, as in onMeasure.
            int childToop = (h + lineSpacing) * top;
            int childBottom = childToop + h;
            // A child that would end past the width minus itemSpacing moves to the next row and
            // starts at x = 0, without startPadding.
            if (childRight > r - l - itemSpacing) {
                top += 1;
                childToop = (h + lineSpacing) * top;
                childBottom = childToop + h;
                childRight = w;
            }
            //mark 子View的layout
            child.layout(childRight - w, childToop, childRight, childBottom);
            // Move past the child and the gap; in the 300px example, children land at x 0 and 110,
            // and the third wraps to x 0 on row 2.
            left = childRight + itemSpacing;
        }

    }


    /**
     * Only read while setStatusView builds tags and during the theme repaint, so change it before
     * those calls.
     */
    public void setCheck(boolean checkable){
        this.checkable = checkable;
    }

    /**
     * A null list stores the arguments but keeps the current tags, and an empty list removes all
     * tags; otherwise every tag is rebuilt from the titles.
     */
    public void setStatusView(Activity context,List<String> titles, OnTabSelectListener listener){
        this.titles = titles;
        this.activity = context;
        if (titles==null){
            return;
        }
        if (textViews!=null){
            textViews.clear();
        }
        removeAllViews();
        // The selection restarts at defaultPosition on every rebuild.
        selectedIndex = defaultPosition;
        if (titles.isEmpty()){
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            final TextView textView = new TextView(context);
            int position = i;
            textView.setPadding(ImageUtils.dpToPx(context,15), ImageUtils.dpToPx(context,5), ImageUtils.dpToPx(context,15), ImageUtils.dpToPx(context,5));
            // In checkable mode, the tag at defaultPosition starts with the highlight colour;
            // otherwise every tag starts with the day or night base colours.
            if (checkable){
                if (ThemeUtils.isNightMode(context)) {
                    textView.setBackground(DrawableFactory.createRoundedWithColor(context,15, ContextCompat.getColor(context, R.color.black_49)));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    textView.setBackground(DrawableFactory.createRoundedWithColor(context,15, ContextCompat.getColor(context, R.color.gray_ce)));
                    textView.setTextColor(ContextCompat.getColor(context,R.color.gray_8c));
                }
                if (position == defaultPosition){
                    textView.setBackground(DrawableFactory.createRoundedWithColor(context,15, ContextCompat.getColor(context,R.color.main_color)));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }else {

                if (ThemeUtils.isNightMode(context)) {
                    textView.setBackground(DrawableFactory.createRoundedWithColor(context,15, ContextCompat.getColor(context, R.color.black_49)));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    textView.setBackground(DrawableFactory.createRoundedWithColor(context,15, ContextCompat.getColor(context, R.color.gray_ce)));
                    textView.setTextColor(ContextCompat.getColor(context,R.color.gray_8c));
                }
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            textView.setText(titles.get(i));
            // The click handler uses the listener passed to this call, and with no listener a
            // click does nothing. The repaint and the callback run before selectedIndex moves, so
            // the callback receives the previous index as old.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        setNewState(selectedIndex,position);
                        listener.onTabSelected(selectedIndex,position,textView);
                        selectedIndex = position;
                    }
                }
            });
            addView(textView);
            textViews.add(textView);
        }
    }

    /**
     * Both positions must be valid indexes into textViews. This uses the Activity stored by
     * setStatusView, so it must run after that call. The highlight is applied whether or not
     * checkable is set, and equal positions leave everything as it is.
     */
    public void setNewState(int oldPosition,int newPosition){
        if (oldPosition==newPosition){
            return;
        }
        TextView oldTextView = textViews.get(oldPosition);
        TextView newTextView = textViews.get(newPosition);
        if (ThemeUtils.isNightMode(activity)) {
            newTextView.setBackground(DrawableFactory.createRoundedWithColor(activity,15, ContextCompat.getColor(activity,R.color.main_color)));
            newTextView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            oldTextView.setBackground(DrawableFactory.createRoundedWithColor(activity,15, ContextCompat.getColor(activity, R.color.black_49)));
            oldTextView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            oldTextView.setBackground(DrawableFactory.createRoundedWithColor(activity,15, ContextCompat.getColor(activity, R.color.gray_ce)));
            oldTextView.setTextColor(ContextCompat.getColor(activity,R.color.gray_8c));
            newTextView.setBackground(DrawableFactory.createRoundedWithColor(activity,15, ContextCompat.getColor(activity,R.color.main_color)));
            newTextView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * Updates both the default and the current selection without repainting existing tags; call it
     * before setStatusView for the initial highlight to show.
     */
    public void setcurrentpos(int defaultPosition){
        this.defaultPosition = defaultPosition;
        selectedIndex = defaultPosition;
    }

    /**
     * Repaints every tag with the base colours of the current day or night mode, then
     * re-highlights selectedIndex only in checkable mode.
     */
    public void setOnThemeChanged(Activity activity){
        if (textViews!=null){
            for (int i = 0; i < textViews.size(); i++) {
                TextView textView = textViews.get(i);
                if (ThemeUtils.isNightMode(activity)) {
                    textView.setBackground(DrawableFactory.createRoundedWithColor(activity,15, ContextCompat.getColor(activity, R.color.black_49)));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    textView.setBackground(DrawableFactory.createRoundedWithColor(activity,15, ContextCompat.getColor(activity, R.color.gray_ce)));
                    textView.setTextColor(ContextCompat.getColor(activity,R.color.gray_8c));
                }
                if (selectedIndex==i) {
                    if (checkable){
                        textView.setBackground(DrawableFactory.createRoundedWithColor(activity,15, ContextCompat.getColor(activity,R.color.main_color)));
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    }
                }
            }
        }
    }

    /**
     * Receives the previous index, the newly clicked index and the clicked tag.
     */
    public interface OnTabSelectListener{
        void onTabSelected(int old,int newPos,TextView textView);
    }
}
