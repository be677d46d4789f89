/*
 * TextView for an intro blurb that shows either the full text or three lines. It tells a callback
 * whether the text runs past three lines so a caller can show an expand button. setAutoText
 * measures the line count once per content string through SpannableTextBuilder.countLines and
 * caches the result. setBtnLocation then reads the laid-out text to place that button either
 * beside or below the last visible line.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.SpannableTextBuilder;
import com.dalsato.story.utils.ScreenUtils;

/**
 * @desc 简介textview：具有在收起状态时显示展开状态
 */

public class AutoTextView extends AppCompatTextView {
    /**
     * needsMeasure is cleared after the first collapsed call. Later collapsed calls reuse the
     * stored overflowing flag while the content stays the same as measuredContent.
     */
    private boolean overflowing = false, needsMeasure = true;
    private String measuredContent;
    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param content 内容
     * @param expand 是否展开
     * @param callBack 到达行数后回调
     */
    public void setAutoText(String content, boolean expand, AutoTextCallback callBack) {
        // Empty content returns before setText, so the old text and max lines stay.
        if (TextUtils.isEmpty(content)) return;
        setText(content);
        if (expand) {
            setMaxLines(Integer.MAX_VALUE);
            postInvalidate();
            if (callBack != null) callBack.onTextLayout(false, false);
        } else {
            // Content that was measured before reuses overflowing without another layout pass.
            if (!needsMeasure && content.equals(measuredContent)) {// 只需要计算一次
                setMaxLines(3);
                postInvalidate();
                if (callBack != null)
                    callBack.onTextLayout(overflowing, true);
                return;
            }
            // Max lines is lifted before counting because countLines caps its result at
            // getMaxLines; left at 3, it could never report more than 3.
            setMaxLines(Integer.MAX_VALUE);
            // The width is the screen width less 40dp through ImageUtils.dpToPx, so the count
            // follows the screen size, not this view's measured width.
            int line = SpannableTextBuilder.countLines(this, ScreenUtils.getInstance(getContext()).getScreenWidth() - ImageUtils.dpToPx(getContext(), 40));
            overflowing = line > 3;
            setMaxLines(3); // 设置三行
            postInvalidate();
            if (callBack != null)
                callBack.onTextLayout(overflowing, true);
            needsMeasure = false;
            measuredContent = content;
        }
    }

    /**
     * 设置展开收起按钮位置
     * @param bx 按钮左上角x
     * @param bw 按钮宽度
     * @param button 按钮view
     */
    public void setBtnLocation(int bx, int bw, View button) {
        Layout layout = getLayout();
        if (layout == null) return;
        int startLineIndex = layout.getLineStart(0);
        int endLineIndex = layout.getLineEnd(layout.getLineCount() - 1);
        String realContent = getText().toString().substring(startLineIndex, endLineIndex);
        int endIndex = realContent.length() - 1;
        int endOff = (int) layout.getSecondaryHorizontal(endIndex);
        int endLine = layout.getLineForOffset(endIndex);
        Rect lineBound = new Rect();
        layout.getLineBounds(endLine, lineBound);
        int offX = endOff + ImageUtils.dpToPx(getContext(), 10);
        // The button must sit in a RelativeLayout, since other parents' params fail this cast.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        // If the button's x is left of its width plus the text end, it would cover the last line,
        // so it drops below that line; otherwise it moves up 16dp to sit beside the text. For
        // example, with text ending at 200 px, a 30 px gap and a 60 px button, bx 250 goes below
        // and bx 300 stays on the line.
        if (bx < bw + offX) {
            params.topMargin = lineBound.bottom;
        } else {
            params.topMargin = lineBound.bottom - ImageUtils.dpToPx(getContext(), 16);
        }
        button.setLayoutParams(params);
    }

    public interface AutoTextCallback {
        void onTextLayout(boolean overflow, boolean collasped);
    }
}
