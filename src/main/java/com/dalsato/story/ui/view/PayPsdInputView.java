/*
 * An EditText for fixed-length PIN entry that draws its own boxes or underlines plus one dot per
 * entered character, instead of the typed text. A size change fixes the cell geometry, and onDraw
 * draws the frame for the chosen style and then the dots. A text change updates the dot count; at
 * full length it reports the input to the listener, comparing it with a reference password when
 * one is set. Selection changes keep the caret at the end, so digits are only added or removed
 * there.
 */
package com.dalsato.story.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalsato.story.AppResources;

public class PayPsdInputView extends EditText {

    private int circleRadius = 10;
    private Paint circlePaint,underlinePaint,borderPaint,dividerPaint;
    private int inputLength = 0;
    private PasswordListener listener;
    private int maxLength = 6;
    private int circleColor = Color.BLACK,lineColor = Color.GRAY;
    private int borderColor = Color.GRAY, dividerColor = Color.GRAY;
    private int dividerWidth = 1;
    private int cellWidth,cellHalfWidth;
    private int hintColor = Color.GRAY, focusColor = Color.BLUE;
    private RectF borderRect = new RectF();
    private int viewHeight,viewWidth;
    /**
     * style chooses between a bordered box with dividers (0) and short underlines (1); any other
     * value draws only the dots.
     */
    private static final int STYLE_BOX = 0, STYLE_UNDERLINE = 1;
    private int style = STYLE_BOX;
    private int cornerRadius = 0;
    private int lineWidth;
    private float lastLineX,centerY;
    private String password = null;
    private Context context;

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read before the paints are built, because the paints take their colours,
        // and before the length filter, which uses maxLength.
        readAttributes(attrs);
        initPaints();
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.PayPsdInputView);
        maxLength = ta.getInt(7, maxLength);
        circleColor = ta.getColor(3, circleColor);
        lineColor = ta.getColor(2, lineColor);
        circleRadius = ta.getDimensionPixelOffset(9, circleRadius);
        borderColor = ta.getColor(0, borderColor);
        dividerColor = ta.getColor(1, dividerColor);
        dividerWidth = ta.getDimensionPixelSize(5, dividerWidth);
        hintColor = ta.getColor(4, hintColor);
        style = ta.getInt(8, style);
        cornerRadius = ta.getDimensionPixelOffset(10, cornerRadius);
        focusColor = ta.getColor(6, focusColor);
        ta.recycle();
    }

    private void initPaints() {
        circlePaint = createPaint(5,Paint.Style.FILL,circleColor);
        underlinePaint = createPaint(2,Paint.Style.FILL,lineColor);
        borderPaint = createPaint(3,Paint.Style.STROKE,borderColor);
        dividerPaint = createPaint(dividerWidth,Paint.Style.FILL,dividerColor);
    }


    private Paint createPaint(int strokeWidth, Paint.Style style,int color){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // Example: w = 600 and maxLength 6 give 100px cells, dot centres at 50, 150 … 550, and
        // underlines 600 / 8 = 75px long.
        cellWidth = w/maxLength;
        cellHalfWidth = w/maxLength/2;
        centerY = h/2;
        lineWidth = w/(maxLength + 2);
        // The border is inset by dividerWidth so that its stroke stays inside the view.
        borderRect.set(dividerWidth, dividerWidth, w - dividerWidth, h - dividerWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (style){
            case STYLE_BOX:
                drawBox(canvas);
                break;
            case STYLE_UNDERLINE:
                drawUnderline(canvas);
                break;
        }
        drawDots(canvas);
    }

    private void drawBox(Canvas canvas) {
        canvas.drawRoundRect(borderRect,cornerRadius,cornerRadius,borderPaint);
        // maxLength cells need maxLength - 1 dividers between them, one at each multiple of
        // cellWidth.
        for (int i = 0;i<maxLength - 1;i++){
            canvas.drawLine(cellWidth *( i + 1),0, cellWidth *( i + 1),viewHeight,dividerPaint);
        }
    }

    private void drawUnderline(Canvas canvas){
        for (int i = 0;i< maxLength;i++){
            int offset = (2 * i) + 1;
            lastLineX = cellHalfWidth * offset;
            canvas.drawLine(cellHalfWidth * offset - lineWidth/2,viewHeight,cellHalfWidth * offset + lineWidth/2,viewHeight,underlinePaint);
        }
    }

    private void drawDots(Canvas canvas){
        // Draws one dot per entered character, centred in its cell.
        for (int i = 0;i<inputLength;i++){
            int offset = (i * 2) + 1;
            canvas.drawCircle(cellHalfWidth * offset,centerY,circleRadius,circlePaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The length counts the raw text, while the listener receives the trimmed text.
        inputLength = text.toString().length();
        // At full length: with no listener nothing happens, with no reference password
        // onInputComplete fires, and otherwise a match or mismatch callback fires. Below full
        // length the view just redraws.
        if (inputLength == maxLength){
            if (listener != null){
                if (TextUtils.isEmpty(password)){
                    listener.onInputComplete(getPasswordString());
                }else{
                    if (TextUtils.equals(password,getPasswordString())){
                        listener.onPasswordMatch(getPasswordString());
                    }else{
                        listener.onPasswordMismatch(password,getPasswordString());
                    }
                }
            }
        }else {
            invalidate();
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed selection is moved to the end, while a range selection stays where it is.
        if (selStart == selEnd)
            setSelection(getText().length());
    }

    public String getPasswordString() {
        return getText().toString().trim();
    }

    public void setCircleColor(int color){
        circleColor = color;
        circlePaint.setColor(color);
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }


    /**
     * Sets the callbacks for completed input.
     */
    public void setComparePassword(PasswordListener listener){
        this.listener = listener;
    }
    /**
     * A non-empty value switches completed input from onInputComplete to the match or mismatch
     * callbacks.
     */
    public void setComparePassword(String password){
        this.password = password;
    }

    public void clearText(){
        this.setText("");
    }
    /**
     * Clears both the input and the reference password, so the next full entry is reported through
     * onInputComplete again.
     */
    public void reset(Activity context){
        clearText();
        password = null;
        setSelection(0);
        invalidate();
    }
    public interface PasswordListener {
        void onInputComplete(String psdStr);
        void onPasswordMatch(String password);
        void onPasswordMismatch(String originPassword,String currentPassword);
    }
}
