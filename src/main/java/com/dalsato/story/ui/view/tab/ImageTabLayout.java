/*
 * Shows a horizontally scrollable row of images, one per page of a ViewPager2. Each URL is loaded
 * with Glide into an inflated item that has a shadow. setViewPager empties the row, moves the page
 * change callback from any earlier pager to the new one, records the pager's current item when it
 * has an adapter, and then builds the items, so the item at currentPosition gets the larger size.
 * All image and slot sizes are derived once in init from the screen width. Scroll callbacks reach
 * onTabScrolled, which moves currentPosition by at most one step per call.
 */
package com.dalsato.story.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.dalsato.story.R;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的图片选项卡，每个页面显示一张图片
 */
public class ImageTabLayout extends HorizontalScrollView {

    private List<String> imageUrls;

    private LinearLayout container;
    private final Context context;

    /**
     * Every size below is a multiple of this unit, one eighteenth of the screen width.
     */
    private float unitSize;  //单位
    private float selectedImageWidth;  //选中时图片对宽度
    private float selectedImageHeight; //选中时的图片高度
    private float normalImageWidth;  //未选中的图片宽度
    private float normalImageHeight; //未选中时的图片高度
    private float selectedSlotWidth; //选中时的每一个格子的宽度
    private float selectedSlotHeight; //选中时的每个格子的高度
    private float normalSlotWidth; //未被选中的时候每个格子的宽度
    private float normalSlotHeight; //未被选中的时候每个格子的高度
    /**
     * Unselected images are 0.67 of the selected width, with the same 3:4 aspect ratio.
     */
    private final float imageScaleRatio = 0.67F;  //缩放的比值
    private float widthDelta;  //宽度差值
    private int currentPosition = 0;  //当前的位置
    private int pagerIndex;  //ViewPager的Index

    private ViewPager2 viewPager;
    /**
     * Last scroll state reported by the pager callback.
     */
    private int scrollState = 0;
    /**
     * Kept parallel to the container's children: index i holds the views of the i-th image.
     */
    private List<TabItemHolder> holders;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    public ImageTabLayout(Context context) {
        this(context, null);
    }

    public ImageTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setHorizontalScrollBarEnabled(false);
        this.context = context;

        init();
    }

    private void init() {
        imageUrls = new ArrayList<>();
        holders = new ArrayList<>();

        // screenWidth / 18 is integer division, so it truncates. Example: 1080 gives a unit of 60,
        // a 600x800 selected image, a 402x536 normal image, slots 720 and 522 wide, and a
        // widthDelta of 198.
        int screenWidth = ScreenUtils.getInstance(context).getScreenWidth();
        unitSize = screenWidth / 18;
        selectedImageWidth = unitSize * 10.0F;
        selectedImageHeight = selectedImageWidth * 4.0F / 3.0F;
        normalImageWidth = selectedImageWidth * imageScaleRatio;
        normalImageHeight = normalImageWidth * 4.0F / 3.0F;
        selectedSlotWidth = selectedImageWidth + (unitSize * 2.0F);
        selectedSlotHeight = selectedImageHeight;
        normalSlotWidth = normalImageWidth + (unitSize * 2.0F);
        normalSlotHeight = normalImageHeight;
        widthDelta = selectedImageWidth - normalImageWidth;

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The MATCH_PARENT/WRAP_CONTENT values are overridden below, making the container a square
        // with the screen width as its side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = screenWidth;
        params.height = screenWidth;
        container.setLayoutParams(params);
        this.addView(container);
    }

    public void setViewPager(int index, List<String> urls, ViewPager2 pager) {
        this.pagerIndex = index;
        //先判断是否添加了孩子view，如果添加过，就清除
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Holders are cleared together with the views so indices stay aligned with the new items.
        holders.clear();

        if (!imageUrls.isEmpty()) {
            imageUrls.clear();
        }

        imageUrls.addAll(urls);

        // Unregisters the earlier callback so the previous pager no longer drives this layout.
        if (this.viewPager != null && pageChangeCallback != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = null;
        }
        this.viewPager = pager;

        // Without an adapter no callback is registered and currentPosition keeps its previous
        // value.
        if (viewPager != null && viewPager.getAdapter() != null) {
            currentPosition = viewPager.getCurrentItem();
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // Ignores scroll events that arrive before any items exist.
                    if (container != null && container.getChildCount() > 0) {
                        onTabScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    TipUtils.consumeIntMessage("scrollToTab-onPageSelected--", position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    TipUtils.consumeIntMessage("scrollToTab-StateChanged--", state);
                    scrollState = state;
                }
            };
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        }

        // Runs after currentPosition is updated, so the enlarged item matches the pager's current
        // page.
        populateTabs();
    }

    private void populateTabs() {
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }

        for (int i = 0; i < imageUrls.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            View view = View.inflate(context, R.layout.item_image_tab_layout, null);
            view.setLayoutParams(params);
            TabItemHolder holder = new TabItemHolder(view);

            ViewGroup.LayoutParams conParams = holder.containerLayout.getLayoutParams();
            holder.containerLayout.setLayoutParams(conParams);
            ViewGroup.LayoutParams imageParams = holder.imageView.getLayoutParams();
            // Only the item at currentPosition gets the selected size; all others get the normal
            // size.
            if (i == currentPosition) {
                imageParams.width = (int) selectedImageWidth;
                imageParams.height = (int) selectedImageHeight;
            } else {
                imageParams.width = (int) normalImageWidth;
                imageParams.height = (int) normalImageHeight;
            }
            holder.imageView.setLayoutParams(imageParams);

            Glide.with(context).load(imageUrls.get(i)).into(holder.imageView);

            // Shadow sizes and offsets are given in dp and converted to pixels for the current
            // screen.
            ShadowDrawable.setShadowDrawable(holder.shadowLayout, ImageUtils.dpToPx(context, 6.0F), ContextCompat.getColor(context, R.color.black_alpha_20),
                    ImageUtils.dpToPx(context, 3.0F), ImageUtils.dpToPx(context, 3.0F), ImageUtils.dpToPx(context, 3.0F));

            // Adding to holders and to the container in the same loop keeps their indices equal.
            holders.add(holder);
            container.addView(view);
        }
    }

    /**
     * position is the page at the left of the scroll. Example: with currentPosition 3, scrolling
     * back keeps it at 3 while position is 2 and drops it to 2 once position reaches 1. Scrolling
     * forward raises it to 4 as soon as position is 4.
     */
    private void onTabScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TipUtils.consumeMessage("scrollToTab---", position + "---" + positionOffset + "---" + positionOffsetPixels);
        if (container == null || container.getChildCount() <= 0) {
            return;
        }

        if (holders == null || holders.isEmpty()) {
            return;
        }

        TabItemHolder currentHolder = holders.get(currentPosition);
        if (currentHolder == null) {
            return;
        }

        if (position < currentPosition) {
            if (position == currentPosition - 2) {
                currentPosition -= 1;
                TabItemHolder holder = holders.get(currentPosition);


            }

            TabItemHolder holder = holders.get(position);

        } else if (position >= currentPosition) {
            if (position > currentPosition) {
                currentPosition += 1;
                TabItemHolder holder = holders.get(currentPosition);

            }
            TabItemHolder holder = holders.get(position);
        }
    }

    /**
     * Caches the container, shadow and image views found by id in one inflated item.
     */
    private static class TabItemHolder {

        public FrameLayout containerLayout;
        public FrameLayout shadowLayout;
        public ImageView imageView;

        public TabItemHolder(View view) {
            containerLayout = (FrameLayout) view.findViewById(R.id.item_image_tab_container_layout);
            shadowLayout = (FrameLayout) view.findViewById(R.id.item_image_tab_shadow_layout);
            imageView = (ImageView) view.findViewById(R.id.item_image_tab_img);
        }
    }

}
