/*
 * Shows a draggable floating icon in a RelativeLayout. show builds or reuses a container holding a
 * Glide-loaded image and adds it unless a view with the marker tag is already in the tree.
 * Dragging moves the view directly with layout(), keeping it 15 px from the sides and 250 px from
 * the top and bottom. On release, the position becomes margins and the view animates to the nearer
 * side edge. hide empties and hides the container, so the next show rebuilds its image. Screen
 * size is static, so every new instance overwrites it for all.
 */
package com.dalsato.story.ui.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalsato.story.R;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.ScreenUtils;

/**
 * 悬浮红包或者活动
 */
public class FloatingRedPacket {
    /**
     * Used to create views and as the Glide context.
     */
    private final Activity activity;
    /**
     * Container reused across show calls; it is also the view the touch listener moves.
     */
    private RelativeLayout packetView;

    // 拖动相关变量
    private boolean isDragging = false;
    /**
     * Raw screen coordinates of the last touch that moved the view; deltas are measured from here.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Set by the constructor and read for drag bounds and edge snapping; -1 until an instance
     * exists.
     */
    private static int screenWidth = -1;//屏幕宽度
    private static int screenHeight = -1;//屏幕高度
    /**
     * Pixel size set by show before the container is built, since createPacketView and the drag
     * code read it.
     */
    private int packetWidth, packetHeight;

    /**
     * 上次更新的位置
     */
    private static int[] lastPosition;

    public FloatingRedPacket(Activity activity) {
        this.activity = activity;
        screenWidth = ScreenUtils.getInstance(activity).getScreenWidth();
        screenHeight = ScreenUtils.getInstance(activity).getScreenHeight();
        // Reset on every construction; snapToEdge writes it after each snap.
        lastPosition = new int[]{0, 0};
    }

    public void show(Activity activity, RelativeLayout layout, View.OnClickListener onClickListener) {
        // The size must be computed before createPacketView, which copies it into the initial
        // layout params.
        this.packetWidth = ImageUtils.dpToPx(activity, 55);
        // Multiplies before dividing to keep integer precision: if dpToPx gives 165, the height is
        // 22440 / 107 = 209.
        this.packetHeight = packetWidth * 136 / 107; // 根据图片比例调整
        this.packetView = createPacketView(onClickListener);
        // Searches the whole layout tree for the marker tag, so repeated show calls add the
        // container only once.
        if (!containsPacketView(layout)) {
            layout.addView(packetView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) packetView.getLayoutParams();
            // Reapplied after adding, because a reused container may carry params from an earlier
            // drop.
            layoutParams.width = packetWidth;
            layoutParams.height = packetHeight;
            packetView.setLayoutParams(layoutParams);
        }

    }

    private RelativeLayout createPacketView(View.OnClickListener onClickListener) {
        // Builds content only on first use or after hide emptied the container; otherwise it only
        // makes the view visible again.
        if (packetView == null || packetView.getChildCount() == 0) {

            // 创建红包容器
            if (packetView == null) {
                packetView = new RelativeLayout(activity);
                // The tag is the marker that containsPacketView looks for.
                packetView.setTag("123456789");
            }
            packetView.setVisibility(View.VISIBLE);
            packetView.setClickable(true);
            packetView.setFocusable(true);
            // A null listener leaves any earlier click listener in place; the listener is applied
            // only when the content is built.
            if (onClickListener != null) {
                packetView.setOnClickListener(onClickListener);
            }

            // 红包图标
            ImageView icon = new ImageView(activity);
            // The icon takes no touches, so they reach the container, whose touch and click
            // listeners handle them.
            icon.setClickable(false);
            icon.setFocusable(false);
            icon.setEnabled(false);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(R.mipmap.float_red_package).into(icon);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            packetView.addView(icon, iconParams);

            // 初始位置，右下角
            RelativeLayout.LayoutParams initParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Starts in the bottom-right corner using the same 15 and 250 px offsets as the drag
            // bounds.
            initParams.setMargins(0, 0, 15, 250);
            initParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            initParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            initParams.width = packetWidth;
            initParams.height = packetHeight;
            packetView.setLayoutParams(initParams);

            // 拖动监听
            setDragListener(packetView);
        } else {
            if (packetView.getVisibility() != View.VISIBLE) {
                packetView.setVisibility(View.VISIBLE);
            }
        }

        return packetView;
    }

    private void setDragListener(RelativeLayout packetLayout) {

        packetLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on down lets the clickable container's own touch
                        // handling run, so a tap without movement still triggers the click
                        // listener.
                        isDragging = false;
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int deltaX = (int) event.getRawX() - lastTouchX;
                        int deltaY = (int) event.getRawY() - lastTouchY;
                        // Any movement of at least one whole pixel counts as a drag.
                        int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        if (distance == 0) {
                            isDragging = false;
                        } else {
                            isDragging = true;

                            // Offsets the current frame by the finger delta.
                            int newLeft = v.getLeft() + deltaX;
                            int newTop = v.getTop() + deltaY;
                            int newRight = v.getRight() + deltaX;
                            int newBottom = v.getBottom() + deltaY;

                            // 边界限制，不让移出屏幕
                            if (newLeft < 15) {
                                newLeft = 15;
                                newRight = newLeft + v.getWidth();
                            }
                            if (newRight > screenWidth - 15) {
                                newRight = screenWidth - 15;
                                newLeft = newRight - v.getWidth();
                            }
                            if (newTop < 250) {
                                newTop = 250;
                                newBottom = newTop + v.getHeight();
                            }
                            if (newBottom > screenHeight - 250) {
                                newBottom = screenHeight - 250;
                                newTop = newBottom - v.getHeight();
                            }

                            // layout() moves the view without touching its params, so the next
                            // layout pass would undo it unless the params are rewritten on
                            // release.
                            v.layout(newLeft, newTop, newRight, newBottom);

                            lastTouchX = (int) event.getRawX();
                            lastTouchY = (int) event.getRawY();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (isDragging) {
                            // 松手后吸附到左右边缘
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Turns the dropped frame into top and left margins with no alignment
                            // rules, so the next layout keeps the view where it was dropped before
                            // snapping.
                            lp.setMargins(v.getLeft(), v.getTop(), 0, 0);
                            lp.width = packetWidth;
                            lp.height = packetHeight;
                            v.setLayoutParams(lp);

                            snapToEdge(v);
                        }
                        break;
                }

                // A drag consumes the events, so the up event produces no click; when there was no
                // drag, false passes the events on for normal click handling.
                return isDragging;
            }
        });
    }

    private void snapToEdge(final View view) {
        // Picks the nearer side edge. With screenWidth 1080, a left of 400 snaps left by -385 to x
        // 15; a left of 700 with width 165 moves right by 200, to left 900 and right 1065.
        if (view.getLeft() < screenWidth / 2) {
            TranslateAnimation animation = new TranslateAnimation(0, -view.getLeft() + 15, 0, 0);
            animation.setDuration(400);
            animation.setRepeatCount(0);
            // fillAfter keeps the moved image drawn until onAnimationEnd clears the animation and
            // commits the same spot as margins, so the view does not jump back.
            animation.setFillAfter(true);
            animation.setRepeatMode(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.clearAnimation();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(15, view.getTop(), 0, 0);
                    lp.width = packetWidth;
                    lp.height = packetHeight;
                    view.setLayoutParams(lp);
                    view.postInvalidateOnAnimation();
                    lastPosition[0] = 0;
                    lastPosition[1] = view.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        } else {
            // 贴右边
            TranslateAnimation animation = new TranslateAnimation(0, screenWidth - view.getLeft() - view.getWidth() - 15, 0, 0);
            animation.setDuration(400);
            animation.setRepeatCount(0);
            animation.setRepeatMode(0);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.clearAnimation();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(screenWidth - view.getWidth() - 15, view.getTop(), 0, 0);
                    lp.width = packetWidth;
                    lp.height = packetHeight;
                    view.setLayoutParams(lp);
                    view.postInvalidateOnAnimation();
                    lastPosition[0] = screenWidth - view.getWidth();
                    lastPosition[1] = view.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * The container stays in the layout, so the next show finds the tag and does not add it again;
     * the emptied container makes createPacketView rebuild the icon.
     */
    public void hide() {
        if (packetView != null) {
            packetView.removeAllViews();
            packetView.setVisibility(View.GONE);
        }
    }

    // 递归检查是否包含红包view
    private Boolean containsPacketView(View view) {
        // Depth-first search that returns true as soon as a child's tag, in string form, equals
        // the marker.
        Boolean isContain = false;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child.getTag() != null && String.valueOf(child.getTag()).equals("123456789")) {
                    return true;
                }
                if (isContain) {
                    continue;
                }
                // Once a subtree reports true, the remaining siblings are skipped.
                isContain = isContain || containsPacketView(child);
            }
        }
        return isContain;
    }
}
