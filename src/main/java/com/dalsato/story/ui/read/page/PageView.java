/*
 * Draws a reading page and routes touches between a page animation and a BasePageLoader. Size
 * updates set the usable dimensions, less a bottom ad strip when that ad is enabled, rebuild the
 * middle-third click area and pass the size to the controller; setPageMode then builds the
 * animation from those dimensions. Touches go through handleTouch and dispatchTouch: a still tap
 * in the center goes to the touch listener, other gestures feed the animation, and the animation's
 * callback turns pages on the controller. updatePageBitmap stores a target bitmap and an update
 * type that notifyPageUpdate maps to a ReadPageViews action such as an ad, purchase or reward
 * view.
 */
package com.dalsato.story.ui.read.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsato.story.R;
import com.dalsato.story.model.Book;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.animation.CoverAnimation;
import com.dalsato.story.ui.read.animation.FlipAnimation;
import com.dalsato.story.ui.read.animation.NoneAnimation;
import com.dalsato.story.ui.read.animation.PageAnimation;
import com.dalsato.story.ui.read.animation.HorizontalPageAnimation;
import com.dalsato.story.ui.read.animation.ScrollAnimation;
import com.dalsato.story.ui.read.animation.SlideAnimation;
import com.dalsato.story.ui.read.manager.ReadTouchListener;
import com.dalsato.story.ui.read.helper.ReadPageViews;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ResourceUtils;

public class PageView extends FrameLayout {
    /**
     * Created by initController and set to null by updateSize with controllerInited true and by
     * onDetachedFromWindow.
     */
    public BasePageLoader controller; //视图加载器
    // 内容绘制
    public ReadPageViews renderer;
    public LinearLayout adLayout;

    /** 页面动画 */
    public PageAnimation animation;
    /** 点击响应事件监听 */
    public ReadTouchListener touchListener;
    /**
     * Set by updateSize. Until it is true, onPageLoaded, onChapterReady and updatePageBitmap do
     * nothing.
     */
    public boolean ready; //是否准备完毕
    private ReadActivity activity;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int downX = 0;
    private int downY = 0;

    public boolean touchUp;

    public boolean moved = false;
    /**
     * Opaque near-white default painted under the animation in onDraw until setBgColor replaces
     * it.
     */
    private int bgColor = 0xfffafafa;

    /**
     * Refreshed on each ACTION_DOWN from touchListener.canTouch(); while false, outside preview
     * chapters only ACTION_DOWN reaches dispatchTouch and other events are consumed.
     */
    private boolean clickEnabled = true; //是否响应点击
    /**
     * When non-null, dispatchDraw draws the child views into this bitmap instead of onto the
     * view's own canvas.
     */
    public Bitmap cacheBitmap; // 子视图绘制的目标位图
    private boolean needsRedraw; // 是否需要重绘
    public long lastClickTime; // 上次点击时间
    /**
     * Chooses the ReadPageViews action in notifyPageUpdate; only 1, 2, 3, 6, 7, 8 and 9 have one,
     * any other value does nothing.
     */
    private int updateType; // 更新类型
    /**
     * Middle third of the width over the full usable height, from integer division: for width 1080
     * it spans x 360 to 720.
     */
    private RectF clickArea = null; //  点击区域

    /**
     * Page index passed to addAuthorWordsView for type 2 updates; set only by updatePageBitmapAt.
     */
    private int pageIndex;

    // 滑动事件
    public float startX = 0;
    public float startY = 0;

    /**
     * Platform touch slop in pixels; a move counts as a drag only once the finger is farther than
     * this from the down point on either axis.
     */
    public float touchSlop; // 触摸阈值

    // 阅读器动画事件监听器
    private final PageAnimation.AnimationCallback animationCallback = new PageAnimation.AnimationCallback() {
        @Override
        public boolean hasPrev(boolean isUpside) {
            return onPrevPage(isUpside);
        }

        @Override
        public boolean hasNext(boolean isUpside) {
            return onNextPage(isUpside);
        }

        @Override
        public void onPageTurned(boolean nextPageReady) {
            // Order matters: the touch listener hears of the turn, then the controller cancels
            // with the same flag, then the stored update type is rendered again for the page now
            // showing.
            touchListener.onPageTurned(nextPageReady);
            controller.cancelPageTurn(nextPageReady);
            notifyPageUpdate();
        }
    };

    /** 动画监听事件 */
    PageAnimation.OnAnimationEnd animationEndListener = new PageAnimation.OnAnimationEnd() {
        @Override
        public void onAnimationEnd(boolean turnNext, boolean isSameAnimation) {
            // The cached ad is loaded only when the animation that ended differs from the current
            // one and the current page is an ad page.
            if (!isSameAnimation) {
                if (controller != null && controller.currentPage != null && controller.currentPage.isAdPage && renderer != null) {
                    renderer.loadCachedAd();
                }
            }
        }

    };


    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        // A hardware layer keeps the page and its child views on the GPU; setWillNotDraw(false)
        // above is needed for onDraw to run in a FrameLayout.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void setADview(FrameLayout layout, ReadActivity activity, int left, int top, int right, int bottom) {
        // Relinks the animation's pageLoader to the current controller when an animation exists.
        if (animation != null) {
            animation.pageLoader = controller;
        }
    }



    /**
     * 宽高变化时触发
     * @param w  宽
     * @param h 高
     * @param oldW   旧宽
     * @param oldH  旧高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Passes false so the existing controller is kept and given the new size.
        updateSize(w, h, false);
    }

    /**
     * 更新宽高
     */
    public void updateSize(int w, int h, boolean controllerInited) {
        // ready becomes true even for a zero size, and a zero width or height keeps the previous
        // value of that dimension.
        ready = true;
        if (w != 0) {
            viewWidth = w;
        }
        if (h != 0) {
            viewHeight = h;
        }

        // Subtracted only when a new height arrives, so the strip comes off a fresh height once;
        // for height 1920 the usable height is 1920 minus AppConfig.getSixtyDip.
        if (h != 0 && AppConfig.isReadBottomAdEnabled(getContext())) {
            viewHeight -= AppConfig.getSixtyDip(getContext());
        }

        //  中间三分之一为点击区域
        clickArea =  new RectF(viewWidth / 3, 0, viewWidth * 2 / 3, viewHeight);
        // With controllerInited true the controller is dropped, so no size is pushed below and the
        // next initController builds a new NovelReadPage.
        if (controllerInited) {
            controller = null;
        }
        //  重新加载
        if (controller != null) {
            controller.setViewSize(viewWidth, viewHeight);
        }
        // postInvalidate can be called off the UI thread and schedules onDraw with the new size.
        this.postInvalidate(); // 强制重绘
    }


    /**
     * 确定阅读器的翻页方式
     * @param pageMode 阅读器的翻页方式
     */
    void setPageMode(PageMode pageMode) {
        // Animations take their size at construction, so nothing is built before a non-zero size
        // is known; each call replaces any previous animation.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        switch (pageMode) {
            case SIMULATION:
                //仿真翻页
                animation = new FlipAnimation(viewWidth, viewHeight, this, animationCallback);
                break;
            case COVER:
                //覆盖翻页
                animation = new CoverAnimation(viewWidth, viewHeight, this, animationCallback);
                break;
            case SLIDE:
                // 滑动翻页
                animation = new SlideAnimation(viewWidth, viewHeight, this, animationCallback);
                break;
            case NONE:
                //  无效果
                animation = new NoneAnimation(viewWidth, viewHeight, this, animationCallback);
                break;
            case SCROLL:
                // 滚动
                animation = new ScrollAnimation(viewWidth, viewHeight, 0, 0,this, animationCallback);
                break;
            default:
                animation = new FlipAnimation(viewWidth, viewHeight, this, animationCallback);
        }
    }

    public Bitmap getCurrentBitmap() {
        return animation == null ? null : animation.getCurrentBitmap();
    }

    public Bitmap getNextBitmap() {
        return animation == null ? null : animation.getNextBitmap();
    }

    public Bitmap getBgBitmap() {
        return animation == null ? null : animation.getBgBitmap();
    }

    public void setBgColor(int backgroundColor) {
        bgColor = backgroundColor;
    }

    // 绘制逻辑
    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted first so the animation's page bitmaps draw over it.
        canvas.drawColor(bgColor);

        if (animation != null) {
            animation.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }




    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // 有缓存位图时绘制到位图上
            if (cacheBitmap != null) {
                Canvas cacheCanvas = new Canvas(cacheBitmap);
                canvas = cacheCanvas; // 切换画布
            }

            // 需要重绘时先绘制一次
            if (needsRedraw) {
                // When needsRedraw is set and a current page exists, the children are drawn twice
                // into the same canvas in this pass.
                super.dispatchDraw(canvas);
                needsRedraw = false; // 清除标志
            }

            // 当前页存在时绘制子视图
            if (controller != null && controller.currentPage != null) {
                super.dispatchDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 事件处理
     * @param event 触摸事件
     */
    private boolean handleTouch(MotionEvent event) {
        // 试读章节：按下事件 400ms 内不重复响应
        if (controller != null && controller.currentChapter != null && controller.currentChapter.is_preview == 1) {
            long currentTime = System.currentTimeMillis();
            int action =  event.getAction();
            if(action == MotionEvent.ACTION_DOWN){ // 按下
                if (currentTime - lastClickTime > 400) {
                    lastClickTime = currentTime;
                    return dispatchTouch(event);
                }
                return false;
            }else{
                return dispatchTouch(event);
            }
        }
        // 阻止点击事件透传
        return clickEnabled || event.getAction() == MotionEvent.ACTION_DOWN ? dispatchTouch(event) : true;
    }

    /**
     * 触摸事件
     */
    private boolean dispatchTouch(MotionEvent event) {
        boolean result = true;
        //  获取触摸位置
        int x = (int) event.getX();
        int y = (int) event.getY();

        PageAnimation.OnAnimationEnd onAnimationEnd = animationEndListener;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //按下
                // 初始化赋值
                touchUp = false;
                downX = x;
                downY = y;
                moved = false;

                if (touchListener != null && animation != null) {
                    // clickEnabled and the animation's down handling change only when both the
                    // touch listener and the animation exist.
                    clickEnabled = touchListener.canTouch();
                    // 调用对应的 touch
                    animation.onTouchEvent(event, onAnimationEnd);
                    result = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                //  检测是否可以进行移动操作
                if (!moved) {
                    // Once moved turns true it stays true until the next ACTION_DOWN, so small
                    // jitter after a drag starts is still forwarded.
                    moved =  Math.abs(downX - event.getX()) > touchSlop ||  Math.abs(downY - event.getY()) > touchSlop;
                }

                if (moved && animation != null && onAnimationEnd != null) {
                    animation.onTouchEvent(event, onAnimationEnd);
                }

                result = true;
                break;
            case MotionEvent.ACTION_UP:
                {
                    touchUp = true;
                    // A center tap consumes the up event before the animation sees it, so the page
                    // does not turn.
                    if (handleClick(x, y)) {
                        return true;
                    }

                    if (animation != null && onAnimationEnd != null) {
                        animation.onTouchEvent(event, onAnimationEnd);
                    }

                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * 点击事件
     */
    private boolean handleClick(int x, int y) {

        // A tap counts only with no drag and when the current page's lineCount is not 3;
        // controller, clickArea and touchListener must already be set.
        if (!moved && controller.currentPage != null && controller.currentPage.lineCount != 3) {

            if (clickArea.contains(x, y) ) {
                touchListener.onCenterClick(clickEnabled);
                return true;
            }
        }

        return false;
    }

    private boolean onPrevPage(boolean toStart) {

        // turnPrevPage runs first; the listener and the start-of-book tip react only when
        // pageStatus is 2. The tip needs no earlier page, toStart true and the activity not
        // loading recommendations.
        boolean ok = controller.turnPrevPage(); // 切换上一页
        if (controller.pageStatus == 2) {
            touchListener.onPrevPage();
            if (!ok && toStart) {
                //  提示
                if (!activity.isRecommendLoading) {
                    TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.ReadActivity_startpage));
                }
            }
        }
        return ok;
    }

    private boolean onNextPage(boolean toNext) {
        // The controller turns first, and the listener hears of the result only when pageStatus is
        // 2; the result is returned either way.
        boolean ok = controller.turnNextPage(); // 切换下一页
        if (controller.pageStatus == 2) {
            touchListener.onNextPage(ok, toNext);
        }
        return ok;
    }

    @Override
    public void computeScroll() {
        // The framework calls computeScroll while drawing, and the animation advances its scroll
        // step here before the default handling.
        if (animation != null) {
            animation.scrollAnimation();
        }
        super.computeScroll();
    }

    public boolean isAnimationRunning() {
        return animation == null ? false : animation.isRunning();
    }

    public void setTouchListener(ReadActivity activity, ReadTouchListener readTouchListener) {
        this.activity = activity;
        this.touchListener = readTouchListener;
    }

    /**
     * 刷新页面
     */
    public void onChapterReady(PageContent chapterPageContent) {
        // Ignored until updateSize has run; horizontal animations reset their bitmaps before the
        // controller draws into the next one.
        if (!ready) {
            return;
        }
        PageAnimation pageAnimation = animation;
        if (pageAnimation instanceof HorizontalPageAnimation) {
            ((HorizontalPageAnimation) pageAnimation).resetBitmap();
        }
        if (controller != null) {

            // drawPage receives the animation's next bitmap, which is null when no animation has
            // been built.
            controller.drawPage(getNextBitmap());
        }
    }

    /**
     * 刷新页面，非更新时重置滚动位图
     */
    public void onPageLoaded(boolean isUpdate) {
        if (!ready) {
            return;
        }
        // Only a ScrollAnimation is reset, and only for a fresh load, not an update.
        if (!isUpdate) {
            if (animation instanceof ScrollAnimation) {
                ((ScrollAnimation) animation).resetBitmap();
            }
        }
        if (controller != null) {
            controller.drawPage(getNextBitmap());
        }
    }

    /**
     * 获取页面加载器，不存在时创建
     */
    public BasePageLoader initController(ReadActivity activity, Book book, long startChapterId) {
        // An existing controller is returned unchanged and the arguments are ignored; otherwise a
        // new one gets the bookmark id, the known size, a link from the animation and a new
        // ReadPageViews renderer.
        if (controller != null) {
            return controller;
        }
        controller = new NovelReadPage(activity, this, book);
        controller.bookmarkId = startChapterId;
        // With || the size is pushed when either dimension is known, so the other may still be
        // zero.
        if (viewWidth != 0 || viewHeight != 0) {
            controller.setViewSize(viewWidth, viewHeight);
        }
        if (animation != null) {
            animation.pageLoader = controller;
        }
        renderer = new ReadPageViews(activity, controller, this);
        return controller;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清理资源
        try {
            // Stops and releases the animation, then drops both references; any exception here is
            // discarded, and a later initController builds a new controller.
            animation.abortAnimation();
            animation.release();
            controller = null;
            animation = null;
        } catch (Exception e) {
        }
    }
    /**
     * 更新页面位图
     * @param type 更新类型
     * @param index 页面索引
     * @param bitmap 新的位图
     */
    public boolean updatePageBitmapAt(int type, int index, Bitmap bitmap) {

        // Stored for notifyPageUpdate, which passes it on for type 2 updates.
        pageIndex =  index;
        return updatePageBitmap(type, bitmap);
    }


    /**
     * 更新当前页
     * @param type 更新类型
     * @param bitmap 新的位图
     */
    public boolean updatePageBitmap(int type, Bitmap bitmap) {
        // The type is stored even when not ready and the bitmap is then discarded; onPageTurned
        // later renders this stored type again.
        updateType = type;
        if (!ready) {
            return false;
        }

        this.cacheBitmap = bitmap;
        notifyPageUpdate();
        return true;
    }

    private void notifyPageUpdate(){
        // Nothing is rendered without a controller and a current page; renderer must exist for
        // every handled type.
        if (controller != null && controller.currentPage != null) {
            switch (updateType) {
                case 1:
                    renderer.addFirstAuthorNote();
                    break;
                case 2:
                    //  渲染作者的话
                    renderer.addAuthorWordsView(pageIndex);
                    break;
                case 3:
                    renderer.loadAd(); // 渲染广告
                    break;
                case 6:
                    renderer.addPurchaseView(); // 渲染支付页
                    break;
                case 7:
                    renderer.addRewardView(); // 渲染打赏
                    break;
                case 8:
                    renderer.addTryAgainView(); //  重试
                    break;
                case 9:
                    renderer.addRechargeView();// 充值
                    break;
            }
        }
    }


    /*
     *  移除所有子视图并显示头部
     */
    public void reset() {
        // Every child, including those the renderer added, is removed before the header is shown
        // again; renderer must already exist from initController.
        removeAllViews(); // 移除所有 view
        renderer.showHeader(); // show 头部
    }

}
