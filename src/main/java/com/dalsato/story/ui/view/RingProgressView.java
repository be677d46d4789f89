/*
 * Draws a ring: a full circle in the track colour with a clockwise arc on top whose sweep is
 * currentProgress out of maxProgress. The constructor reads colours, stroke width, text size and
 * progress values from attributes, onMeasure stores the measured width, and onDraw sizes
 * everything from that width alone. Values set through the setters take effect on the next draw,
 * since the setters do not request one.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsato.story.AppResources;
import com.dalsato.story.ui.utils.ImageUtils;

/**
 * 环形进度条
 */
public class RingProgressView extends View {
  // 进度条轨迹的颜色
  private int trackColor = Color.GREEN;
  // 进度条的颜色
  private int progressColor = Color.RED;
  // 进度条的粗细
  private int strokeWidth = 10;
  // 进度文本的大小
  private int textSize = 20;
  // 进度文本的颜色
  private int textColor = Color.BLUE;
  // 当前进度
  private int currentProgress = 60;
  // 最大进度
  private int maxProgress = 100;
  /**
   * Set to 3 dp in pixels on each measure pass.
   */
  int borderWidth;
  private int viewWidth;
  private Context context;
  private Paint paint;

  public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;

    // 获取自定义属性值
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
        AppResources.Styleable.RingProgressView);
    // Styleable positions 0 to 6 hold current progress, max progress, track colour, progress
    // colour, stroke width, text colour and text size; each falls back to the field's initial
    // value.
    trackColor = typedArray.getColor(2,
        trackColor);
    progressColor = typedArray.getColor(3,
        progressColor);
    // The fallback of 10 is treated as dp and converted, while a value from XML is already in
    // pixels.
    strokeWidth =
        (int) typedArray.getDimension(4,
            dpToPx(strokeWidth));
    textSize = (int) typedArray.getDimension(6,
        dpToPx(textSize));
    textColor = typedArray.getColor(5, textColor);
    currentProgress = typedArray.getInt(0,
        currentProgress);
    maxProgress = typedArray.getColor(1,
        maxProgress);

    typedArray.recycle();

    // 初始化画笔对象
    paint = new Paint();
    paint.setAntiAlias(true);
  }

  /**
   * Both shorter constructors chain to the three-argument one, so every instance reads attributes
   * and creates the paint.
   */
  public RingProgressView(Context context) {
    this(context, null);
  }

  public RingProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    // 获取View的宽度
    viewWidth = this.getMeasuredWidth();
    borderWidth = ImageUtils.dpToPx(context, 3.0F);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float centerX = viewWidth / 2; // 圆心X坐标
    float centerY = viewWidth / 2; // 圆心Y坐标
    // Integer division throughout: a width of 200 and a stroke of 20 give centre (100, 100) and
    // radius 90, so the stroke's outer edge touches the view edge.
    float radius = viewWidth / 2 - strokeWidth / 2; // 圆的半径
    paint.setStyle(Paint.Style.STROKE); // 设置为描边模式
    paint.setStrokeWidth(strokeWidth); // 设置边框宽度
    paint.setColor(trackColor); // 设置轨迹颜色

    // 画进度条的轨迹背景
    canvas.drawCircle(centerX, centerY, radius, paint);

    // 画进度条
    RectF rectF =
        new RectF(strokeWidth / 2, strokeWidth / 2, viewWidth - strokeWidth / 2, viewWidth
            - strokeWidth / 2);
    paint.setColor(progressColor); // 设置进度条颜色
    // A start of -90 degrees is twelve o'clock; the sweep uses integer maths, so 60 of 100 gives
    // 216 degrees.
    canvas.drawArc(rectF, -90, 360 * currentProgress / maxProgress, false, paint);

    // 测量进度文本
    paint.setColor(textColor); // 设置文本颜色
    paint.setTextSize(textSize); // 设置文本大小
    // Stroke width 0 is a hairline, reset because the text is measured with the same paint.
    paint.setStrokeWidth(0); // 设置边框宽度
    Rect rect = new Rect();
    String progressText = "\uffe5  ";
    paint.getTextBounds(progressText, 0, progressText.length(), rect);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * dp转px
   *
   * @param dp dp
   * @return px
   */
  private int dpToPx(int dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
    // 0.5, giving 28.
    return (int) (dp * density + 0.5f);
  }

  public int getCurrentProgress() {
    return currentProgress;
  }

  public void setCurrentProgress(int currentProgress) {
    this.currentProgress = currentProgress;
  }

  public int getMaxProgress() {
    return maxProgress;
  }

  public void setMaxProgress(int maxProgress) {
    // Zero is ignored so the division in onDraw never divides by zero.
    if (maxProgress == 0) {
      return;
    }

    this.maxProgress = maxProgress;
  }
}
