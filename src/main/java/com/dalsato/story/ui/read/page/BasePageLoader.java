/*
 * Splits chapter text into pages and draws them onto bitmaps for the reader's PageView, keeping
 * three page lists: currentPages for the open chapter, nextPages for the chapter before it and
 * prevPages for the chapter after it. fetchPages is the single path to pages: the subclass's
 * prepareChapter and openChapterReader supply the text, paginate fills a height budget line by
 * line, and insertAdPages splices in ad pages. Page turns walk currentPages and, at either end,
 * rotate the three lists and reload or preload neighbours. PageContent.lineCount doubles as the
 * page kind: 0 is text, 1, 2 and 3 are special pages (3 being the ad page), and STATUS_EMPTY or
 * STATUS_LOADING mark placeholders. The constructor order matters: sizes before paints, and paints
 * before the theme colours that recolour them.
 */
package com.dalsato.story.ui.read.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.BookMarkBean;
import com.dalsato.story.model.ChapterUserWallet;
import com.dalsato.story.model.ReadHistory;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.adapter.ReadBookVerAdapter;
import com.dalsato.story.ui.read.animation.HorizontalPageAnimation;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.helper.DisplayUtils;
import com.dalsato.story.ui.read.helper.TextFormat;
import com.dalsato.story.ui.read.helper.TextSizeUtils;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.BorderTextView;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面加载器
 */
public abstract class BasePageLoader {
    // 间距
    public static final int VERTICAL_PADDING_DP = 30;
    public static final int HORIZONTAL_PADDING_DP = 15;
    public static final int MARGIN_DP = 10;
    public static final int TEXT_GAP_DP = 4;

    /**
     * Both this list and currentChapter are read from the ReaderLauncher singleton when the loader
     * is created. currentChapter must already be non-null then, because the constructor's
     * initChapterIds reads its chapter_id.
     */
    public List<BookChapter> chapterList = ReaderLauncher.getInstance().chapterList;
    public final PageView pageView;
    protected PageCallback pageCallback;
    public Book book;
    protected ReadActivity activity;
    public BookChapter currentChapter = ReaderLauncher.getInstance().currentChapter;
    /**
     * Set to the chapter that was current before the last chapter switch; swapPrevChapter and
     * swapNextChapter exchange it with currentChapterId to undo a switch.
     */
    public long previousChapterId;//上一章ID
    public long currentChapterId;//当前章ID

    // 状态
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_AD = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_LOADING = 5;
    public static final int STATUS_NEED_PURCHASE = 6;
    public static final int STATUS_NO_CHAPTERS = 7;
    /**
     * One of the STATUS_ constants; drawPageContent chooses what to render from it, and
     * canTurnPage refuses turns while it is STATUS_NEED_PURCHASE or STATUS_LOADING.
     */
    public int pageStatus = STATUS_IDLE;
    /**
     * While false, loadCurrentChapter only shows the idle state and canTurnPage refuses every
     * turn; reloadFromChapter sets it and releaseViews clears it.
     */
    protected boolean chapterLoaded;//是否加载全本小说的目录
    /**
     * True once loadCurrentChapter has placed the reader at the saved or bookmarked position;
     * saveReadPosition clears it so the next load positions again.
     */
    public boolean loadedOnce = false;

    public boolean isInitial = true;
    public boolean stateFlag;

    // 页面
    public int horizontalPadding;
    public int verticalPadding;
    public PageContent currentPage;
    public List<PageContent> currentPages;
    /**
     * Holds the pages of the chapter before the current one: loadPrevChapter takes its pages from
     * here, and preloadAdjacentChapters fills it from last_chapter.
     */
    public List<PageContent> nextPages;
    /**
     * Holds the pages of the chapter after the current one: loadNextChapter takes its pages from
     * here, and preloadAdjacentChapters fills it from next_chapter.
     */
    public List<PageContent> prevPages;
    /**
     * The page shown before the latest turn; cancelPageTurn goes back to it when a turn inside the
     * chapter is abandoned.
     */
    public PageContent lastPage;

    // 软件主题
    public int bgColor;
    public int fontColor;
    public int textSize;
    public int titleTextSize;
    public float textScale;
    public PageMode pageMode;

    public Canvas canvasCache;

    // 一页的显示区域
    public int contentWidth;
    public int contentHeight;
    public int viewWidth;
    public int viewHeight;

    // 绘制章节及书籍名的画笔
    public Paint headerPaint;
    public Paint mainPaint;
    // 绘制标题的画笔
    public Paint titlePaint;
    // 绘制正文的画笔
    public TextPaint textPaint;
    public Paint backgroundPaint;
    public Paint overlayPaint;
    public int textTopOffset;     // 正文每行额外上偏移
    public int titleTopOffset;    // 标题每行额外上偏移
    public int textLineSpacing;   // 正文行距
    public int titleLineSpacing;  // 标题行距

    /**
     * Ascent plus descent of textPaint, without leading; paginate charges it for each body line,
     * and initPaints and setTextSizeAndRefresh recompute it whenever the text size changes.
     */
    public float lineHeight;
    public float titleLineHeight;

    // 广告
    public Paint adPaint;
    /**
     * Overwritten with a string resource by setAdTextLayout, which also measures adTextWidth;
     * until that runs, adTextWidth stays 0.
     */
    public String adText = "\u70b9\u51fb/\u6ed1\u52a8\u53ef\u7ee7\u7eed\u9605\u8bfb";//广告文本
    public int adTextWidth;
    /**
     * adAreaTop and adHeight are set by setAdTextLayout and give the two possible vertical
     * placements of the ad hint in drawAdText.
     */
    public int adAreaTop, adHeight; //广告位置
    /**
     * A bookmark to open at on the first positioning; loadCurrentChapter reads it once and then
     * resets it to 0.
     */
    public long bookmarkId;
    /**
     * True for any book language other than "zh" or "tw"; it selects the serif typeface and skips
     * full-width conversion in paginate.
     */
    private boolean isLatinLanguage;
    public ChapterUserWallet userWallet;
    public int batteryLevel = 0;
    //顶部区域高度
    public int topBarHeight;
    public int footerMargin;
    /**
     * Baseline of the footer line, recomputed by drawHeader on each draw; drawAdText measures its
     * lower bound from it.
     */
    public float footerY;
    public int innerPadding;
    /**
     * Baseline used for the header text: topBarHeight plus two inner paddings.
     */
    public int contentTop;
    public BorderTextView borderTextView;
    public CoinRefreshListener coinRefreshListener;
    public View headerView;
    public View contentView;
    public View footerView;


    /**
     * Falls back to the device language when the book has none, and writes it back into the book.
     * Settings are loaded first because initPaints reads textSize, textScale and the colours, and
     * initPaints must run before applyPageSettings so bgColor is already set when it reaches the
     * PageView.
     */
    public BasePageLoader(ReadActivity activity, PageView pageView, Book book) {
        this.pageView = pageView;
        this.activity = activity;
        this.book = book;
        //设置阅读的语言
        book.language = TextUtils.isEmpty(book.language) ? ResourceUtils.getLanguage(activity) : this.book.language;
        this.isLatinLanguage = !this.book.language.equals("zh") && !this.book.language.equals("tw");

        loadSettings();
        initPaints();
        applyPageSettings();
        initChapterIds();
        initLayoutSizes(activity, book);
    }

    /**
     * Only updates the chapter fields; no pages are loaded or discarded here.
     */
    public void updateChapter(BookChapter chapter, long fromId, long toId) {
        this.currentChapter = chapter;
        this.previousChapterId = fromId;
        this.currentChapterId = toId;
    }

    /**
     * contentTop adds two inner paddings below a top bar as tall as the activity's font size. For
     * example, fontSize 40 and MARGIN_DP 10 at a density of 3 give 40 + 30 * 2 = 100 px.
     */
    public void initLayoutSizes(ReadActivity activity, Book book) {
        topBarHeight = activity.fontSize;
        innerPadding = ImageUtils.dpToPx(activity, MARGIN_DP);
        footerMargin = DisplayUtils.dpToPx(6);
        contentTop = topBarHeight + innerPadding * 2;
    }

    /**
     * textScale is read before setBaseTextSize because that method recomputes the line offsets
     * from the current scale.
     */
    public void loadSettings() {
        pageMode = ReadConfig.getInstance().getPageMode();
        // 获取页面的配置参数
        horizontalPadding = DisplayUtils.dpToPx(HORIZONTAL_PADDING_DP);
        verticalPadding = DisplayUtils.dpToPx(VERTICAL_PADDING_DP);
        // 行间距缩放
        textScale = ReadConfig.getInstance().getTextScale();
        setBaseTextSize(ReadConfig.getInstance().getTextSize());
        // 当前电量
        batteryLevel = ((BatteryManager) activity.getSystemService("batterymanager")).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Places the ad hint below the first title line: with textTopOffset 20 and titleTextSize 52,
     * adAreaTop is 72. Needs adPaint from initPaints.
     */
    public void setAdTextLayout(int titleTextSize, int textTopOffset, int lineSpacing) {
        this.adAreaTop = textTopOffset + titleTextSize;
        this.adHeight = lineSpacing;

        adPaint.setAntiAlias(true);
        adPaint.setDither(true);
        adText = ResourceUtils.getString(activity, R.string.ReadActivity_ad_text);
        adPaint.setTextSize(TextSizeUtils.getScaledTextSize(activity, 20f));
        adTextWidth = (int) adPaint.measureText(adText);
    }

    public void setBaseTextSize(int textSize) {
        this.textSize = textSize;
        // The title size is the body size plus TEXT_GAP_DP: for example 42 px plus 4 dp at density
        // 3 gives 54 px.
        this.titleTextSize = textSize + DisplayUtils.dpToPx(TEXT_GAP_DP);
        setTextScale(textScale);
    }

    /**
     * Derives every line gap from the size times the scale. With textSize 40 and scale 0.5,
     * textTopOffset is 10 and textLineSpacing is 20, and paginate and drawPageContent both use
     * these values. Casting to int truncates, so small sizes can round a gap to 0.
     */
    public void setTextScale(float textScale) {
        this.textScale = textScale;
        // 每行上下各增加一半的offset
        this.textTopOffset = (int) (this.textSize * textScale / 2f);
        this.titleTopOffset = (int) (this.titleTextSize * textScale / 2f);

        this.textLineSpacing = (int) (this.textSize * textScale);   // 内容行间距
        this.titleLineSpacing = (int) (textScale * this.titleTextSize); // 标题行间距
    }

    /**
     * 初始化画笔
     */
    public void initPaints() {
        // 绘制章节及书籍名的画笔
        headerPaint = new Paint();
        headerPaint.setColor(fontColor);
        headerPaint.setTextAlign(Paint.Align.LEFT);
        headerPaint.setTextSize(DisplayUtils.dpToPx(10));
        headerPaint.setAntiAlias(true);
        headerPaint.setSubpixelText(true);

        // 绘制广告的画笔
        adPaint = new Paint();

        // 绘制正文的画笔
        textPaint = new TextPaint();
        textPaint.setColor(fontColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        if (isLatinLanguage) {
            textPaint.setTypeface(Typeface.SERIF);
        } else {
            textPaint.setTypeface(Typeface.DEFAULT);
        }
        // 间距应该包含字体间距。
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        lineHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);
        // 绘制标题的画笔
        titlePaint = new TextPaint();
        titlePaint.setColor(fontColor);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setAntiAlias(true);
        // 标题间距应该包含字体间距。
        Paint.FontMetrics titleFontMetrics = titlePaint.getFontMetrics();
        titleLineHeight = Math.abs(titleFontMetrics.ascent) + Math.abs(titleFontMetrics.descent);
        Paint boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boldPaint.setFakeBoldText(true);
        boldPaint.setTextAlign(Paint.Align.LEFT);
        boldPaint.setColor(fontColor);
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setDither(true);
        // 绘制背景的画笔
        backgroundPaint = new Paint();
        backgroundPaint.setColor(bgColor);

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setDither(true);

        // 设置主题配色
        setNightMode(ReadConfig.getInstance().isNightMode());
    }

    /**
     * Pushes the current page mode and background to the PageView; the constructor calls it after
     * initPaints has resolved bgColor.
     */
    public void applyPageSettings() {
        pageView.setPageMode(pageMode);
        pageView.setBgColor(bgColor);
    }

    /**
     * A false result makes fetchPages report an empty page list without opening the chapter.
     */
    protected abstract boolean prepareChapter(BookChapter targetChapter);

    /**
     * The returned reader is read line by line by paginate, which also closes it.
     */
    public abstract BufferedReader openChapterReader(BookChapter targetChapter) throws Exception;

    /**
     * changePageMode calls this and then onRefreshPage when leaving scroll mode.
     */
    public abstract void onChapterChanged(BookChapter targetChapter);

    public abstract void onRefreshPage(boolean refreshPage);

    /**
     * lastPage keeps the page shown before the jump. A successful loadPrevChapter opens the
     * earlier chapter at its first page, not its last, then redraws and records history.
     */
    public boolean jumpToPrevChapter() {
        if (currentChapter == null) return false;

        lastPage = currentPage;
        if (loadPrevChapter(false)) {
            currentPage = getPageAt(0);
            pageView.onChapterReady(null);
            recordReadHistory();
            return true;
        }
        return false;
    }

    public boolean jumpToNextChapter() {
        if (currentChapter == null) return false;
        lastPage = currentPage;
        if (loadNextChapter(false)) {
            currentPage = getPageAt(0);
            pageView.onChapterReady(null);
            recordReadHistory();
            return true;
        }
        return false;
    }

    /**
     * 从指定章节重新加载
     *
     * @param chapterId
     */
    public void reloadFromChapter(long chapterId) {
        chapterLoaded = true;
        currentChapterId = chapterId;
        nextPages = null;
        prevPages = null;
        loadCurrentChapter();
    }

    /**
     * Recomputes sizes, offsets and font metrics and, outside scroll mode, repaginates the current
     * chapter while keeping the page number where possible. For example, being on page 12 when the
     * chapter now has 10 pages lands on page 9. Neighbour caches are dropped since their pages
     * used the old size.
     */
    public void setTextSizeAndRefresh(int sp) {
        setBaseTextSize(sp);
        textPaint.setTextSize(textSize);
        // 间距应该包含字体间距。
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        lineHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);
        titlePaint.setTextSize(titleTextSize);
        // 标题间距应该包含字体间距。
        Paint.FontMetrics titleFontMetrics = titlePaint.getFontMetrics();
        titleLineHeight = Math.abs(titleFontMetrics.ascent) + Math.abs(titleFontMetrics.descent);
        // In scroll mode only the sizes and metrics change here; no pages are rebuilt.
        if (pageMode != PageMode.SCROLL) {
            nextPages = null;
            prevPages = null;
            if (chapterLoaded && pageStatus == STATUS_LOADED) {
                loadPagesThen(currentChapterId, new LoadResultListener() {
                    @Override
                    public void onLoadResult(boolean success) {
                        if (success) {
                            int index = currentPage.pageNumber;
                            index = (index >= currentPages.size()) ? (currentPages.size() - 1) : index;
                            currentPage = currentPages.get(index);
                            pageView.onPageLoaded(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same repaging as setTextSizeAndRefresh, but only the line gaps change, so the font metrics
     * are not recomputed.
     */
    public void setTextScaleAndRefresh(float textScale) {
        setTextScale(textScale);
        if (pageMode != PageMode.SCROLL) {
            nextPages = null;
            prevPages = null;
            if (chapterLoaded && pageStatus == STATUS_LOADED) {
                loadPagesThen(currentChapterId, new LoadResultListener() {
                    @Override
                    public void onLoadResult(boolean success) {
                        int index = currentPage.pageNumber;
                        index = (index >= currentPages.size()) ? currentPages.size() - 1 : index;
                        currentPage = currentPages.get(index);
                        pageView.onPageLoaded(false);
                    }
                });
            }
        }
    }

    /**
     * Night mode always uses PageStyle.NIGHT; otherwise the saved style from ReadConfig applies.
     */
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            applyPageStyle(PageStyle.NIGHT);
        } else {
            applyPageStyle(ReadConfig.getInstance().getPageStyle());
        }
    }

    /**
     * Resolves the style's colour resources and repaints every paint, the loading indicator and
     * the renderer's purchase and recharge views when they are visible. In paged mode the page is
     * then redrawn; in scroll mode each visible RecyclerView row updates its purchase view
     * instead.
     */
    public void applyPageStyle(PageStyle pageStyle) {
        if (bgColor == pageStyle.getFontColor()) {
            return;
        }

        bgColor = ContextCompat.getColor(activity, pageStyle.getBgColor());
        fontColor = ContextCompat.getColor(activity, pageStyle.getFontColor());

        headerPaint.setColor(fontColor);
        titlePaint.setColor(fontColor);
        textPaint.setColor(fontColor);
        mainPaint.setColor(fontColor);
        adPaint.setColor(fontColor);
        backgroundPaint.setColor(bgColor);
        ThemeColors.setTint(activity.bookReadLoad, fontColor);
        activity.bookReadLoad.setAlpha(0.75f);

        if (pageView.renderer != null) {
            pageView.renderer.refresh(true);
            if (pageView.renderer.purchaseHolder != null && pageView.renderer.purchaseHolder.itemView != null && pageView.renderer.purchaseHolder.itemView.getVisibility() == View.VISIBLE) {
                pageView.renderer.purchaseHolder.updateAutoPurchaseVisibility();
            }
            if (pageView.renderer.rechargeHolder != null && pageView.renderer.rechargeHolder.rootView != null && pageView.renderer.rechargeHolder.rootView.getVisibility() == View.VISIBLE) {
                pageView.renderer.rechargeHolder.updateAutoPurchaseVisibility();
            }
        }

        if (pageMode != PageMode.SCROLL) {
            pageView.onPageLoaded(false);
        } else {
            ReadActivity readActivity = activity;
            if (readActivity != null && readActivity.layoutManager != null && activity.recyclerView != null) {
                int firstVisible = activity.layoutManager.findFirstVisibleItemPosition();
                int lastVisible = activity.layoutManager.findLastVisibleItemPosition();
                // RecyclerView returns NO_POSITION (-1) when nothing is laid out; this check skips
                // the loop in that case.
                if (firstVisible >= 0 && lastVisible >= firstVisible) {
                    for (int i = firstVisible; i <= lastVisible; i++) {
                        View child = activity.layoutManager.findViewByPosition(i);
                        if (child != null) {
                            ReadBookVerAdapter.ViewHolder holder = (ReadBookVerAdapter.ViewHolder) activity.recyclerView.getChildViewHolder(child);
                            if (holder != null && holder.purchaseHolder != null) {
                                holder.purchaseHolder.updateAutoPurchaseVisibility();
                            }
                            if (holder != null && holder.purchaseHolder != null) {
                                holder.purchaseHolder.updateAutoPurchaseVisibility();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Switching into scroll mode is not handled here. From another paged mode the current pages
     * are only redrawn; coming from scroll mode the subclass reloads the chapter through
     * onChapterChanged and onRefreshPage.
     */
    public void changePageMode(PageMode pageMode, PageMode oldMode, BookChapter chapter) {
        if (pageMode == PageMode.SCROLL) {
            return;
        }

        this.pageMode = pageMode;
        pageView.setPageMode(pageMode);
        if (oldMode != PageMode.SCROLL) {
            pageView.onPageLoaded(false);
        } else {
            onChapterChanged(chapter);
            onRefreshPage(false);
        }
    }

    /**
     * If the chapter list is already loaded, the callback receives it at once, so a late
     * registration does not miss it.
     */
    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
        if (chapterLoaded) {
            pageCallback.onChapterListUpdated(chapterList);
        }
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public Book getBook() {
        return book;
    }

    public List<BookChapter> getChapterList() {
        return chapterList;
    }

    /**
     * Returns the current page's pageNumber, which is its index in currentPages after
     * insertAdPages renumbers them; currentPage must not be null.
     */
    public int getCurrentPageIndex() {
        return currentPage.pageNumber;
    }

    public long getCurrentChapterId() {
        return currentChapterId;
    }

    public BookChapter getCurrentChapter() {
        return currentChapter;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void saveRecord() {
        if (book == null && currentChapter != null && currentPage == null && currentPages != null
                && !chapterList.isEmpty() && pageMode == PageMode.SCROLL) {
        }
    }

    public void initChapterIds() {
        // Both IDs start at the current chapter, so swapping them before any chapter switch keeps
        // the same chapter.
        previousChapterId = currentChapterId = currentChapter.chapter_id;
    }

    /**
     * 加载当前章节并定位到阅读位置
     */
    public void loadCurrentChapter() {
        isInitial = false;
        if (!pageView.ready) {
            return;
        }
        if (!chapterLoaded) {
            pageStatus = STATUS_IDLE;
            pageView.onPageLoaded(false);
            return;
        }
        if (chapterList.isEmpty()) {
            pageStatus = STATUS_NO_CHAPTERS;
            pageView.onPageLoaded(false);
            return;
        }
        loadCurrentPages(new LoadResultListener() {
            @Override
            public void onLoadResult(boolean success) {
                // On the first positioning, index starts at 1 when the current chapter is the
                // first in the list, which skips page 0 (for a chapter with display_order 0 and no
                // previous chapter, that is the lineCount-1 page paginate prepends).
                int index = 0;
                if (success && pageMode != PageMode.SCROLL) {
                    if (!loadedOnce) {
                        if (chapterList != null && !chapterList.isEmpty() && currentChapter != null
                                && chapterList.get(0).chapter_id == currentChapter.chapter_id) {
                            index = 1;
                        }
                        int position;
                        // The position is the character offset saved by saveReadPosition or stored
                        // in the bookmark; 0 means the start of the chapter, so the index chosen
                        // above is kept.
                        if (bookmarkId > 0L) {
                            BookMarkBean bean = BookDbHelper.getBookMark(bookmarkId);
                            if (bean != null) {
                                position = bean.getCoordinate();
                            } else {
                                position = currentChapter.getPagePos();
                            }
                            bookmarkId = 0L;
                        } else {
                            position = currentChapter.getPagePos();
                        }
                        if (position != 0) {
                            index = ReaderLauncher.getInstance().getPageIndex(position, currentPages);
                        }
                        // getPageIndex can return an index past the end when the text has shrunk
                        // or was repaginated; clamp to the last page.
                        if (index >= currentPages.size()) {
                            index = currentPages.size() - 1;
                        }
                        currentPage = getPageAt(index);
                        // 不停留在特殊页上
                        if (currentPage.lineCount >= 2) {
                            int nextIndex = index + 1;
                            if (nextIndex < currentPages.size() && currentPage.lineCount == 3) {
                                currentPage = getPageAt(nextIndex);
                            } else {
                                currentPage = getPageAt(index - 1);
                            }
                        }
                        lastPage = currentPage;
                        loadedOnce = true;
                    } else {
                        // After the first positioning, reloads always start at page 0.
                        currentPage = getPageAt(0);
                    }
                    pageStatus = STATUS_LOADED;
                } else {
                    // When loading fails, or in scroll mode, a single empty placeholder page is
                    // appended so the view has something to draw.
                    pageStatus = STATUS_EMPTY;
                    currentPage = createPage(currentChapter, 0, STATUS_EMPTY);
                    if (currentPages == null) {
                        currentPages = new ArrayList<>();
                    }
                    currentPages.add(currentPage);
                }
                pageView.onPageLoaded(true);
            }
        });
        markChapterRead(currentChapter);
        // History is recorded only when book_id is below AppConfig.LOCAL_BOOK_ID_START.
        if (book.book_id < AppConfig.LOCAL_BOOK_ID_START) {
            ReadHistory.addReadHistory(activity, 1, book.book_id, currentChapterId);
        }
    }

    /**
     * Clearing chapterLoaded stops page turns and makes loadCurrentChapter show the idle state
     * until reloadFromChapter runs.
     */
    public void releaseViews() {
        chapterLoaded = false;
        headerView = null;
        footerView = null;
        contentView = null;
        activity.hideLoadingAnim();
    }

    /**
     * 加载当前章节的页面
     */
    void loadCurrentPages(LoadResultListener listener) {
        loadPagesThen(currentChapterId, listener);
    }

    /**
     * @param listener 页面解析完成时的回调
     */
    public void loadPagesThen(long chapterId, final LoadResultListener listener) {
        fetchPages(chapterId, new PagesListener() {
            @Override
            public void onPagesLoaded(List<PageContent> list) {
                if (currentPages != null && !currentPages.isEmpty()) {
                    currentPages.clear();
                }
                currentPages = list;
                if (currentPages.isEmpty()) {
                    pageStatus = STATUS_EMPTY;
                    PageContent empty = new PageContent();
                    empty.id = chapterId;
                    empty.lineCount = STATUS_EMPTY;
                    currentPages.add(empty);
                } else {
                    pageStatus = STATUS_LOADED;
                }
                if (listener != null) listener.onLoadResult(currentPages != null && !currentPages.isEmpty());
                notifyPagesChanged();
            }
        });
    }

    /**
     * 解析指定章节的全部页面
     *
     * @param targetChapterId
     * @param listener
     */
    public void fetchPages(long targetChapterId, final PagesListener listener) {
        ArrayList<PageContent> readPageContent = new ArrayList<>();
        BookChapter chapter = ReaderLauncher.getInstance().getChapter(targetChapterId);
        if (chapter == null) {
            if (listener != null) listener.onPagesLoaded(readPageContent);
            return;
        }
        if (!prepareChapter(chapter)) {
            if (listener != null) listener.onPagesLoaded(readPageContent);
            return;
        }
        try {
            BufferedReader reader = openChapterReader(chapter);
            List<PageContent> paged = paginate(chapter, reader);
            readPageContent.addAll(paged);
            insertAdPages(readPageContent, chapter, activity);
        } catch (Exception ignored) {
        }
        // A chapter with a single page has it marked isFirstPage; with more than one page, page 0
        // gets hasImage instead. drawPageContent refreshes the renderer in either case.
        if (!readPageContent.isEmpty()) {
            readPageContent.get(0).isFirstPage = true;
            readPageContent.get(0).hasImage = false;
            if (readPageContent.size() > 1) {
                readPageContent.get(0).isFirstPage = false;
                readPageContent.get(0).hasImage = true;
            }
        }

        if (listener != null) {
            listener.onPagesLoaded(readPageContent);
        }
    }

    /**
     * Inserts an ad page (lineCount 3) after every Nth content page and renumbers everything. For
     * example, with N = 3 and seven pages p0..p6, the result is p0 p1 p2 AD p3 p4 p5 AD p6,
     * numbered 0 to 8. The first page and each page following an ad get isAdPage. Nothing changes
     * for preview chapters, when ads are off or an ad video is running, or when there are fewer
     * than N pages.
     */
    public static void insertAdPages(ArrayList<PageContent> pages, BookChapter chapter,
                                     ReadActivity activity) {
        // 每隔固定页数插入一个广告页
        if (chapter.is_preview == 0
                && !AppConfig.DISABLE_ADS
                && !activity.isAdVideoActive
                && !pages.isEmpty()) {
            int page = AppConfig.getReadCenterPage(activity);
            List<PageContent> tempList = new ArrayList<>();
            if (pages.size() / page > 0) {
                int i = 0;
                while (i < pages.size()) {
                    PageContent content = pages.get(i);
                    content.id = chapter.chapter_id;
                    content.pageNumber = tempList.size();
                    if (i == 0) {
                        content.isAdPage = true;
                    }
                    tempList.add(content);
                    i++;
                    if (i % page == 0) {
                        PageContent ad = new PageContent();
                        ad.id = chapter.chapter_id;
                        ad.lineCount = 3;
                        ad.pageNumber = tempList.size();
                        ad.title = "";
                        ad.lines = new ArrayList<>();
                        ad.startLine = -1;
                        // The placement of the ad hint is chosen at random; drawAdText reads
                        // isLastPage to pick the vertical position.
                        ad.isLastPage = (Math.random() < 0.5);
                        tempList.add(ad);
                        if (i < pages.size()) {
                            pages.get(i).isAdPage = true;
                        }
                    }
                }
                pages.clear();
                pages.addAll(tempList);
            }
        }
    }

    public void notifyPagesChanged() {
        PageCallback callback = pageCallback;
        if (callback != null) {
            callback.onChapterChanged(currentChapter);
        }
    }

    /**
     * Loads a neighbouring chapter into currentPages after loadPrevChapter or loadNextChapter
     * found no cached pages. If nothing was produced, a STATUS_LOADING placeholder is shown and
     * the chapter is fetched; the callback acts only if the placeholder for this chapter is still
     * showing, so a reader who has moved on is not disturbed.
     */
    public void loadNeighborChapter(boolean next, boolean needRefresh, long chapterId, BookChapter readChapter) {
        fetchPages(chapterId, new PagesListener() {
            @Override
            public void onPagesLoaded(List<PageContent> list) {
                // A preview chapter with auto-buy on is always sent through the loading path, so
                // its content is fetched through ReaderLauncher.loadChapter.
                if (readChapter.is_preview == 1 && PrefsUtils.getBoolean(DalsatoApplication.instance, "AUTOBUY", false)) {
                    list.clear();
                }
                // The chapter left behind is already cached on its side; the cache on the far side
                // belonged to it and is dropped.
                if (next) {
                    prevPages = null;
                } else {
                    nextPages = null;
                }
                currentPages = list;
                // 没有内容时先放一个加载页，再异步拉取章节
                if (currentPages.isEmpty()) {
                    pageStatus = STATUS_IDLE;
                    PageContent loadingPage = new PageContent();
                    loadingPage.id = chapterId;
                    loadingPage.lineCount = STATUS_LOADING;
                    currentPages.add(loadingPage);
                    ReaderLauncher.loadChapter(readChapter, new ReaderLauncher.ChapterLoadCallback() {
                        @Override
                        public void finish(boolean success) {
                            TipUtils.consumeMessage("load_chapter", "isNext：" + next + "---" + success + "---mStatus：" + pageStatus);
                            if (pageStatus == STATUS_IDLE && currentPages != null && !currentPages.isEmpty() && currentPages.get(0).id == chapterId) {
                                if (success) {
                                    fetchPages(currentChapterId, new PagesListener() {
                                        @Override
                                        public void onPagesLoaded(List<PageContent> list) {
                                            if (list != null && !list.isEmpty()) {
                                                currentPages.clear();
                                                currentPages = list;
                                                pageStatus = STATUS_LOADED;
                                            } else {
                                                pageStatus = STATUS_EMPTY;
                                                currentPages.get(0).lineCount = STATUS_EMPTY;
                                            }
                                        }
                                    });
                                } else {
                                    pageStatus = STATUS_EMPTY;
                                    currentPages.get(0).lineCount = STATUS_EMPTY;
                                }
                                // needRefresh comes from a page turn: going forward opens at the
                                // first page and going back opens at the last, while jumps open at
                                // the first page.
                                if (needRefresh) {
                                    currentPage = next ? currentPages.get(0) : currentPages.get(currentPages.size() - 1);
                                } else {
                                    currentPage = currentPages.get(0);
                                }
                                if (pageView.animation instanceof HorizontalPageAnimation) {
                                    ((HorizontalPageAnimation) pageView.animation).prepare();
                                }
                                pageView.onChapterReady(null);
                            }
                        }
                    });
                }
                else {
                    pageStatus = STATUS_LOADED;
                }
                notifyPagesChanged();
            }
        });
    }

    /**
     * 翻页被取消时恢复页面
     */
    void cancelPageTurn(boolean isPrev) {
        if (currentPages == null) {
            return;
        }
        if (isPrev) {
            if (currentPage.pageNumber == 0) {
                if (nextPages != null) {
                    swapPrevChapter();
                } else if (loadPrevChapter(true)) {
                    currentPage = getLastPage();
                } else {
                    currentPage = createPage(currentChapter, 0, STATUS_EMPTY);
                }
            } else {
                currentPage = lastPage;
            }
        } else if (chapterList.size() > 0 && currentPage.pageNumber == currentPages.size() - 1) {
            if (prevPages != null) {
                swapNextChapter();
            } else if (loadNextChapter(true)) {
                currentPage = currentPages.get(0);
            } else {
                currentPage = createPage(currentChapter, 0, STATUS_EMPTY);
            }
        } else {
            currentPage = lastPage;
        }
        pageView.onPageLoaded(false);
    }

    /**
     * Reverses a forward chapter switch: the IDs are exchanged, the cached earlier chapter becomes
     * current, and the abandoned chapter moves to prevPages. The reader lands on its last page.
     */
    public void swapPrevChapter() {
        long temp = previousChapterId;
        previousChapterId = currentChapterId;
        currentChapterId = temp;
        BookChapter chapter = ReaderLauncher.getInstance().getChapter(currentChapterId);
        if (chapter != null) {
            currentChapter = chapter;
        }
        prevPages = currentPages;
        currentPages = nextPages;
        nextPages = null;
        notifyPagesChanged();
        currentPage = getLastPage();
        lastPage = null;
    }

    /**
     * Reverses a backward chapter switch: the cached later chapter becomes current at its first
     * page, and the abandoned chapter moves to nextPages.
     */
    public void swapNextChapter() {
        long temp = previousChapterId;
        previousChapterId = currentChapterId;
        currentChapterId = temp;
        BookChapter chapter = ReaderLauncher.getInstance().getChapter(currentChapterId);
        if (chapter != null) {
            currentChapter = chapter;
        }
        nextPages = currentPages;
        currentPages = prevPages;
        prevPages = null;
        notifyPagesChanged();
        currentPage = getPageAt(0);
        lastPage = null;
    }

    /**
     * Preloads only the neighbours whose IDs are non-zero.
     */
    public void refreshPageLayout() {
        preloadAdjacentChapters(hasNextChapter(), hasPrevChapter());
    }

    /**
     * Returns null at the start of the chapter, which makes turnPrevPage fall through to a chapter
     * switch. The callback hears about the new index before the page is returned.
     */
    public PageContent getPrevPage() {
        int prevIndex = currentPage.pageNumber - 1;
        if (prevIndex < 0) {
            return null;
        }
        if (pageCallback != null) {
            pageCallback.onPositionChanged(prevIndex);
        }
        return currentPages.get(prevIndex);
    }

    // 获取下一页。
    public PageContent getNextPage() {
        int position = currentPage.pageNumber + 1;
        if (position >= currentPages.size()) {
            return null;
        } else {
            if (pageCallback != null) {
                pageCallback.onPositionChanged(position);
            }
            return currentPages.get(position);
        }
    }

    /**
     * Falls back to a fresh empty page instead of returning null when there are no pages.
     */
    public PageContent getLastPage() {
        if (currentPages == null || currentPages.size() <= 0) {
            return createPage(currentChapter, 0, STATUS_EMPTY);
        }
        int position = currentPages.size() - 1;
        if (pageCallback != null) {
            pageCallback.onPositionChanged(position);
        }
        return currentPages.get(position);
    }

    /**
     * Negative indexes clamp to 0, which covers loadCurrentChapter stepping back from index 0. An
     * empty or null list yields a fresh empty page.
     */
    public PageContent getPageAt(int index) {
        if (currentPages == null || currentPages.size() <= 0) {
            return createPage(currentChapter, 0, STATUS_EMPTY);
        }
        if (index < 0) {
            index = 0;
        }
        if (pageCallback != null) {
            pageCallback.onPositionChanged(index);
        }
        return currentPages.get(index);
    }

    /**
     * Builds a page with no lines whose lineCount is the given kind. Kind 2 is marked isSelected,
     * and kind 3 gets a random isLastPage, as insertAdPages does for the ad pages it creates.
     */
    public PageContent createPage(BookChapter chapter, int pageNumber, int status) {
        PageContent failed = new PageContent();
        if (chapter != null) {
            failed.id = chapter.chapter_id;
        }
        failed.lineCount = status;
        failed.pageNumber = pageNumber;
        failed.title = "";
        failed.startLine = -1;
        if (status == 2) {
            failed.isSelected = true;
        }
        if (status == 3) {
            failed.isLastPage = (Math.random() < 0.5);
        }
        return failed;
    }

    /**
     * A pending ad state refuses exactly one turn and resets to idle, so the next attempt can
     * proceed.
     */
    public boolean canTurnPage() {
        if (!chapterLoaded) {
            return false;
        }

        if (pageStatus == BasePageLoader.STATUS_NEED_PURCHASE
                || pageStatus == BasePageLoader.STATUS_LOADING) {
            return false;
        }
        if (pageStatus == BasePageLoader.STATUS_AD) {
            pageStatus = BasePageLoader.STATUS_IDLE;
            return false;
        }

        return true;
    }

    /**
     * 预加载相邻章节
     */
    public void preloadAdjacentChapters(boolean preloadNext, boolean preloadPrev) {
        boolean autoBuy = PrefsUtils.getBoolean(DalsatoApplication.instance, "AUTOBUY", false);
        if (preloadPrev) {
            AppConfig.USE_RECHARGE_DEFAULT = false;
            BookChapter chapter = ReaderLauncher.getInstance().getChapter(currentChapter.last_chapter);
            if (chapter != null) {
                // This return leaves the method, so the preloadNext branch below is not reached
                // either.
                if (chapter.is_preview == 1 && autoBuy) {
                    return;
                }
                ReaderLauncher.ensureChapter(activity == null ? null : activity.readActivity, this, chapter,
                        new ReaderLauncher.ChapterLoadCallback() {
                            @Override
                            public void finish(boolean success) {
                                if (success && nextPages == null) {
                                    fetchPages(chapter.chapter_id, new PagesListener() {
                                        @Override
                                        public void onPagesLoaded(List<PageContent> pages) {
                                            nextPages = pages;
                                        }
                                    });
                                }
                            }
                        });
            }
        }
        if (preloadNext) {
            AppConfig.USE_RECHARGE_DEFAULT = false;
            BookChapter chapter = ReaderLauncher.getInstance().getChapter(currentChapter.next_chapter);
            if (chapter != null) {
                if (chapter.is_preview == 1 && autoBuy) {
                    return;
                }
                ReaderLauncher.ensureChapter(activity == null ? null : activity.readActivity, this, chapter,
                        new ReaderLauncher.ChapterLoadCallback() {
                            @Override
                            public void finish(boolean success) {
                                if (success && prevPages == null) {
                                    fetchPages(chapter.chapter_id, new PagesListener() {
                                        @Override
                                        public void onPagesLoaded(List<PageContent> pages) {
                                            prevPages = pages;
                                        }
                                    });
                                }
                            }
                        });
            }
        }
    }

    /**
     * Writes to the database only when the flag flips from 0 to 1, so repeated visits cost
     * nothing.
     */
    public void markChapterRead(BookChapter chapter) {
        if (chapter != null && chapter.is_read == 0) {
            chapter.is_read = 1;
            BookDbHelper.save(chapter, BookChapter.class);
        }
    }

    public void recordReadHistory() {
        if (book.book_id < AppConfig.LOCAL_BOOK_ID_START)
            ReadHistory.addReadHistory(activity, 1, book.book_id, currentChapterId);
    }

    /**
     * 有无上一章
     */
    public boolean hasPrevChapter() {
        if (currentChapter == null) {
            return false;
        }
        // A last_chapter of 0 means there is no earlier chapter; loadPrevChapter relies on the
        // same convention.
        return currentChapter.last_chapter != 0;
    }

    /**
     * 有无下一章
     */
    public boolean hasNextChapter() {
        if (currentChapter == null) {
            return false;
        }
        return currentChapter.next_chapter != 0;
    }

    /**
     * 绘制页面
     */
    public void drawPage(Bitmap bitmap) {
        drawHeader(pageView.getBgBitmap());
        drawPageContent(bitmap);
        pageView.invalidate();
    }

    /**
     * 绘制页眉
     */
    public void drawHeader(Bitmap bitmap) {
        // The footer baseline sits footerMargin above the bottom of the header font, measured from
        // the full view height.
        footerY = viewHeight - headerPaint.getFontMetrics().bottom - footerMargin;
        Canvas c = new Canvas(bitmap);
        c.drawColor(bgColor);

        // The header size is set to 12 dp on every draw, overriding the 10 dp from initPaints;
        // alpha 125 draws it at about half opacity.
        headerPaint.setTextSize(ImageUtils.dpToPx(activity.readActivity, 12.0F));
        headerPaint.setAlpha(125);
        if (!this.chapterList.isEmpty()) {
            // Pages of kind 1 get no header text. Later text pages whose lines carry no title
            // (startLine 0) show the chapter title; the first page, empty pages and pages that
            // start with title lines show the book name.
            if (currentPage != null && currentPage.lineCount != 1) {
                if (currentPage.pageNumber != 0 && currentPage.lineCount != 4
                        && currentPage.startLine <= 0) {
                    c.drawText(currentChapter.chapter_title, horizontalPadding, contentTop, headerPaint);
                } else {
                    drawBookName(c);
                }
                if (pageView.renderer != null) {
                    pageView.renderer.refresh(false);
                }
            }
        }
    }

    /**
     * If the book name is wider than the content, it is wrapped onto two lines, breaking at the
     * last space that fits. For example, if only "The Long Road" fits from "The Long Road Home",
     * the lines are "The Long" and " Road Home". A name without spaces is cut at the fitted
     * length.
     */
    private void drawBookName(Canvas c) {
        String title = book.name == null ? "" : book.name;
        int len = headerPaint.breakText(title, true, contentWidth, null);
        String sub = len > 0 ? title.substring(0, len) : "";
        if (sub.equals(title)) {
            c.drawText(sub, horizontalPadding, contentTop, headerPaint);
        } else if (sub.equals(" ")) {
            c.drawText(sub, horizontalPadding, contentTop, headerPaint);
            c.drawText(title.substring(len), horizontalPadding, contentTop + lineHeight, headerPaint);
        } else {
            int index = sub.lastIndexOf(" ");
            if (index < 0) {
                // 没有空格时按可显示宽度断开
                index = len;
            }
            c.drawText(sub.substring(0, index), horizontalPadding, contentTop, headerPaint);
            c.drawText(title.substring(index), horizontalPadding, contentTop + lineHeight, headerPaint);
        }
    }

    /**
     * 绘制正文
     */
    public void drawPageContent(Bitmap bitmap) {
        // Pages flagged isFirstPage or hasImage make the renderer refresh before the content is
        // drawn.
        if (currentPage != null && currentPage.isFirstPage) {
            pageView.renderer.refresh(false);
        } else if (currentPage != null && currentPage.hasImage) {
            pageView.renderer.refresh(false);
        }
        pageView.reset();
        Canvas c = new Canvas(bitmap);
        // Status alone decides the drawing: empty and non-text states hand the bitmap to the
        // PageView, idle shows the loading animation in paged mode, and only STATUS_LOADED draws
        // lines.
        if (pageStatus == STATUS_EMPTY) {
            pageView.updatePageBitmap(8, bitmap);
            activity.hideLoadingAnim();
        } else if (pageStatus == STATUS_IDLE) {
            if (pageMode != PageMode.SCROLL) {
                activity.showLoadingAnim();
            }
        } else if (pageStatus != STATUS_LOADED) {
            String loading = "";
            float textHeight = textSize;
            float textWidth = textPaint.measureText(loading);
            float marginX = (viewWidth - textWidth) / 2.0F;
            float marginY = (viewHeight - textHeight) / 2.0F;//居中
            c.drawText(loading, marginX, marginY, textPaint);
            activity.hideLoadingAnim();
        } else {
            activity.hideLoadingAnim();
            // A line inside a paragraph advances textTopOffset + lineHeight, and a line ending a
            // paragraph (ending in "\n") advances textLineSpacing + lineHeight. For example, with
            // lineHeight 53, offset 20 and spacing 40, that gives 73 and 93 px. These match what
            // paginate charged per line.
            final int LINE_HEIGHT = (int) lineHeight;
            int offset = textTopOffset + LINE_HEIGHT;
            int lineWithGap = textLineSpacing + LINE_HEIGHT;
            int titleLineWithGap = titleTopOffset + (int) titleLineHeight;
            float top = topBarHeight + contentTop;
            if (currentPage != null && currentPage.lineCount == 0) {
                // startLine counts the title lines at the top of the page, which are drawn with
                // titlePaint; a page without title lines starts lower, at six inner paddings below
                // the top bar.
                if (currentPage.startLine != 0) {
                    for (int i = 0; i < currentPage.startLine; i++) {
                        c.drawText(currentPage.lines.get(i), horizontalPadding, top, titlePaint);
                        top += titleLineWithGap;
                    }
                } else {
                    top = topBarHeight + innerPadding * 6;
                }
                if (currentPage.lines != null && !currentPage.lines.isEmpty()) {
                    // The book records which chapter last had content drawn.
                    if (book.current_chapter_id_hasData != currentChapter.chapter_id) {
                        book.current_chapter_id_hasData = currentChapter.chapter_id;
                    }
                    int len = currentPage.lines.size();
                    for (int i = currentPage.startLine; i < len; i++) {
                        String line = currentPage.lines.get(i);
                        c.drawText(line, horizontalPadding, top, textPaint);
                        top += line.endsWith("\n") ? lineWithGap : offset;
                    }
                    // Preview chapters run the purchase flow after their visible lines. With no
                    // wallet yet, the page goes idle while ensureChapter runs and onBuyResult
                    // redraws. With a wallet whose balance is non-negative but below the price, or
                    // with auto-buy off, a purchase view is drawn; otherwise the chapter is
                    // reloaded by ID.
                    if (currentChapter.is_preview == 1) {
                        if (AppConfig.isRechargeEnabled()) {
                            if (userWallet == null) {
                                pageStatus = STATUS_IDLE;
                                pageView.onPageLoaded(true);
                                ReadActivity readActivity = activity == null ? null : activity.readActivity;
                                ReaderLauncher.ensureChapter(readActivity, this, currentChapter, success -> onBuyResult(success));
                            } else {
                                // 余额不足
                                if (userWallet.getTotalRemainReal() >= 0f && userWallet.getTotalRemainReal() < currentChapter.getChapterCoinPriceReal()) {
                                    pageView.updatePageBitmap(9, bitmap);
                                } else {
                                    if (PrefsUtils.getBoolean(pageView.getContext(), "AUTOBUY", true)) {
                                        pageStatus = STATUS_IDLE;
                                        pageView.onPageLoaded(true);
                                        ReaderLauncher.getInstance().loadChapterById(pageView.controller.activity, false, currentChapter.chapter_id, this);
                                    } else {
                                        pageView.updatePageBitmap(6, bitmap);
                                    }
                                }
                            }
                        }
                    } else {
                        if (currentPage.isSelected) {
                            // A text page marked isSelected by paginate gets its extra content
                            // placed right below the last drawn line.
                            pageView.updatePageBitmapAt(2, (int) top, bitmap);
                        }
                    }
                }
            } else if (currentPage != null && currentPage.lineCount == 1) {
                pageView.updatePageBitmap(1, bitmap);
            } else if (currentPage != null && currentPage.lineCount == 2) {
                pageView.updatePageBitmapAt(2, 0, bitmap);
            } else if (currentPage != null && currentPage.lineCount == 3) {
                this.drawAdText(c);
                pageView.updatePageBitmap(3, bitmap);
            }
        }
    }

    /**
     * The result flag is not read. Creating an empty wallet when none exists means the next draw
     * of a preview page takes the wallet branch instead of calling ensureChapter again.
     */
    private void onBuyResult(boolean pay) {
        if (userWallet == null) {
            userWallet = new ChapterUserWallet();
        }
        pageStatus = STATUS_LOADED;
        pageView.onPageLoaded(true);
    }

    /**
     * 设置视图尺寸
     */
    void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;

        contentWidth = w - horizontalPadding * 2;
        contentHeight = h - verticalPadding * 2 - (topBarHeight + innerPadding * 2);
        pageView.setPageMode(pageMode);
    }

    /**
     * 翻到上一页
     *
     * @return
     */
    boolean turnPrevPage() {
        // Turns are also refused while the activity's isRecommendLoading flag is set; turnNextPage
        // has no such guard.
        if (!canTurnPage() || activity.isRecommendLoading) {
            return false;
        }

        if (pageStatus == STATUS_LOADED) {
            PageContent prev = getPrevPage();
            if (prev != null) {
                lastPage = currentPage;
                currentPage = prev;
                pageView.onChapterReady(lastPage);
                return true;
            }
        }
        // turnPrevChapterIfNeeded returns true only when there is no earlier chapter, so this
        // returns false at the start of the book and true after a chapter switch.
        return !turnPrevChapterIfNeeded();
    }

    /**
     * Loads the earlier chapter and opens its last page; if no pages came back, a blank
     * PageContent with lineCount 0 is shown instead.
     */
    public boolean turnPrevChapterIfNeeded() {
        if (!hasPrevChapter()) {
            return true;
        }
        lastPage = currentPage;
        if (loadPrevChapter(true)) {
            currentPage = getLastPage();
        } else {
            currentPage = new PageContent();
        }
        pageView.onChapterReady(lastPage);
        recordReadHistory();
        return false;
    }

    boolean turnNextPage() {
        if (!canTurnPage()) {
            return false;
        }

        if (pageStatus == STATUS_LOADED) {
            PageContent next = getNextPage();
            if (next != null) {
                lastPage = currentPage;
                currentPage = next;
                pageView.onChapterReady(lastPage);
                return true;
            }
        }
        return !turnNextChapterIfNeeded();
    }

    /**
     * Mirrors turnPrevChapterIfNeeded but opens the later chapter at its first page.
     */
    public boolean turnNextChapterIfNeeded() {
        if (!hasNextChapter()) {
            return true;
        }
        lastPage = currentPage;
        if (loadNextChapter(true)) {
            currentPage = currentPages.get(0);
        } else {
            currentPage = new PageContent();
        }
        pageView.onChapterReady(lastPage);
        recordReadHistory();
        return false;
    }

    /**
     * 加载上一章
     */
    boolean loadPrevChapter(boolean needRefresh) {
        long lastChapterId = currentChapter.last_chapter;
        if (lastChapterId == 0) {
            return false;
        }
        BookChapter lastChapter = ReaderLauncher.getInstance().getChapter(lastChapterId);
        if (lastChapter == null) {
            return false;
        }
        currentChapter = lastChapter;
        previousChapterId = currentChapterId;
        currentChapterId = lastChapterId;
        markChapterRead(lastChapter);
        if (currentPages != null && !currentPages.isEmpty() && currentPages.get(0).lineCount != STATUS_EMPTY) {
            prevPages = currentPages;
        } else {
            prevPages = null;
        }
        if (nextPages != null && !nextPages.isEmpty()) {
            pageStatus = STATUS_LOADED;
            currentPages = nextPages;
            nextPages = null;
            notifyPagesChanged();
        } else {
            loadNeighborChapter(false, needRefresh, currentChapterId, currentChapter);
        }
        return currentPages != null && !currentPages.isEmpty();
    }

    /**
     * 加载下一章
     */
    boolean loadNextChapter(boolean needRefresh) {
        long nextChapterId = currentChapter.next_chapter;
        if (nextChapterId == 0) {
            return false;
        }
        BookChapter nextChapter = ReaderLauncher.getInstance().getChapter(nextChapterId);
        if (nextChapter == null) {
            return false;
        }
        currentChapter = nextChapter;
        previousChapterId = currentChapterId;
        currentChapterId = nextChapterId;
        markChapterRead(nextChapter);
        if (currentPages != null && !currentPages.isEmpty() && currentPages.get(0).lineCount != STATUS_EMPTY) {
            nextPages = currentPages;
        } else {
            nextPages = null;
        }

        if (prevPages != null && !prevPages.isEmpty()) {
            pageStatus = STATUS_LOADED;
            currentPages = prevPages;
            prevPages = null;
            notifyPagesChanged();
        } else {
            loadNeighborChapter(true, needRefresh, currentChapterId, currentChapter);
        }
        return currentPages != null && !currentPages.isEmpty();
    }

    // 保存阅读记录。
    public void saveReadPosition() {
        int pos = 0;
        if (currentPage != null && currentPage.pageNumber != 0 && currentPage.lineCount != STATUS_EMPTY) {
            String text = ReaderLauncher.getInstance().joinPageText(currentPages);
            if (!TextUtils.isEmpty(text)) {
                PageContent item = null;
                if (currentPage.lineCount != 0) {
                    for (int i = currentPage.pageNumber - 1; i >= 0; i--) {
                        if (currentPages.get(i).lineCount == 0) {
                            item = currentPages.get(i);
                            break;
                        }
                    }
                } else {
                    item = currentPage;
                }
                if (item != null) {
                    String s = item.getText();
                    if (!TextUtils.isEmpty(s)) {
                        pos = text.indexOf(s);
                    }
                }
            }
        }
        currentChapter.PagePos = pos;
        loadedOnce = false;
        BookDbHelper.save(currentChapter, BookChapter.class);
    }

    /**
     * 是否已定位过阅读位置
     */
    public boolean isLoadedOnce() {
        return loadedOnce;
    }

    /**
     * 将章节内容按显示区域分页
     */
    private List<PageContent> paginate(BookChapter chapter, BufferedReader reader) {
        List<PageContent> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int remainHeight;
        if (chapter.is_preview == 0) {
            // For example, a contentHeight of 1720 leaves 1720 - 573 = 1147 px for a preview
            // chapter.
            remainHeight = contentHeight;
        } else {
            // 试读章节只使用三分之二的高度
            remainHeight = contentHeight - contentHeight / 3;
        }
        String paragraph = chapter.getChapter_title();
        try {
            // A chapter with display_order 0 and no previous chapter starts with a kind-1 page;
            // preview limits below count it, allowing two pages instead of one.
            if (chapter.display_order == 0 && chapter.last_chapter == 0L) {
                pages.size();
                pages.add(createPage(chapter, pages.size(), 1));
            }
            int titleLineCount = 0;
            int lastRemainHeight = 0;
            boolean showTitle = true;
            while (true) {
                // The title comes from the chapter record, so the reader is read only once
                // showTitle is false.
                if (!showTitle) {
                    paragraph = reader.readLine();
                    if (paragraph == null) {
                        // At end of input, the lines still held become the last page. For
                        // non-preview chapters, computeScrollState is given the height left after the
                        // last paragraph. When it allows, the lineCount-2 content is either marked
                        // on this page (isSelected) or added as a page of its own.
                        if (lines.size() != 0) {
                            PageContent page = new PageContent();
                            page.id = chapter.chapter_id;
                            page.pageNumber = pages.size();
                            page.title = TextFormat.passThrough(chapter.getChapter_title(), activity);
                            page.lines = new ArrayList<>(lines);
                            page.startLine = titleLineCount;
                            if (chapter.is_preview == 0) {
                                boolean[] adState = pageView.renderer.computeScrollState((float) lastRemainHeight);
                                if (adState[0]) {
                                    if (adState[1]) {
                                        page.isSelected = true;
                                        pages.add(page);
                                    } else {
                                        pages.add(page);
                                        pages.add(createPage(chapter, pages.size(), 2));
                                    }
                                    lines.clear();
                                    return pages;
                                }
                            } else if (chapter.display_order == 0 && chapter.last_chapter == 0L) {
                                if (pages.size() >= 2) {
                                    return pages;
                                }
                            } else if (pages.size() >= 1) {
                                return pages;
                            }
                            pages.add(page);
                            lines.clear();
                            break;
                        }
                        // When the text ended exactly on a page boundary, a non-preview chapter
                        // still gets its kind-2 page on its own.
                        if (chapter.is_preview == 0) {
                            pages.add(createPage(chapter, pages.size(), 2));
                        }
                        break;
                    }
                }
                paragraph = TextFormat.passThrough(paragraph, activity);
                if (!showTitle) {
                    // Control whitespace is removed and U+3000 is turned into a plain space before
                    // trimming, so blank or whitespace-only paragraphs are skipped.
                    paragraph = paragraph.replaceAll("\\f", "")
                            .replaceAll("\\n", "").replaceAll("\\r", "")
                            .replaceAll("\\v", "").replaceAll("\\t", "")
                            .replaceAll(String.valueOf('\u3000'), " ");
                    if (paragraph.equals("")) {
                        continue;
                    }
                    String text = TextFormat.trimFullWidthSpaces(paragraph);
                    if (!isLatinLanguage) {
                        text = TextFormat.toFullWidth(text);
                    }
                    // 段首缩进两个全角空格
                    paragraph = String.valueOf('\u3000') + String.valueOf('\u3000') + text + "\n";
                } else {
                    // The title's line spacing is charged before its first line, leaving a gap
                    // above the title.
                    remainHeight -= titleLineSpacing;
                }
                while (paragraph.length() > 0) {
                    if (showTitle) {
                        // The next line's height is charged before checking for room, so a page is
                        // closed as soon as one more line would not fit.
                        remainHeight = (int) (remainHeight - titleLineHeight);
                    } else {
                        remainHeight = (int) (remainHeight - lineHeight);
                    }
                    // 当前页已满
                    if (remainHeight <= 0) {
                        PageContent page = new PageContent();
                        page.id = chapter.chapter_id;
                        page.pageNumber = pages.size();
                        page.title = TextFormat.passThrough(chapter.getChapter_title(), activity);
                        page.lines = new ArrayList<>(lines);
                        page.startLine = titleLineCount;
                        pages.add(page);
                        lines.clear();
                        // Non-preview chapters start a fresh budget and continue the same
                        // paragraph on the new page; preview chapters stop after one text page
                        // (two when a kind-1 page was prepended). Later pages have no title lines,
                        // so startLine becomes 0.
                        if (chapter.is_preview == 0) {
                            remainHeight = contentHeight;
                        } else if (chapter.display_order == 0 && chapter.last_chapter == 0L) {
                            if (pages.size() >= 2) {
                                return pages;
                            }
                        } else if (pages.size() >= 1) {
                            return pages;
                        }
                        titleLineCount = 0;
                        continue;
                    }
                    int breakIndex;
                    if (showTitle) {
                        breakIndex = titlePaint.breakText(paragraph, true, contentWidth, null);
                    } else {
                        breakIndex = textPaint.breakText(paragraph, true, contentWidth, null);
                    }
                    String line = paragraph.substring(0, breakIndex);
                    // A lone "\n" left after the paragraph's text filled the width exactly is
                    // dropped, which ends the paragraph.
                    if (!line.equals("\n")) {
                        String rest = paragraph.substring(breakIndex);
                        if (rest.length() != 0 && !line.endsWith(" ")) {
                            // 在最后一个空格处断行
                            int lastSpace = line.lastIndexOf(" ");
                            // A break at index 0 is not used, so a line that only starts with a
                            // space is kept at full width.
                            if (lastSpace > 0) {
                                breakIndex = lastSpace + 1;
                                line = line.substring(0, breakIndex);
                            }
                            lines.add(line);
                            rest = paragraph.substring(breakIndex);
                        } else if (!TextFormat.startsWithPunctuation(rest)) {
                            lines.add(line);
                        } else {
                            // 把本行最后一个字符移到下一行
                            int shiftedIndex = breakIndex - 1;
                            if (shiftedIndex > 0) {
                                line = line.substring(0, shiftedIndex);
                                breakIndex = shiftedIndex;
                            }
                            lines.add(line);
                            rest = paragraph.substring(breakIndex);
                        }
                        int gap;
                        if (showTitle) {
                            // titleLineCount becomes the page's startLine, telling drawPageContent
                            // how many leading lines to draw in the title style.
                            titleLineCount++;
                            gap = titleTopOffset;
                        } else {
                            gap = textTopOffset;
                        }
                        remainHeight -= gap;
                        paragraph = rest;
                        continue;
                    }
                    paragraph = "";
                }
                if (!showTitle && lines.size() != 0) {
                    // Swaps the last line's top offset for the paragraph spacing, so the whole
                    // paragraph end costs textLineSpacing, as described at the top of this method.
                    remainHeight = remainHeight - textLineSpacing + textTopOffset;
                }
                if (showTitle) {
                    remainHeight = remainHeight - titleLineSpacing + titleTopOffset;
                    showTitle = false;
                }
                // The budget left after the last completed paragraph; computeScrollState receives
                // it at the end of the chapter.
                lastRemainHeight = remainHeight;
            }
        } catch (Exception e) {
            TipUtils.consumeMessage("read_error_loadPages", e.getMessage());
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pages;
    }

    /**
     * 绘制广告页上的提示文字
     */
    public void drawAdText(Canvas canvas) {
        int bottom = (int) (footerY - ImageUtils.dpToPx(activity, 40.0F));
        adPaint.setTextSize(TextSizeUtils.getScaledTextSize(activity, 20.0F));
        float x = (viewWidth - adTextWidth) / 2;
        adPaint.setAlpha(102);
        float y;
        if (currentPage.isLastPage) {
            int areaTop = this.adAreaTop;
            y = areaTop + (bottom - areaTop) / 2;
        } else {
            y = adHeight / 2;
        }
        canvas.drawText(adText, x, y, adPaint);
        adPaint.setAlpha(255);
    }

    /**
     * Forwards the wallet to the registered listener; without one the update is dropped.
     */
    public void sendDevCoin(ChapterUserWallet coin) {
        CoinRefreshListener listener = coinRefreshListener;
        if (listener != null) {
            listener.onRefreshUserCoin(coin);
        }
    }

    /**
     * Receives loader events: onChapterListUpdated when a callback is set after the list has
     * loaded, onChapterChanged after each page-list change, and onPositionChanged with the index
     * of each page fetched for display.
     */
    public interface PageCallback {
        void onChaptersLoaded(List<BookChapter> chapters);

        void onChapterChanged(BookChapter chapter);

        void onChapterListUpdated(List<BookChapter> chapters);

        void onPageIndexChanged(int pageIndex);

        void onPositionChanged(long index);
    }

    /**
     * Receives the result of fetchPages; in this class the list is never null but may be empty.
     */
    public interface PagesListener {
        void onPagesLoaded(List<PageContent> pages);
    }

    public interface LoadResultListener {
        void onLoadResult(boolean success);
    }

    public interface CoinRefreshListener {
        void onRefreshUserCoin(ChapterUserWallet wallet);
    }
}
