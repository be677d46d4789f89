/*
 * Builds, fills and attaches the reader's special overlay pages onto the PageView: book first
 * page, chapter-end author note, reward and comment counts, purchase, recharge, reload prompt,
 * in-page ads and the top time/battery/progress bar. Most overlay views are inflated once by their
 * get methods and reused. Each add method detaches the view from any earlier parent, binds it from
 * the page loader's current book, chapter and font colour, then adds it with FrameLayout params.
 * Ads are preloaded into an off-screen frame and cached per page in a map created by setAdSizes,
 * which must therefore run before loadAd.
 */
package com.dalsato.story.ui.read.helper;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.ChapterUserWallet;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.ad.AdBannerController;
import com.dalsato.story.ui.ad.AdBean;
import com.dalsato.story.ui.ad.AdManager;
import com.dalsato.story.ui.read.manager.ReadTouchListener;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.read.page.PageView;
import com.dalsato.story.ui.read.readviewholder.ViewHolderAuthorWords;
import com.dalsato.story.ui.read.readviewholder.ViewHolderFirstPage;
import com.dalsato.story.ui.read.readviewholder.ViewHolderPurchase;
import com.dalsato.story.ui.read.readviewholder.ViewHolderReadBattery;
import com.dalsato.story.ui.read.readviewholder.ViewHolderRecharge;
import com.dalsato.story.ui.read.readviewholder.ViewHolderRewardMonthlyComment;
import com.dalsato.story.ui.read.readviewholder.ViewHolderTryAgainLord;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 类特殊页view工具类
 */
public class ReadPageViews {
    /**
     * Set by bindRewardComment and bindRewardValue; read by addAuthorWordsView and
     * computeScrollState to decide the reward row's presence.
     */
    public boolean hasReward;
    public boolean hasComment;
    /**
     * One decimal place with at least one integer digit: a progress of 0.4567 times 100 formats as
     * "45.7".
     */
    public final DecimalFormat percentFormat = new DecimalFormat("#0.0");
    /**
     * Set only through setAdSizes; the width, height and margins are applied in addAdView only for
     * ad_type 1.
     */
    private int adHeight, adWidth, topMarginWithNote, topMarginDefault;
    ReadActivity activity;
    BasePageLoader pageLoader;
    PageView pageView;
    ReadTouchListener readTouchListener;
    View firstAuthorNoteView;
    View tryAgainView;
    View rewardView;
    View authorWordsView;
    View purchaseView;
    View rechargeView;
    public ViewHolderTryAgainLord tryAgainHolder;
    public ViewHolderReadBattery batteryHolder;
    private ViewHolderFirstPage firstPageHolder;
    private ViewHolderAuthorWords authorWordsHolder;
    public ViewHolderRewardMonthlyComment rewardHolder;
    public ViewHolderPurchase purchaseHolder;
    public ViewHolderRecharge rechargeHolder;
    public View headerView;

    /**
     * 使用广告
     */
    public AdBean adManager;
    /**
     * Filled asynchronously by the loadCachedAd callback and stays null until the preloaded ad
     * arrives, so loadAd falls through to its later branches until then.
     */
    public View cachedAdView;
    /**
     * Maps a per-page key to the ad view shown on that page, so returning to a page reattaches the
     * same view instead of loading again.
     */
    private Map<Integer, View> adViewCache;
    private boolean showAdTip;
    public String adTipText = "点击看视频免30分钟广告";

    /**
     * 构造函数
     */
    public ReadPageViews(ReadActivity activity, BasePageLoader pageLoader, PageView pageView) {
        this.activity = activity;
        this.pageLoader = pageLoader;
        this.pageView = pageView;
        this.getPurchaseView();
        this.getFirstAuthorNoteView();
        this.getAuthorWordsView();
        this.getRewardView();
        this.getTryAgainView();
        this.initHeaderView(activity);

        // The tip is shown only when the video-ad setting is on and a non-empty tip text is
        // stored; the stored text replaces the field's initial value even when it is empty.
        showAdTip = AppConfig.isAdVideoEnabled(activity);
        adTipText = PrefsUtils.getString(activity, "USE_AD_VIDEO_TEXT", "");
        if(TextUtils.isEmpty(adTipText)){
            showAdTip = false;
        }

        // The ad preload starts only when the reading-centre ad is enabled.
        if (AppConfig.isReadCenterAdEnabled(activity))
            this.loadCachedAd();
    }

    /**
     * 获取原创顶部ui
     */
    private void initHeaderView(ReadActivity activity) {
        // Borrows the activity's battery bar as the header once; later refresh, bind and show
        // calls change its height and visibility.
        if (headerView == null) {
            headerView = activity.getBatteryView();
        }
    }

    /**
     * 设置banner广告尺寸
     */
    public void setAdSizes(int adHeight, int adWidth, int topMark, int defaultMark) {
        this.adHeight = adHeight;
        this.adWidth = adWidth;
        topMarginWithNote = topMark;
        topMarginDefault = defaultMark;
        // Creates a fresh cache, so a second call discards every ad view cached so far.
        adViewCache = new HashMap<>();
    }

    /**
     * 重来试试
     */
    public void addTryAgainView() {
        View tryAgainView = this.getTryAgainView();
        // A View can have only one parent, and adding one that is still attached throws
        // IllegalStateException, so every add method detaches first.
        ViewExtsKt.removeFromParent(tryAgainView);
        this.bindTryAgain();
        // Both -2 are WRAP_CONTENT, and 17 is Gravity.CENTER, placing the prompt in the middle of
        // the page.
        FrameLayout.LayoutParams it = new FrameLayout.LayoutParams(-2, -2);
        int index = 17;
        it.gravity = index;
        this.pageView.addView(tryAgainView, it);
    }

    /**
     * 打赏
     */
    public void addRewardView() {
        View tryAgainView = getRewardView();
        ViewExtsKt.removeFromParent(tryAgainView);
        // MATCH_PARENT width and WRAP_CONTENT height; gravity 80 is Gravity.BOTTOM. The 30 dp
        // margin grows by the sixty-dip value when the bottom ad is on, so the row sits above the
        // banner.
        FrameLayout.LayoutParams it = new FrameLayout.LayoutParams(-1, -2);
        it.bottomMargin = ImageUtils.dpToPx(activity, 30F);
        if (AppConfig.isReadBottomAdEnabled(activity))
            it.bottomMargin = it.bottomMargin + AppConfig.getSixtyDip(activity);
        it.gravity = 80;
        pageView.addView(tryAgainView, it);
    }


    /**
     * Same bottom placement as the reward row, but the bottom margin starts at 0 and grows only by
     * the bottom-ad height.
     */
    public void addPurchaseView() {
        View purchaseView = this.getPurchaseView();
        ViewExtsKt.removeFromParent(purchaseView);
        this.bindPurchase();
        FrameLayout.LayoutParams it = new FrameLayout.LayoutParams(-1, -2);
        it.gravity = 80;

        if (AppConfig.isReadBottomAdEnabled(activity))
            it.bottomMargin = it.bottomMargin + AppConfig.getSixtyDip(activity);

        this.pageView.addView(purchaseView, it);
    }

    /**
     * 添加充值界面
     */
    public void addRechargeView() {
        View rechargeView = getRechargeView();
        ViewExtsKt.removeFromParent(rechargeView);
        bindRecharge();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.BOTTOM;

        if (AppConfig.isReadBottomAdEnabled(activity))
            layoutParams.bottomMargin = layoutParams.bottomMargin + AppConfig.getSixtyDip(activity);

        pageView.addView(rechargeView, layoutParams);

        // onPageShow runs after the view is attached, so the holder sees its view on screen.
        if (rechargeHolder != null) {
            rechargeHolder.onPageShow();
        }
    }

    /**
     * 作者说
     */
    public void addAuthorWordsView(int marginTop) {
        // A marginTop of 0 means "use the 80 dp default". bindRewardComment must run before the
        // hasReward check, because it is what sets that flag for the current chapter.
        View authorWordView = getAuthorWordsView();
        ViewExtsKt.removeFromParent(authorWordView);
        bindAuthorWords(pageLoader.currentChapter);
        int topHeight = marginTop == 0 ? ImageUtils.dpToPx(activity, 80F) : marginTop;
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(-1, -2);
        lps.topMargin = topHeight;
        pageView.addView(authorWordView, lps);
        bindRewardComment(pageLoader.currentChapter);
        if (hasReward) {
            addRewardView();
        }
    }

    /**
     * 首页
     */
    public void addFirstAuthorNote() {
        // Leaves equal space above and below. With a 100 px top bar and 15 dp equal to 45 px, the
        // top margin is 145 and the height is viewHeight minus 290.
        View firstNote = getFirstAuthorNoteView();
        ViewExtsKt.removeFromParent(firstNote);
        bindFirstPage();

        int topMargin = 0;
        if (pageLoader.topBarHeight > 0)
            topMargin = pageLoader.topBarHeight + ImageUtils.dpToPx(activity, 15F);
        else
            topMargin = ImageUtils.dpToPx(activity, 30F);

        FrameLayout.LayoutParams it = new FrameLayout.LayoutParams(pageLoader.contentWidth, pageLoader.viewHeight - topMargin * 2);
        it.topMargin = topMargin;
        it.leftMargin = pageLoader.horizontalPadding;
        pageView.addView(firstNote, it);
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // The key is the sum of the book id, chapter id and page number. For example, book 1000,
        // chapter 5 and page 3 give 1008.
        final int key = (int) (activity.book.book_id + this.pageLoader.currentChapterId + this.pageLoader.currentPage.pageNumber);
        if (this.adViewCache.containsKey(key)) {
            this.addAdView(adViewCache.get(key));
        } else if (this.cachedAdView != null) {
            if (this.adManager.ad_type > 1) {
                FrameLayout layout = new FrameLayout(activity);
                AdBannerController bannerController = new AdBannerController(activity, layout);
                bannerController.addBannerView(cachedAdView);
                this.addAdView(layout);
                this.adViewCache.put(key, layout);
            } else {
                this.addAdView(cachedAdView);
                this.adViewCache.put(key, cachedAdView);
            }
        } else if (this.adManager != null) {
            FrameLayout adLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.list_ad_view, null);
            this.addAdView(adLayout);
            adManager.setAd(activity, adLayout, 0, (position, adView) -> {
                adViewCache.put(key, adLayout);
            });
        } else {
            // Nothing is loaded yet. The result is stored and loadAd reruns so the branches above
            // handle it.
            AdManager.getInstance().loadReaderAd(activity, (data) -> {
                this.adManager = data;
                this.loadAd();
            });
        }
    }

    /**
     * 添加广告
     */
    public void addAdView(View view) {
        // Dereferences adManager, so an ad source must already be set. Type 1 gets the fixed size
        // from setAdSizes and a larger top margin on a chapter's last page. Other types wrap their
        // content and use gravity 16, Gravity.CENTER_VERTICAL. Each call also adds a new tip line.
        ViewExtsKt.removeFromParent(view);
        FrameLayout.LayoutParams it1 = new FrameLayout.LayoutParams(-2, -2);
        it1.leftMargin = this.pageLoader.horizontalPadding;
        if (this.adManager.ad_type == 1) {
            it1.width = this.adWidth;
            it1.height = this.adHeight;
            it1.topMargin = this.pageLoader.currentPage.isLastPage ? this.topMarginWithNote : this.topMarginDefault;
        } else {
            it1.gravity = 16;
        }
        pageView.addView(view, it1);

        addTipText();
    }

    public void addTipText() {
        // Builds a new TextView on every call, coloured with the page font at 60% opacity,
        // bottom-centred above any bottom ad. Tapping it forwards to the touch listener's
        // onAdTipClick.
        if (!showAdTip) {
            return;
        }

        TextView textView = new TextView(activity);
        textView.setAlpha(0.6f);
        textView.setText(adTipText + ">");
        textView.setTextColor(pageLoader.fontColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // is turned back on right after.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        FrameLayout.LayoutParams textViewLP = new FrameLayout.LayoutParams(-2, -2);
        textViewLP.bottomMargin = ImageUtils.dpToPx(activity, 30F);
        if (AppConfig.isReadBottomAdEnabled(activity))
            textViewLP.bottomMargin = textViewLP.bottomMargin + AppConfig.getSixtyDip(activity);
        textViewLP.gravity = Gravity.BOTTOM | Gravity.CENTER;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.touchListener.onAdTipClick();
            }
        });
        pageView.addView(textView,textViewLP);
    }

    /**
     * 加载广告
     */
    public void loadCachedAd() {
        // Renders the ad into the activity's off-screen cache frame. cachedAdView is set only when
        // the render callback fires, so loadAd calls made before that take the slower paths.
        AdManager.getInstance().loadReaderAd(activity, (data) -> {
            adManager = data;
            adManager.setAd(activity, activity.frameLayout_ad_cache, 0, (position, adView) -> {
                cachedAdView = adView;
            });
        });
    }

    /**
     * 绑定首页视图内容
     */
    public void bindFirstPage() {
        // The holder is created once, and the cover is sized once to 2/5 of the screen width at a
        // 3:4 ratio. A 1080 px screen gives a 432 × 576 cover.
        if (this.firstPageHolder == null) {
            this.firstPageHolder = new ViewHolderFirstPage(firstAuthorNoteView);
            ViewGroup.LayoutParams lps = firstPageHolder.cover.getLayoutParams();
            lps.width = ScreenUtils.getInstance(activity).getScreenWidth() * 2 / 5;
            lps.height = lps.width * 4 / 3;
            firstPageHolder.cover.setLayoutParams(lps);
        }
        ImageLoader.loadRoundedImageNoPlaceholder(5, activity, pageLoader.book.cover,
                firstPageHolder.cover, ImageUtils.dpToPx(activity, 90F), ImageUtils.dpToPx(activity, 120F),false);
        RelativeLayout.LayoutParams it = (RelativeLayout.LayoutParams) firstPageHolder.cover.getLayoutParams();
        // The cover's params object is changed in place without setLayoutParams;
        // addFirstAuthorNote attaches the view after this call, which lays it out with the new
        // margin.
        it.topMargin = pageLoader.viewHeight / 6;
        firstPageHolder.title.setTextColor(pageLoader.fontColor);
        firstPageHolder.title.setText(pageLoader.book.getName());

        // 没有作者语录页面隐藏
        if (TextUtils.isEmpty(pageLoader.book.author_note) || pageLoader.book.author_note.equals("null")
                || pageLoader.book.author_note.equals(" ")) {
            firstPageHolder.secondLayout.setVisibility(View.GONE);
            // Without a usable note, the fallback is an "author + works" line, and it too is
            // hidden when the author is empty, a single space or the text "null".
            if (TextUtils.isEmpty(pageLoader.book.author) || pageLoader.book.author.equals(" ")
                    ||pageLoader.book.author.equals("null")) {
                firstPageHolder.firstLayout.setVisibility(View.GONE);
            } else {
                firstPageHolder.firstLayout.setVisibility(View.VISIBLE);
                firstPageHolder.name.setTextColor(pageLoader.fontColor);
                firstPageHolder.name.setText(pageLoader.book.author + ResourceUtils.getString(activity, R.string.ReadActivity_works));
            }
        } else {
            // With a note, only the quote block (note, divider and author name) is shown, all in
            // the current font colour.
            firstPageHolder.firstLayout.setVisibility(View.GONE);
            firstPageHolder.secondLayout.setVisibility(View.VISIBLE);
            firstPageHolder.note.setTextColor(pageLoader.fontColor);
            firstPageHolder.author.setTextColor(pageLoader.fontColor);
            firstPageHolder.line.setBackgroundColor(pageLoader.fontColor);
            firstPageHolder.note.setText(pageLoader.book.author_note);
            firstPageHolder.author.setText(pageLoader.book.author_name);
        }
    }

    /**
     * 点击重新加载视图
     */
    public void bindTryAgain() {
        // Colours are reapplied on every call so the prompt and its outlined button follow the
        // current pageLoader.fontColor.
        if (this.tryAgainHolder == null)
            this.tryAgainHolder = new ViewHolderTryAgainLord(tryAgainView, pageLoader, activity);
        tryAgainView.setBackgroundColor(Color.TRANSPARENT);
        tryAgainHolder.tips.setTextColor(pageLoader.fontColor);
        tryAgainHolder.btn.setTextColor(pageLoader.fontColor);
        tryAgainHolder.btn.setBackground(DrawableFactory.createRoundedStrokeFill(activity, 40, 1, pageLoader.fontColor, Color.TRANSPARENT));
    }

    /**
     * 绑定打赏和月票
     */
    public boolean[] computeScrollState(float distanceY) {
        int dis = 0;
        bindRewardComment(pageLoader.currentChapter);

        if (hasReward && hasComment)
            dis += ImageUtils.dpToPx(activity, 40F);

        if (distanceY < 0) {
            return new boolean[]{dis != 0, false};
        } else {
            return new boolean[]{dis != 0, (distanceY > dis)};
        }
    }

    public void bindAuthorWords(BookChapter chapter) {
        // Hides the block when there is no chapter, no book or no chapter note. Otherwise it is
        // made visible again, since an earlier chapter may have hidden it.
        if (chapter == null || pageLoader.book == null || null == chapter.author_note ||
                TextUtils.isEmpty(chapter.author_note)) {
            authorWordsView.setVisibility(View.GONE);
            return;
        }

        // Shown whenever the chapter has a note, including after an earlier GONE.
        authorWordsView.setVisibility(View.VISIBLE);
        if (this.authorWordsHolder == null) {
            this.authorWordsHolder = new ViewHolderAuthorWords(authorWordsView);
        }
        // The rounded background uses the font colour at alpha 30, so it stays a faint tint of the
        // text colour in any theme.
        authorWordsHolder.linearLayout.setBackground(DrawableFactory.createRoundedAlpha(ImageUtils.dpToPx(activity, 5F),
                pageLoader.fontColor, 30));
        authorWordsHolder.line.setBackgroundColor(pageLoader.fontColor);
        authorWordsHolder.title.setTextColor(pageLoader.fontColor);
        authorWordsHolder.name.setTextColor(pageLoader.fontColor);
        authorWordsHolder.content.setTextColor(pageLoader.fontColor);
        ImageLoader.loadCircleAvatar(activity, pageLoader.book.author_avatar, authorWordsHolder.imageView);
        authorWordsHolder.name.setText(pageLoader.book.author_name);
        authorWordsHolder.content.setText(chapter.author_note);
    }

    /**
     * 章节打赏和月票
     */
    public void bindRewardComment(BookChapter chapter) {
        // A null chapter returns early and leaves hasReward and hasComment as the previous call
        // set them.
        if (chapter == null) {
            return;
        }

        if (this.rewardHolder == null) {
            // The holder's chapter is always pageLoader.currentChapter, while the counts below are
            // read from the chapter argument.
            this.rewardHolder = new ViewHolderRewardMonthlyComment(
                    rewardView, pageLoader.currentChapter, this.pageView.touchListener);
        }
        this.rewardHolder.chapter = pageLoader.currentChapter;
        // Both flags are cleared when the chapter has no reward count or the reward switch is not
        // 1; view visibility is left unchanged in that case.
        if (chapter.reward_num == null || AppConfig.getRewardSwitch(activity) != 1) {
            hasComment = false;
            hasReward = false;
        } else {
            hasReward = true;
            rewardHolder.reward.setVisibility(View.VISIBLE);
            rewardHolder.firstLine.setBackgroundColor(pageLoader.fontColor);
            bindRewardValue(rewardHolder, chapter, true);
            bindCommentValue(rewardHolder, chapter, true);
        }
    }

    public void onRewardBound(ViewHolderRewardMonthlyComment reward, BookChapter chapter) {

    }

    /**
     * 打赏
     */
    public void bindRewardValue(ViewHolderRewardMonthlyComment holder, BookChapter chapter, boolean fillReward) {
        // An empty reward count is shown as "0" rather than a blank.
        hasReward = true;
        holder.firstLine.setVisibility(View.VISIBLE);
        holder.rewardTopTv.setTextColor(pageLoader.fontColor);
        holder.rewardBottomTv.setTextColor(pageLoader.fontColor);
        if (TextUtils.isEmpty(chapter.reward_num)) {
            holder.rewardBottomTv.setText("0");
        } else
            holder.rewardBottomTv.setText(chapter.reward_num);
    }

    /**
     * 评论
     */
    public void bindCommentValue(ViewHolderRewardMonthlyComment holder, BookChapter chapter, boolean fillMonthly) {
        // An empty comment count is shown as "0", matching the reward side.
        hasComment = true;
        holder.comment.setVisibility(View.VISIBLE);
        holder.commentTopTv.setTextColor(pageLoader.fontColor);
        holder.commentBottomTv.setTextColor(pageLoader.fontColor);
        if (TextUtils.isEmpty(chapter.comment_num)) {
            holder.commentBottomTv.setText("0");
        } else
            holder.commentBottomTv.setText(chapter.comment_num);
    }

    /**
     * Hides the header bar while the recharge page is shown; showHeader makes it visible again.
     */
    public void bindRecharge() {
        if (rechargeHolder == null) {
            rechargeHolder = new ViewHolderRecharge(activity, rechargeView, pageLoader, this.pageView.touchListener);
        }
        rechargeHolder.updateAutoPurchaseVisibility();
        if (this.headerView != null)
            this.headerView.setVisibility(View.GONE);
    }

    /**
     * With no wallet loaded, the balance reads " Coins". Each bind replaces the loader's
     * coin-refresh listener with this holder's wallet handler.
     */
    public void bindPurchase() {
        if (this.purchaseHolder == null) {
            this.purchaseHolder = new ViewHolderPurchase(activity, this.pageLoader, this.purchaseView, this.pageLoader.currentChapter, this.pageView.touchListener);
        }
        this.purchaseHolder.chapter = this.pageLoader.currentChapter;
        this.purchaseHolder.chapterPriceTv.setText(this.pageLoader.currentChapter.chapter_price);
        this.purchaseHolder.myBalanceTv.setText((this.pageLoader.userWallet == null ? "" : this.pageLoader.userWallet.totalRemain) + " Coins");

        this.pageLoader.coinRefreshListener = (wallet) -> {
            onWalletLoaded(wallet);
        };
        this.purchaseHolder.updateAutoPurchaseVisibility();
        if (this.headerView != null)
            this.headerView.setVisibility(View.GONE);

    }

    /**
     * Compares the numeric balance with the chapter's numeric price. A balance of 12 against a
     * price of 30 calls pageView.onPageLoaded(true). A balance of 50, or a negative balance,
     * updates the text to "50 Coins" instead.
     */
    private void onWalletLoaded(ChapterUserWallet wallet) {
        if (wallet == null) return;

        if (pageLoader != null && wallet.getTotalRemainReal() >= 0 &&
                wallet.getTotalRemainReal() < pageLoader.currentChapter.getChapterCoinPriceReal()) {
            pageView.onPageLoaded(true);
        } else {
            // Posted with runOnUiThread so the text change runs on the UI thread, whichever thread
            // the listener is called on.
            activity.runOnUiThread(() -> {
                updateBalance(wallet);
            });
        }
    }

    private void updateBalance(ChapterUserWallet wallet) {
        purchaseHolder.myBalanceTv.setText(wallet.totalRemain + " Coins");
    }

    /**
     * 获取打赏和月票
     */
    public View getRewardView() {
        // Inflated once; the holder created here is the one bindRewardComment later reuses.
        if (rewardView == null) {
            rewardView = LayoutInflater.from(activity).inflate(R.layout.public_book_bottom_reward, null);
            rewardHolder = new ViewHolderRewardMonthlyComment(rewardView, pageLoader.currentChapter, pageView.touchListener);
        }
        return rewardView;
    }


    /**
     * 首页
     */
    public View getFirstAuthorNoteView() {
        if (firstAuthorNoteView == null)
            firstAuthorNoteView = LayoutInflater.from(activity).inflate(R.layout.public_book_first_author_note, null);
        return firstAuthorNoteView;
    }

    /**
     * 重来视图
     */
    public View getTryAgainView() {
        if (tryAgainView == null) {
            tryAgainView = LayoutInflater.from(activity).inflate(R.layout.item_read_again_try, null);
            tryAgainHolder = new ViewHolderTryAgainLord(tryAgainView, pageLoader, activity);
        }

        return tryAgainView;
    }

    /**
     * 作者说话
     */
    public View getAuthorWordsView() {
        if (authorWordsView == null)
            authorWordsView = LayoutInflater.from(activity).inflate(R.layout.public_book_author_words, null);
        return authorWordsView;
    }

    /**
     * 充值
     */
    public View getRechargeView() {
        if (rechargeView == null) {
            rechargeView = LayoutInflater.from(activity).inflate(R.layout.activity_read_recharge_layout, null);
            rechargeHolder = new ViewHolderRecharge(activity, rechargeView, pageLoader, pageView.touchListener);
        }
        return rechargeView;
    }


    /**
     * 购买
     */
    public View getPurchaseView() {
        if (purchaseView == null) {
            purchaseView = LayoutInflater.from(activity).inflate(R.layout.activity_read_buy_new, null);
            this.purchaseHolder = new ViewHolderPurchase(activity, this.pageLoader, this.purchaseView, this.pageLoader.currentChapter, this.pageView.touchListener);
        }
        return purchaseView;
    }


    /**
     * 原创顶部ui电池
     */
    public int batteryLevel;

    /**
     * The level is always stored, but redrawn only outside scroll mode, since refresh does nothing
     * in scroll mode.
     */
    public void updateBattery(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        if (pageLoader.pageMode != PageMode.SCROLL)
            refresh(true);
    }

    /**
     * Both bar heights are computed on first refresh: 140 dp with a bottom ad, 25 dp without.
     * currentBarHeight keeps the header's layout params from being reset when the height hasn't
     * changed.
     */
    public int currentBarHeight, barHeightLarge, barHeightSmall;

    /**
     * Text views 0, 1 and 2 hold the time, book name and progress. Colours are reapplied on every
     * refresh, while time and battery are updated only when timeChanged is true.
     */
    public void refresh(boolean timeChanged) {
        if (pageLoader.pageMode == PageMode.SCROLL) {
            return;
        }

        if (barHeightLarge == 0)
            barHeightLarge = ImageUtils.dpToPx(activity, 140F);

        if (barHeightSmall == 0)
            barHeightSmall = ImageUtils.dpToPx(activity, 25F);

        if (AppConfig.isReadBottomAdEnabled(activity)) {
            if (currentBarHeight != barHeightLarge) {
                currentBarHeight = barHeightLarge;
                setHeaderHeight(currentBarHeight);
            }
        } else {
            if (currentBarHeight != barHeightSmall) {
                currentBarHeight = barHeightSmall;
                setHeaderHeight(currentBarHeight);
            }
        }
        if (batteryHolder == null)
            batteryHolder = new ViewHolderReadBattery(headerView);
        batteryHolder.textViews.get(0).setTextColor(pageLoader.fontColor);
        batteryHolder.textViews.get(1).setTextColor(pageLoader.fontColor);
        batteryHolder.textViews.get(2).setTextColor(pageLoader.fontColor);

        if (timeChanged) {
            String timeNow = TextFormat.formatTime(System.currentTimeMillis(), "HH:mm");
            batteryHolder.textViews.get(0).setText(timeNow);
            batteryHolder.batteryView.setLevelAndColor(batteryLevel, pageLoader.fontColor);
        }
        // Without a book or chapter, only the colours and time are updated.
        if (pageLoader.book == null || pageLoader.currentChapter == null)
            return;
        batteryHolder.textViews.get(1).setText(pageLoader.book.getName());
        // Progress is computed only when pageStatus is 2 and pages are loaded with a non-zero
        // first id. The total_chapter check also keeps the division below from being by zero.
        if (pageLoader.pageStatus != 2 || pageLoader.currentPages == null || pageLoader.currentPages.isEmpty()
                || pageLoader.book.total_chapter == 0 || pageLoader.currentPages.get(0).id == 0 ||
                pageLoader.currentChapter == null) {
            return;
        }

        // The first page of a chapter whose last_chapter is 0 hides the percentage.
        if (pageLoader.currentChapter.last_chapter == 0 && pageLoader.currentPage.pageNumber == 0) {
            batteryHolder.textViews.get(2).setVisibility(View.GONE);
            return;
        }

        batteryHolder.textViews.get(2).setVisibility(View.VISIBLE);
        float readProgress;

        // The final page of a chapter whose next_chapter is 0 is pinned to 100%.
        if (pageLoader.currentChapter.next_chapter == 0 && pageLoader.currentPage.pageNumber == pageLoader.currentPages.size() - 1) {
            readProgress = 1;
        } else {
            // Counts every chapter as having the current chapter's page count. Display order 4, 10
            // pages, page 3 and 20 chapters give (40 + 3) / 200, which is 0.215, shown as "21.5%".
            readProgress = (pageLoader.currentChapter.display_order * pageLoader.currentPages.size() + pageLoader.currentPage.pageNumber) /
                    ((float) pageLoader.book.total_chapter * pageLoader.currentPages.size());
        }

        // Clamped to the range 0 to 1 so the shown percentage stays between 0.0% and 100.0%.
        readProgress = readProgress < 0 ? 0 : readProgress;
        readProgress = readProgress > 1 ? 1 : readProgress;

        batteryHolder.textViews.get(2).setText(
                percentFormat.format(readProgress * 100f) + "%");
    }

    /**
     * Requires headerView to be set and laid out in a RelativeLayout, because its params are cast
     * to that type. The header's current top position is stored in topOffset.
     */
    public void setHeaderHeight(int height) {

        View header = headerView;
        RelativeLayout.LayoutParams headerLp = (RelativeLayout.LayoutParams) header.getLayoutParams();
        headerLp.height = height;
        header.setLayoutParams(headerLp);
        topOffset = header.getTop();
    }

    private int topOffset;

    public void showHeader() {
        if (headerView != null)
            headerView.setVisibility(View.VISIBLE);
    }
}
