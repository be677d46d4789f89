/*
 * A LinearLayout banner that shows a list either as a looping, auto-turning pager with indicator
 * dots or, for a single item, as one static shelf or store card. setBannerData picks the mode:
 * with two or more items it attaches a BannerPagerAdapter to the CBLoopViewPager and rebuilds the
 * dots, and with one item it removes the pager, stops auto-turn and fills a card through
 * setOneScroll. Auto-turn is an AutoScrollTask posted on this view that moves the pager one page
 * and reposts itself; dispatchTouchEvent pauses it on touch-down and restarts it when the gesture
 * ends. The static setup helpers run the whole sequence for public and store lists.
 * holder.viewPager is null after a single-item call until a multi-item call recreates it, so
 * pager-based methods depend on the current mode.
 */
package com.dalsato.story.ui.view.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.AppResources;
import com.dalsato.story.R;
import com.dalsato.story.model.ActionSkipModel;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.ui.ad.AdBean;
import com.dalsato.story.ui.ad.ExtraAdBean;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.ShelfBannerHolderView;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.banner.adapter.BannerPagerAdapter;
import com.dalsato.story.ui.view.banner.holder.BannerHolderFactory;
import com.dalsato.story.ui.view.banner.listener.BannerItemClickListener;
import com.dalsato.story.ui.view.banner.listener.IndicatorPageListener;
import com.dalsato.story.ui.view.banner.view.CBLoopViewPager;
import com.dalsato.story.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvenientBanner<T> extends LinearLayout {

    /**
     * Makes single store-card clicks log book_store_banner_click; it is checked before
     * welfareStatEnabled, so it wins when both are set.
     */
    public boolean storeStatEnabled;
    /**
     * Makes single-card clicks log welfare_banner_click, but only while storeStatEnabled is false.
     */
    public boolean welfareStatEnabled;
    /**
     * Picks the single-item layout: 1 shows the shelf card, any other value the store card, and 2
     * or 3 also set the store image height and corner radius in setOneScroll.
     */
    public int bannerType;
    private List<T> items;
    /**
     * Kept by setIndicator so setBannerData and refresh can rebuild dots for a new item count;
     * index 0 is the unselected image and index 1 the selected one.
     */
    private int[] indicatorDrawables;
    private int dotSize;
    private int dotSelectedWidth;
    private IndicatorPageListener pageChangeListener;
    private BannerPagerAdapter pagerAdapter;
    private ViewPagerScroller pagerScroller;
    private int indicatorStyle = 0;
    /**
     * One ImageView per item in page order, shared with IndicatorPageListener so it can switch
     * their images.
     */
    private final ArrayList<ImageView> dots = new ArrayList<>();
    /**
     * Set to false when setBannerData gets a single item; auto-turn and touch handling skip
     * posting while it is false.
     */
    public boolean multiPage = true;
    /**
     * Outside listener; the inner listener built in setIndicator forwards every pager callback to
     * it when non-null, so it may be set before or after setIndicator.
     */
    private ViewPager.OnPageChangeListener pageChangeCallback;
    private boolean canLoop;
    private BannerViewHolder holder;

    /**
     * Last reference touch point, set on ACTION_DOWN and on horizontally dominated ACTION_MOVE
     * events.
     */
    private float downX;
    private float downY;

    private AutoScrollTask autoScrollTask;
    /**
     * Delay in ms between pages, reused to restart the cycle when a touch gesture ends.
     */
    private long autoTurnInterval;
    /**
     * Stays true during a touch pause because ACTION_DOWN only removes the posted task;
     * stopAutoTurn is the only place it becomes false.
     */
    private boolean autoTurning;


    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attribute at index 0 of the ConvenientBanner styleable sets canLoop, with true as
        // the default; the TypedArray is recycled right after because it is pooled.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.ConvenientBanner);
        canLoop = ta.getBoolean(0, true);
        ta.recycle();

        initView(context);
    }

    /**
     * 是否开启了自动翻页
     */
    public boolean isAutoTurning() {
        return autoTurning;
    }

    private void initView(Context context) {

        // Round dots are 2 x dotSize (4 dp) square and bars are dotSelectedWidth (10 dp) by
        // dotSize (2 dp); see addDot.
        dotSize = ImageUtils.dpToPx(context, 2.0F);
        dotSelectedWidth = ImageUtils.dpToPx(context, 10.0F);
        // Inflated with attachToRoot true, so bannerView is this banner itself and the holder
        // binds the children inside it.
        View bannerView = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        holder = new BannerViewHolder(bannerView);

        if (autoScrollTask == null) autoScrollTask = new AutoScrollTask(this);

        // Needs holder set first, because it patches holder.viewPager.
        initScroller();
    }

    /**
     * On an empty list it stores bannerType and returns null without touching items; otherwise it
     * returns this for chaining.
     */
    public ConvenientBanner setBannerData(int bannerType, BannerHolderFactory holderCreator, List<T> items) {
        this.bannerType = bannerType;
        if (items.isEmpty()) {
            return null;
        }
        this.items = items;
        // Pager mode: a new adapter is built on each call, both cards are hidden, and the pager is
        // recreated if an earlier single-item call removed it.
        if (items.size() > 1) {
            multiPage = true;
            pagerAdapter = new BannerPagerAdapter<T>(holderCreator, items);

            holder.storeLayout.setVisibility(GONE);
            holder.shelfLayout.setVisibility(GONE);

            if (holder.viewPager == null) {
                holder.viewPager = new CBLoopViewPager(getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // Index 0 puts the recreated pager first in bannerLayout, so the indicator row and
                // any other children are drawn above it.
                holder.bannerLayout.addView(holder.viewPager, 0, layoutParams);
            }

            holder.viewPager.setVisibility(View.VISIBLE);
            holder.viewPager.setAdapter(pagerAdapter, canLoop);
            holder.loPageTurningPoint.setVisibility(VISIBLE);

            // Dots are rebuilt only if setIndicator ran before, so a changed item count gets the
            // matching number of dots.
            if (indicatorDrawables != null)
                setIndicator(indicatorStyle, indicatorDrawables);

        } else {
            multiPage = false;
            // The single item must be an ActionSkipModel and the context an Activity, because both
            // are cast here.
            ActionSkipModel bannerSkipModel = (ActionSkipModel) items.get(0);

            // After this, a later multi-item call does not resume paging by itself; startAutoTurn
            // must be called again.
            stopAutoTurn();

            if (holder.viewPager != null) {
                holder.bannerLayout.removeView(holder.viewPager);
                holder.viewPager = null;
            }
            holder.loPageTurningPoint.setVisibility(GONE);

            if (bannerType != 1) {
                holder.shelfLayout.setVisibility(GONE);
                holder.storeLayout.setVisibility(VISIBLE);
            } else {
                holder.storeLayout.setVisibility(GONE);
                holder.shelfLayout.setVisibility(VISIBLE);
            }

            setOneScroll(bannerSkipModel, (Activity) getContext());
        }
        return this;
    }

    public void refresh() {
        // Both steps check holder.viewPager, which is null in single-item mode, so refresh does
        // nothing there.
        if (holder.viewPager != null && holder.viewPager.getAdapter() != null) {
            holder.viewPager.getAdapter().notifyDataSetChanged();
        }
        if (indicatorDrawables != null && holder.viewPager != null) {
            setIndicator(indicatorStyle, indicatorDrawables);
        }
    }

    /**
     * 应用书架模式下的主题
     */
    public void applyShelfTheme(Activity activity, int type) {
        // Only type 1 restyles, using the same radius 20 background and colors that setOneScroll
        // gives the shelf card.
        if (type == 1) {
            holder.shelfBannerLayout.setBackground(DrawableFactory.createRoundedColor(20, ThemeColors.getBackgroundColor(activity)));
            holder.shelfBannerTitle.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        }
    }


    public ConvenientBanner setPageTurningPointVisible(boolean visible) {

        holder.loPageTurningPoint.setVisibility(visible ? View.VISIBLE : View.GONE);

        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeCallback = onPageChangeListener;
    }

    /**
     * 设置翻页图标
     */
    public ConvenientBanner setIndicator(int indicatorStyle, int[] indicatorDrawables) {
        // Old dots are cleared first, so a repeated call replaces them instead of appending.
        holder.loPageTurningPoint.removeAllViews();
        dots.clear();
        this.indicatorStyle = indicatorStyle;
        this.indicatorDrawables = indicatorDrawables;


        //实现点的动态添加与删除
        if (items == null)
            return this;
        // One dot per item; the first is drawn selected and the rest unselected until the listener
        // updates them.
        for (int i = 0; i < items.size(); i++) {
            addDot(indicatorStyle, indicatorDrawables);
        }

        pageChangeListener = new IndicatorPageListener(dots, indicatorDrawables);

        pageChangeListener.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageSelected(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageScrollStateChanged(state);
                }
            }

        });

        // Needs a pager, so setIndicator only works in multi-item mode.
        holder.viewPager.setOnPageChangeListener(pageChangeListener);
        // Syncs the dots to the current real item at once instead of waiting for the next page
        // change.
        pageChangeListener.onPageSelected(holder.viewPager.getRealItem());

        return this;
    }

    private void addDot(int indicatorStyle, int[] indicatorDrawables) {
        ImageView imageView = new ImageView(getContext());
        // dots is empty only for the first dot of a rebuild, so index 1 marks position 0 as
        // selected.
        if (dots.isEmpty()) {
            imageView.setBackgroundResource(indicatorDrawables[1]);
        } else {
            imageView.setBackgroundResource(indicatorDrawables[0]);
        }
        dots.add(imageView);
        // Added before reading the params because getLayoutParams is null until the view has a
        // parent that supplies default LinearLayout params.
        holder.loPageTurningPoint.addView(imageView);
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        // Style 0 gives a 2*dotSize square with an equal right margin, and any other style a
        // dotSelectedWidth by dotSize bar with 3*dotSize spacing; with a 2 dp dotSize that is 4x4
        // dp with 4 dp gaps, or 10x2 dp with 6 dp gaps.
        if (indicatorStyle == 0) {
            params.width = dotSize * 2;
            params.height = params.width;
            params.rightMargin = 2 * dotSize;
        } else {
            params.rightMargin = dotSize * 3;
            params.width = dotSelectedWidth;
            params.height = dotSize;
        }
        imageView.setLayoutParams(params);
    }

    public ConvenientBanner setIndicatorAlign(PageIndicatorAlign align) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.loPageTurningPoint.getLayoutParams();

        // Each rule is TRUE for the chosen alignment and 0 for the others, which clears a rule
        // left by an earlier call.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);

        // Only right alignment sets a 2*dotSize right margin; other alignments leave rightMargin
        // as it was.
        if (align == PageIndicatorAlign.ALIGN_PARENT_RIGHT)
            layoutParams.rightMargin = 2 * dotSize;
        holder.loPageTurningPoint.setLayoutParams(layoutParams);
        return this;
    }

    public ConvenientBanner startAutoTurn(long autoTurnInterval) {
        // Any pending task is removed first, so repeated calls never leave two chains posting
        // pages.
        if (autoTurning) {
            stopAutoTurn();
        }
        this.autoTurnInterval = autoTurnInterval;
        // Set even for a single item, but only multi-item mode posts the first run.
        autoTurning = true;
        if (multiPage)
            postDelayed(autoScrollTask, autoTurnInterval);
        return this;
    }

    public void stopAutoTurn() {
        autoTurning = false;
        // Removing the task ends the chain; a run already in progress checks autoTurning and does
        // not repost.
        removeCallbacks(autoScrollTask);
    }

    public static class AutoScrollTask implements Runnable {
        /**
         * Weak, so a task waiting in the view's message queue does not keep a detached banner from
         * being collected.
         */
        private final WeakReference<ConvenientBanner> bannerRef;

        AutoScrollTask(ConvenientBanner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            ConvenientBanner banner = bannerRef.get();
            // The chain ends when the banner is gone, the pager was removed for a single item, or
            // auto-turn was stopped.
            if (banner != null && banner.holder.viewPager != null && banner.autoTurning) {
                // Moves one page forward, for example from item 3 to 4; no wrapping is done here.
                int page = banner.holder.viewPager.getCurrentItem() + 1;
                banner.holder.viewPager.setCurrentItem(page);
                // Reposting itself with the current interval is how one startAutoTurn call keeps
                // paging.
                banner.postDelayed(banner.autoScrollTask, banner.autoTurnInterval);
            }
        }
    }

    /**
     * 设置ViewPager的滚动器
     */
    private void initScroller() {
        Field aq;
        Field ax;
        try {
            // Sets the private ViewPager field mOffscreenPageLimit to 1 and swaps mScroller for a
            // ViewPagerScroller. If a field lookup fails, the error is printed and the pager keeps
            // its defaults.
            aq = ViewPager.class.getDeclaredField("mOffscreenPageLimit");
            aq.setAccessible(true);
            aq.setInt(holder.viewPager, 1);

            ax = ViewPager.class.getDeclaredField("mScroller");
            ax.setAccessible(true);

            // Built from the pager's context and kept in pagerScroller, so pager scrolls run
            // through ViewPagerScroller's fixed duration.
            pagerScroller = new ViewPagerScroller(holder.viewPager.getContext());
            ax.set(holder.viewPager, pagerScroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are only watched here to pause and resume auto-turn; every event still goes on
        // to super, so the pager scrolls as usual.
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                downX = ev.getX();
                downY = ev.getY();

                // Removes the pending page turn but leaves autoTurning true, which lets the end of
                // the gesture restart it.
                if (multiPage)
                    removeCallbacks(autoScrollTask);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:

                // Restarts a running auto-turn with the last interval when the gesture ends, is
                // cancelled, or lands outside.
                if (multiPage && autoTurning)
                    startAutoTurn(autoTurnInterval);
                break;

            case MotionEvent.ACTION_MOVE:

                float upX = ev.getX();
                // 水平滑动才记录
                if (Math.abs(upX - downX) > Math.abs(ev.getY() - downY)
                        && multiPage) {
                    // Moving the reference point to the current touch makes the next comparison
                    // measure only the latest step.
                    downX = upX;
                    downY = ev.getY();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT,
        ALIGN_PARENT_RIGHT,
        CENTER_HORIZONTAL
    }

    public boolean isLastItem() {
        // Delegates to the pager, so it needs multi-item mode.
        return holder.viewPager.isLastItem();
    }


    public void setOneScroll(final ActionSkipModel model, final Activity activity) {
        if (bannerType != 1) {

            // Card width is screen width minus 20 dp, and the height is multiplied before
            // dividing; for a 1000 px width, type 2 gives 507 px (35000/69) for content_type 2 and
            // 362 px (25000/69) otherwise, and type 3 gives 250 px.
            int swidth = ScreenUtils.getInstance(activity).getScreenWidth()
                    - ImageUtils.dpToPx(activity, 20.0F);
            int sHeight = 0;
            int radius = 0;
            // Types other than 2 and 3 keep height 0 and radius 0.
            switch (bannerType) {
                case 2:
                    if(model.content_type == 2) {
                        sHeight = swidth * 35 / 69;
                    }
                    else {
                        sHeight = swidth * 25 / 69;
                    }
                    radius = 6;
                    break;
                case 3:
                    sHeight = swidth / 4;
                    radius = 8;
                    break;
            }

            // The background uses the same corner radius as the image.
            holder.storeLayout.setBackground(DrawableFactory.createRoundedWithColor(activity, radius, 0));

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.storeBannerImage.getLayoutParams();
            lp.height = sHeight;

            holder.storeBannerImage.setLayoutParams(lp);

            final int finalRadius = radius;

            ImageLoader.loadRoundedImageForced(finalRadius, activity, model.getImage(),
                    holder.storeBannerImage, R.mipmap.icon_def_white_image);


            // Navigation starts before logging; id is added only for PublicIntent items and
            // advert_id only for AdBean items.
            holder.storeBannerImage.setOnClickListener((View view) -> {

                model.intentBannerTo(activity);

                if (ConvenientBanner.this.storeStatEnabled) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("title", model.title);
                    if (model instanceof PublicIntent) {
                        m.put("id", ((PublicIntent) model).id);
                    }
                    if (model instanceof AdBean) {
                        m.put("advert_id", ((AdBean) model).advert_id);
                    }
                    AnalyticsTracker.logEvent(activity, "book_store_banner_click", m);
                } else if (ConvenientBanner.this.welfareStatEnabled) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("title", model.title);
                    if (model instanceof AdBean) {
                        m.put("advert_id", ((AdBean) model).advert_id);
                    }
                    AnalyticsTracker.logEvent(activity, "welfare_banner_click", m);
                }
            });
        } else{ //书架

            // Shelf card, used when bannerType is 1.
            holder.shelfBannerLayout.setBackground(DrawableFactory.createRoundedColor(20, ThemeColors.getBackgroundColor(activity)));

            ImageLoader.loadImageWithPlaceholder(activity, model.image, holder.shelfBannerCover, R.mipmap.icon_def_white_image);
            holder.shelfBannerTitle.setText(model.title);
            holder.shelfBannerTitle.setTextColor(ThemeColors.getPrimaryTextColor(activity));
            // Other model types leave the description view showing whatever text it had before.
            if (model instanceof PublicIntent) {
                holder.shelfBannerDes.setText(((PublicIntent) model).desc);
            }

            // Shelf clicks open a detail page through jumpToDetail instead of the model's own
            // intentBannerTo.
            holder.shelfLayout.setOnClickListener(view -> ConvenientBanner.jumpToDetail(model, activity, view));
        }
    }

    private static void jumpToDetail(ActionSkipModel model, Activity activity, View view) {
        Intent intent = new Intent();
        // content_type 1 opens a book and 2 opens a comic. Any other value starts nothing.
        if (model.content_type == 1) {
            intent.setClass(activity, DalsatoBookInfoActivity.class);
            // The book_id and comic_id extras carry getSkip_content parsed as a long.
            intent.putExtra("book_id", Long.parseLong(model.getSkip_content()));
        } else if (model.content_type == 2) {
            intent.setClass(activity, DalsatoComicInfoActivity.class);
            intent.putExtra("comic_id", Long.parseLong(model.getSkip_content()));
        }
        // getComponent stays null when setClass was never called.
        if (intent.getComponent() != null) activity.startActivity(intent);
    }


    public ConvenientBanner setItemClickListener(BannerItemClickListener cbItemClickListener) {
        // Both branches pass the value on to the pager, so this needs multi-item mode either way.
        if (cbItemClickListener == null) {
            holder.viewPager.setOnItemClickListener(null);
            return this;
        }
        holder.viewPager.setOnItemClickListener(cbItemClickListener);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        // Ignored with fewer than two items, when the pager may be gone; the value is not kept for
        // later either.
        if (this.items == null || this.items.isEmpty() || this.items.size() <= 1)
            return;
        this.canLoop = canLoop;
        holder.viewPager.setCanLoop(canLoop);
    }

    public static void setupPublicBanner(Activity activity, int bannerType, List<PublicIntent> bannerList,
                                         ConvenientBanner<PublicIntent> cvBanner, int content_type) {
        // The list must be non-null; an empty list hides the banner.
        if (!bannerList.isEmpty()) {
            cvBanner.setVisibility(VISIBLE);
            if (bannerList.size() > 1) {
                // setBannerData returns this for a list of two or more, so the chained calls have
                // a target; style 1 draws bars, and a clicked page index goes to skipToListItem.
                cvBanner.setBannerData(
                        bannerType,
                        () -> createPage(bannerType, content_type),
                        bannerList)
                        .setIndicator(1, new int[]{R.mipmap.banner_indicator, R.mipmap.banner_indicator_focused})
                        .setItemClickListener(i2 -> skipToListItem(bannerList, activity, content_type, i2));

                // Sets the indicator row 4 dp from the bottom for type 3 and 12 dp for other
                // types.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cvBanner.holder.loPageTurningPoint.getLayoutParams();

                if (bannerType == 3) {
                    layoutParams.bottomMargin = ImageUtils.dpToPx(activity, 4.0F);
                } else {
                    layoutParams.bottomMargin = ImageUtils.dpToPx(activity, 12.0F);
                }
                cvBanner.holder.loPageTurningPoint.setLayoutParams(layoutParams);

                // Pages turn every 5000 ms.
                cvBanner.startAutoTurn(5000L);
            } else {
                if (bannerList.get(0) != null) {
                    // content_type is set before setBannerData because the single card reads it in
                    // setOneScroll (type 2 height) and in jumpToDetail; the null factory is never
                    // used on the single-item path.
                    bannerList.get(0).content_type = content_type;
                }
                cvBanner.setBannerData(bannerType, null, bannerList);
            }


        } else { //无banner 不显示
            cvBanner.setVisibility(GONE);
        }
    }

    /**
     * bannerType 2 gets a ShelfBannerHolderView for the given content_type and any other type a
     * StoreComicBannerHolder; each call builds a new holder, so no two calls share a holder's view
     * field.
     */
    private static Object createPage(int bannerType, int content_type) {
        Object page;
        if (bannerType == 2) {
            page = new ShelfBannerHolderView(content_type);
        } else {
            page = new StoreComicBannerHolder();
        }
        return page;
    }

    private static void skipToListItem(List bannerList, Activity activity, int content_type, int index) {
        // index is the page position from the pager's click listener; the raw list element is cast
        // to ActionSkipModel.
        skipToBanner((ActionSkipModel) bannerList.get(index), activity, content_type);
    }

    public static void setupStoreBanner(Activity activity, int bannerType, List<ExtraAdBean> bannerList,
                                        ConvenientBanner<ExtraAdBean> cvBanner, int content_type) {
        // Unlike setupPublicBanner, a null list is handled and also hides the banner.
        if (bannerList == null) { //no banner
            cvBanner.setVisibility(GONE);
            return;
        }
        if (!bannerList.isEmpty()) {
            cvBanner.setVisibility(VISIBLE);
            if (bannerList.size() > 1) {

                cvBanner.setBannerData(
                        bannerType,
                        () -> createStorePage(bannerType, content_type),
                        bannerList)
                        .setIndicator(1, new int[]{R.mipmap.banner_indicator, R.mipmap.banner_indicator_focused})
                        .setItemClickListener(i2 -> skipStoreItem(bannerList, activity, content_type, i2));
                // Same indicator offsets and 5000 ms auto-turn as setupPublicBanner.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cvBanner.holder.loPageTurningPoint.getLayoutParams();
                if (bannerType == 3) {
                    layoutParams.bottomMargin = ImageUtils.dpToPx(activity, 4.0F);
                } else {
                    layoutParams.bottomMargin = ImageUtils.dpToPx(activity, 12.0F);
                }
                cvBanner.holder.loPageTurningPoint.setLayoutParams(layoutParams);

                cvBanner.startAutoTurn(5000L);
            } else {
                if (bannerList.get(0) != null) {
                    // As on the public path, content_type is set on the one item before it is
                    // shown.
                    bannerList.get(0).content_type = content_type;
                }
                cvBanner.setBannerData(bannerType, null, bannerList);
            }


        } else { //no banner
            cvBanner.setVisibility(GONE);
        }

    }

    /**
     * Builds the same holder types as createPage.
     */
    private static Object createStorePage(int bannerType, int content_type) {
        Object page;
        if (bannerType == 2) {
            page = new ShelfBannerHolderView(content_type);
        } else {
            page = new StoreComicBannerHolder();
        }
        return page;
    }

    private static void skipStoreItem(List bannerList, Activity activity, int content_type, int index) {
        skipStoreBanner((ExtraAdBean) bannerList.get(index), activity, content_type);
    }

    public static void skipToBanner(ActionSkipModel model,
                                    Activity activity, int content_type) {
        try {
            // Overwrites the model's own content_type before navigating; any exception from either
            // step is caught and dropped, so a failed jump leaves the screen as it was.
            model.content_type = content_type;
            model.intentBannerTo(activity);

        } catch (Exception e) {
        }
    }

    public static void skipStoreBanner(ExtraAdBean model, Activity activity,
                                       int content_type) {
        try {
            // Same as skipToBanner, for ExtraAdBean items.
            model.content_type = content_type;
            model.intentBannerTo(activity);

        } catch (Exception e) {
        }
    }

    /**
     * Views in three groups under one layout: the pager with its indicator row, the shelf card and
     * the store card; setBannerData shows either the pager or one card.
     */
    public static class BannerViewHolder {
        @BindView(R.id.item_banner_layout)
        RelativeLayout bannerLayout;

        /**
         * setBannerData nulls this field for a single item and recreates it for multiple items.
         */
        @BindView(R.id.cbLoopViewPager)
        CBLoopViewPager viewPager;

        @BindView(R.id.loPageTurningPoint)
        LinearLayout loPageTurningPoint;

        // shelf
        @BindView(R.id.item_shelf_banner_layout)
        RelativeLayout shelfLayout;
        @BindView(R.id.shelf_banner_layout)
        LinearLayout shelfBannerLayout;
        @BindView(R.id.item_BookShelfBannerHolderView_img)
        ImageView shelfBannerCover;
        @BindView(R.id.item_BookShelfBannerHolderView_title)
        TextView shelfBannerTitle;
        @BindView(R.id.item_BookShelfBannerHolderView_des)
        TextView shelfBannerDes;

        // store
        @BindView(R.id.item_store_entrance_comic_layout)
        FrameLayout storeLayout;
        @BindView(R.id.item_store_entrance_comic_img)
        ImageView storeBannerImage;

        public BannerViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }


}
