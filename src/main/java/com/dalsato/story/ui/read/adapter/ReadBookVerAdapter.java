/*
 * Lays out a book's chapters as pages in a vertically scrolling list for ReadActivity. loadPages
 * reads a downloaded chapter file, and readPages splits it into page-sized PageContent items by
 * measuring text with two paints and the spacing that applyStyle sets; loadPages can then
 * interleave extra pages. The load*Chapter methods fetch neighbouring chapters through
 * ReaderLauncher and add their pages before or after data, while bindItem draws each item by its
 * lineCount. currentChapter and currentItem follow the reader, and saveProgress writes them and a
 * text offset to the database.
 */
package com.dalsato.story.ui.read.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.ReadingRecordEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.ChapterUserWallet;
import com.dalsato.story.model.ReadHistory;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.ad.AdBean;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.dialog.AutoReadTimer;
import com.dalsato.story.ui.read.helper.DisplayUtils;
import com.dalsato.story.ui.read.helper.TextFormat;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.read.page.PageContent;
import com.dalsato.story.ui.read.page.PageStyle;
import com.dalsato.story.ui.read.readviewholder.ViewHolderPurchase;
import com.dalsato.story.ui.read.readviewholder.ViewHolderRecharge;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each chapter's pages form one contiguous run in data. lineCount picks the kind of item: 0 is a
 * text page, 1 the book's cover page, 3 an extra page inserted by loadPages, and 4 a chapter that
 * failed to load.
 */
public class ReadBookVerAdapter extends BaseRecyclerAdapter<PageContent, BaseViewHolder> {

    /**
     * One-pixel-wide spacer that bindContent puts at each paragraph break; its height is reset on
     * every bind to titleGap plus paragraphSpacing.
     */
    private final Drawable spaceDrawable;
    private final ReadActivity activity;
    private final Book book;
    private final int screenWidth;
    /**
     * Height in pixels that readPages fills each text page against; bindItem also uses it as the
     * minimum height of a text page and as the exact height of a cover page.
     */
    public int pageHeight;
    /**
     * Page that updateCurrentChapter last moved to; refreshCurrent saves progress for it before
     * reloading.
     */
    public PageContent currentItem;
    public BookChapter currentChapter;
    private ReadBookVerAdapter.OnChapterActionListener actionListener;
    /**
     * One value for the whole adapter, so the 400 ms gap in onViewClicked is measured across all
     * rows, not per row.
     */
    private long lastClickTime;
    private final RelativeLayout topBarLayout;
    private TextPaint textPaint;
    private Paint titlePaint;
    /**
     * topPadding, titleGap, lineSpacing and paragraphSpacing are pixel spacings that applyStyle
     * derives from the text sizes and the line scale. readPages charges them when measuring and
     * bindContent applies them when drawing, so both must run with the same values.
     */
    private int topPadding;
    private int titleGap;
    private int baseTextSize;
    private int lineSpacing;
    private int paragraphSpacing;
    /**
     * Resolved colour for all page text; it stays 0 until applyStyle receives a non-zero font
     * colour resource.
     */
    private int textColor = 0;
    /**
     * Body text size in pixels; baseTextSize is this plus 4dp and is used for chapter titles.
     */
    private int fontSize;
    /**
     * loadPages only checks this for null: extra pages are inserted only while it is set.
     */
    public AdBean pageLoader;
    /**
     * Width that breakText fills in readPages: the screen width less 30dp. For example, a 1080 px
     * screen where 30dp is 90 px gives 990 px.
     */
    private final int contentWidth;
    /**
     * True unless the app language is zh or tw. It makes readPages break lines at spaces instead
     * of using the full-width paragraph form, and it selects the serif typeface.
     */
    private final boolean useSerifFont;
    /**
     * Auto-scroll loop. Each message 0 scrolls the list by a quarter of the auto speed and posts
     * itself again after 10 ms; a speed of 20 therefore moves 5 px every 10 ms, about 500 px a
     * second. Integer division turns speeds 1 to 3 into 0, which, like a finished AutoReadTimer,
     * ends the loop until something sends message 0 again.
     */
    public Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int scrollY = ReadConfig.getInstance().getAutoSpeed() / 4;
                if (scrollY != 0 && !AutoReadTimer.getInstance().isFinished()) {
                    activity.recyclerView.scrollBy(0,scrollY);
                    scrollHandler.sendEmptyMessageDelayed(0, 10);
                }
            }
        }
    };

    @Override
    public BaseViewHolder newViewHolder() {
        return buildViewHolder();
    }

    @Override
    public void bindItem(BaseViewHolder holder, PageContent item, int position) {
        // Every holder comes from buildViewHolder, so this narrowing cast always matches.
        bindItem((ReadBookVerAdapter.ViewHolder)holder, item, position);
    }

    /**
     * activity is dereferenced for the language and the screen width before the pageController
     * check. currentChapter is still null at that call, so the previous chapter id passed there is
     * 0.
     */
    public ReadBookVerAdapter(Book book, ReadActivity activity, int pageHeight, List<PageContent> data, RelativeLayout topBarLayout_) {
        super(data, activity);
        boolean useSerifFondTemp = false;
        this.activity = activity;
        this.book = book;
        if (!(ResourceUtils.getLanguage(activity).equals("zh"))&&!(ResourceUtils.getLanguage(activity).equals("tw"))){
            useSerifFondTemp = true;
        }
        this.useSerifFont = useSerifFondTemp;
        if (activity !=null && activity.pageController != null){
            activity.pageController.updateChapter(ReaderLauncher.getInstance().currentChapter,currentChapter == null ? 0 : currentChapter.chapter_id,ReaderLauncher.getInstance().currentChapter == null ? 0 : ReaderLauncher.getInstance().currentChapter.chapter_id);
        }
        // Starts at the chapter ReaderLauncher is on; updateCurrentChapter and saveProgress change
        // it later.
        this.currentChapter = ReaderLauncher.getInstance().currentChapter;
        topBarLayout = topBarLayout_;
        this.screenWidth = ScreenUtils.getInstance(activity).getScreenWidth();
        contentWidth = screenWidth-ImageUtils.dpToPx(activity,30);
        this.pageHeight = pageHeight;
        // Only style and typeface are set here. readPages measures with these paints' text sizes,
        // which applyStyle sets from a non-zero textSize, so applyStyle must run before pages are
        // built.
        if (titlePaint == null) {
            titlePaint = new Paint();
            titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
            titlePaint.setAntiAlias(true);
            if (useSerifFont){
                titlePaint.setTypeface(Typeface.SERIF);
            }else {
                titlePaint.setTypeface(Typeface.DEFAULT);
            }
        }
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            if (useSerifFont){
                textPaint.setTypeface(Typeface.SERIF);
            }else {
                textPaint.setTypeface(Typeface.DEFAULT);
            }

        }
        spaceDrawable = ContextCompat.getDrawable(activity, R.drawable.shape_book_read_space);
    }

    public void setActionListener(ReadBookVerAdapter.OnChapterActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void bindItem(ReadBookVerAdapter.ViewHolder holder, PageContent page, int pos) {
        holder.position = pos;
        // A recycled holder may still show another chapter's last page; only a last page shows
        // these again, in bindContent.
        holder.bottomAuthorLayout.setVisibility(View.GONE);
        // Together with the two lines above and below, this clears the author and reward rows; on
        // a text page, bindContent shows them again only when the page is the chapter's last.
        holder.bottomRewardLine.setVisibility(View.GONE);
        holder.bottomRewardLayouts.get(0).setVisibility(View.GONE);
        holder.bottomRewardLayouts.get(1).setVisibility(View.GONE);
        // Only a page whose chapter failed to load (lineCount 4) offers to try again.
        holder.itemView.findViewById(R.id.item_readbook_ver_try_text).setVisibility(page.lineCount == 4 ? View.VISIBLE : View.GONE);
        // Refreshed on every bind, because a holder creates its purchase holder once and reuses it
        // at every position it is bound to.
        holder.getPurchaseHolder().chapterPosition = pos;
        BookChapter bookChapter = ReaderLauncher.getInstance().getChapter(page.id);
        if (bookChapter==null){
            return;
        }
        holder.chapter = bookChapter;
        // Binding any page of an unread chapter marks the chapter read. For books that are not
        // local, it also adds a history entry. markRead checks is_read, so this happens once per
        // chapter.
        markRead(holder.chapter);
        if (page.lineCount == 0) {
            holder.firstPageLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);

            // Height rule for text pages. A preview chapter's page is exactly pageHeight. A page
            // that is not the chapter's last fills the parent. The last page (isSelected) wraps
            // its content, so the author and reward rows can make it taller; the minimum height
            // keeps it from being shorter than pageHeight.
            FrameLayout.LayoutParams marLayoutParams = (FrameLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            if (holder.chapter.is_preview==1){
                marLayoutParams.height = pageHeight;
            }else {
                if (!page.isSelected){
                    marLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }else {
                    marLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            holder.contentLayout.setMinimumHeight(pageHeight);
            holder.contentLayout.setLayoutParams(marLayoutParams);
            bindContent(holder,page);
        }else if (page.lineCount==1){
            holder.contentLayout.setVisibility(View.GONE);
            holder.firstPageLayout.setVisibility(View.VISIBLE);
            // The cover page always takes exactly one pageHeight.
            FrameLayout.LayoutParams marLayoutParams = (FrameLayout.LayoutParams) holder.firstPageLayout.getLayoutParams();
            marLayoutParams.height = pageHeight;
            holder.firstPageLayout.setLayoutParams(marLayoutParams);
            bindFirstPage(holder);
        } else if (page.lineCount==3){
            //广告页
            holder.firstPageLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
        } else if (page.lineCount==4){
            // Both layouts are hidden, leaving only the try text that was made visible above.
            holder.firstPageLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
        }
    }

    public ReadBookVerAdapter.ViewHolder buildViewHolder() {
        return new ReadBookVerAdapter.ViewHolder(inflateView(R.layout.item_readbook_ver));
    }

    /**
     * Shows the chapter price and the wallet's totalRemain. Before the wallet is loaded, the
     * balance reads as an empty amount followed by " Coins".
     */
    private void bindPurchase(ReadBookVerAdapter.ViewHolder holder, ViewHolderPurchase holder1) {
        if (holder1.chapter != null) {
            holder1.chapterPriceTv.setText(holder1.chapter.chapter_price);
        }

        if(activity != null && activity.pageController != null){
            holder1.myBalanceTv.setText(((activity.pageController.userWallet==null)?"":activity.pageController.userWallet.totalRemain) + " Coins");
        }
        holder1.updateAutoPurchaseVisibility();
    }

    /**
     * The top bar shows the chapter title only on text and inserted pages that carry no title
     * lines (startLine 0, or -1 for pages from newPageItem). Every other page, and a null page,
     * shows the book name; applyStyle and updateCurrentChapter both pass null.
     */
    public void updateTitle(PageContent pageContent) {
        TextView textView  = topBarLayout.findViewById(R.id.read_SCRecyclerView_top_title);
        textView.setTextColor(textColor);
        if (pageContent != null && pageContent.lineCount != 1 && pageContent.lineCount != 4 && pageContent.startLine <= 0) {
            if (currentChapter != null) {
                textView.setText(currentChapter.chapter_title);
            }
        }else {
        textView.setText(book.name);
        }

    }

    /**
     * The cover is 2/5 of the screen width with a 3:4 width-to-height shape, so a 1080 px screen
     * gives 432 by 576 px. With an author note, the note block shows the note and the author name.
     * Without one, a single line shows the author plus the works string, or nothing when there is
     * no author. The strings "null" and a single space count as empty.
     */
    private void bindFirstPage(ViewHolder holder) {
        ViewGroup.LayoutParams  layoutParams = holder.firstCoverImage.getLayoutParams();
        layoutParams.width = 2*screenWidth/5;
        layoutParams.height = 4*layoutParams.width/3;
        holder.firstCoverImage.setLayoutParams(layoutParams);
        ImageLoader.loadRoundedImageWithSize(7,context,book.cover,holder.firstCoverImage,layoutParams.width,layoutParams.height);

        holder.firstAuthorTexts.get(0).setTextColor(textColor);
        holder.firstAuthorTexts.get(0).setText(book.getName());

        if (TextUtils.isEmpty(book.author_note)||book.author_note.equals("null")||book.author_note.equals(" ")) {
            holder.firstAuthorNoteLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(book.author)||book.author.equals("null")||book.author.equals(" ")) {
                holder.firstAuthorTexts.get(1).setVisibility(View.GONE);
            }else {
                holder.firstAuthorTexts.get(1).setVisibility(View.VISIBLE);
                holder.firstAuthorTexts.get(1).setTextColor(textColor);
                holder.firstAuthorTexts.get(1).setText(book.author+ResourceUtils.getString(activity,R.string.ReadActivity_works));
            }
        }else {
            holder.firstAuthorTexts.get(1).setVisibility(View.GONE);
            holder.firstAuthorNoteLayout.setVisibility(View.VISIBLE);
            holder.firstAuthorTexts.get(2).setTextColor(textColor);
            holder.firstAuthorTexts.get(3).setTextColor(textColor);
            holder.firstAuthorTexts.get(2).setText(book.author_note);
            holder.firstAuthorTexts.get(3).setText(book.author_name);
            holder.firstAuthorLine.setBackgroundColor(textColor);
        }

    }

    /**
     * 绑定页面内容
     */
    private void bindContent(ViewHolder holder, PageContent page) {
        // page.startLine is the number of leading entries in page.lines that belong to the chapter
        // title; the title view joins exactly those entries and is hidden when there are none.
        StringBuilder chapterTitle = new StringBuilder();
        //设置章节名
        if (page.startLine != 0) {
            holder.contentTexts.get(0).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams marLayoutParams = (RelativeLayout.LayoutParams) holder.contentTexts.get(0).getLayoutParams();
            marLayoutParams.topMargin = topPadding;
            marLayoutParams.bottomMargin = topPadding + titleGap;
            holder.contentTexts.get(0).setLayoutParams(marLayoutParams);

            holder.contentTexts.get(0).setTextColor(textColor);
            holder.contentTexts.get(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            // Title line spacing adds lineSpacing, the same amount readPages subtracts after each
            // title line.
            holder.contentTexts.get(0).setLineSpacing(lineSpacing,0.85f);
            if (useSerifFont){
                holder.contentTexts.get(0).setTypeface(Typeface.SERIF);
            }else {
                holder.contentTexts.get(0).setTypeface(Typeface.DEFAULT);
            }
            for (int k = 0 ;k<page.startLine;k++){
                chapterTitle.append(page.lines.get(k));
            }
            holder.contentTexts.get(0).setText(chapterTitle.toString());
        } else {
            holder.contentTexts.get(0).setVisibility(View.GONE);
            //调整间距
            RelativeLayout.LayoutParams marLayoutParams = (RelativeLayout.LayoutParams) holder.contentTexts.get(1).getLayoutParams();
            // A page without title lines starts its body half a paragraph spacing from the top.
            marLayoutParams.topMargin = paragraphSpacing/2;
            holder.contentTexts.get(1).setLayoutParams(marLayoutParams);


        }

        //设置正文
        if (page.lines != null && !page.lines.isEmpty() && !TextUtils.isEmpty(page.getText())) {
            // Each newline becomes a newline plus a carriage return, and each carriage return is
            // then drawn as the one-pixel spacer, adding titleGap plus paragraphSpacing of height
            // after every paragraph break; with 60 and 30 the spacer is 90 px tall. The bounds are
            // set on the one shared drawable, so every span takes the latest height.
            StringBuilder sb = new StringBuilder(page.getText().replaceAll("\\n", "\n\r"));
            SpannableString spannableString = new SpannableString(sb.toString());
            spaceDrawable.setBounds(0, 0, 1, titleGap+paragraphSpacing);
            int textLength = spannableString.length();
            for (int i = 0; i < textLength; i++) {
                if (spannableString.charAt(i) == '\r') {
                    spannableString.setSpan(new ImageSpan(spaceDrawable), i, i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.contentTexts.get(1).setText(spannableString);
            holder.contentTexts.get(1).setTextColor(textColor);
            holder.contentTexts.get(1).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // Body line spacing adds paragraphSpacing, the same amount readPages subtracts after
            // each body line.
            holder.contentTexts.get(1).setLineSpacing(paragraphSpacing,0.8f);

            if (useSerifFont){
                holder.contentTexts.get(1).setTypeface(Typeface.SERIF);
            }else {
                holder.contentTexts.get(1).setTypeface(Typeface.DEFAULT);
            }
        }

        //章节的试读或购买
        if (holder.chapter.is_preview==1){
            // The purchase view shows when the wallet is unknown, reports a negative total, or
            // covers the chapter price; only a known balance below the price shows the recharge
            // view. For example, a balance of 30 against a price of 50 shows recharge, and a
            // balance of 50 shows purchase.
            if (activity == null || activity.pageController == null || activity.pageController.userWallet == null || activity.pageController.userWallet.getTotalRemainReal()<0 || activity.pageController.userWallet.getTotalRemainReal() >= holder.chapter.getChapterCoinPriceReal()) {
                holder.rechargeLayout.setVisibility(View.GONE);
                holder.purchaseLayout.setVisibility(View.VISIBLE);
                holder.getPurchaseHolder().chapter = holder.chapter;
                bindPurchase(holder, holder.getPurchaseHolder());
            }else {
                holder.purchaseLayout.setVisibility(View.GONE);
                holder.rechargeLayout.setVisibility(View.VISIBLE);
                bindRecharge(holder, holder.getRechargeHolder());
            }
        } else {
            //显示书籍内容
            holder.rechargeLayout.setVisibility(View.GONE);
            holder.purchaseLayout.setVisibility(View.GONE);
            // The author note and reward counts appear only on a chapter's last page, which
            // readPages marks with isSelected.
            if (page.isSelected){
                bindAuthor(holder.chapter,holder);
                bindReward(holder.chapter,holder);
            }
        }
    }


    /**
     * 绑定打赏、评论数
     */
    public void bindReward(BookChapter chapter, final ReadBookVerAdapter.ViewHolder holder) {

        // A null reward_num, or the reward switch off, leaves the row hidden. An empty one is shown
        // as "0".
        if (chapter == null||chapter.reward_num==null){
            return;
        }

        // Only a reward switch value of exactly 1 shows the row; any other value leaves it hidden.
        if (AppConfig.getRewardSwitch(activity)!=1){
            return;
        }

        holder.bottomRewardLine.setBackgroundColor(textColor);


        String rewardNum = TextUtils.isEmpty(chapter.reward_num)?"0":chapter.reward_num;
        String commentNum = TextUtils.isEmpty(chapter.comment_num)?"0":chapter.comment_num;

        showRewardCounts(holder,rewardNum, commentNum,textColor);
    }


    /**
     * Indexes follow the binding order: text 1 receives the reward count and text 3 the comment
     * count, while texts 0 and 2 keep their layout text and only take the colour.
     */
    private void showRewardCounts(ViewHolder holder, final String rewardNum, final String commentNum, int color) {

        holder.bottomRewardLine.setVisibility(View.VISIBLE);
        holder.bottomRewardLayouts.get(0).setVisibility(View.VISIBLE);
        holder.bottomRewardLayouts.get(1).setVisibility(View.VISIBLE);
        for (TextView textView : holder.bottomRewardTexts) {
            textView.setTextColor(color);
        }
        holder.bottomRewardTexts.get(1).setText(rewardNum);
        holder.bottomRewardTexts.get(3).setText(commentNum);
    }

    /**
     * 绑定大神带话
     */
    public void bindAuthor(BookChapter chapter, final ReadBookVerAdapter.ViewHolder holder) {
        // With no chapter note, the author views stay hidden.
        if (chapter.author_note == null||TextUtils.isEmpty(chapter.author_note)){
            return;
        }

        holder.bottomAuthorLayout.setVisibility(View.VISIBLE);
        // The avatar and the author name come from the book, while the note text comes from the
        // chapter.
        ImageLoader.loadCircleAvatar(activity,book.author_avatar,holder.bottomAuthorImage);
        // The rounded 5dp background is built from textColor, so it follows the current page
        // colours.
        holder.bottomAuthorLayout.setBackground(DrawableFactory.createRoundedAlpha(ImageUtils.dpToPx(activity,5),textColor,30));

        holder.bottomAuthorLine.setBackgroundColor(textColor);
        holder.bottomAuthorTexts.get(0).setTextColor(textColor);
        holder.bottomAuthorTexts.get(0).setText(book.author_name);

        holder.bottomAuthorTexts.get(1).setTextColor(textColor);

        holder.bottomAuthorTexts.get(2).setTextColor(textColor);
        holder.bottomAuthorTexts.get(2).setText(chapter.author_note);
    }

    /**
     * In night mode, the night style's colours replace the page style's. This path never notifies,
     * so callers must rebind or reload before the change shows.
     */
    public void applyReadSettings(ReadConfig readSetting) {
        if (readSetting.isNightMode()){
            applyStyle(false, PageStyle.NIGHT.getBgColor(),PageStyle.NIGHT.getFontColor(), readSetting.getTextSize(), readSetting.getTextScale());
        }else {
            applyStyle(false,readSetting.getPageStyle().getBgColor(),readSetting.getPageStyle().getFontColor(), readSetting.getTextSize(), readSetting.getTextScale());
        }
    }

    /**
     * 设置样式
     */
    public void applyStyle(boolean notify, int bgColor, int fontColor, int textSize, float lineScale) {
        // A zero argument leaves that part unchanged, so colours, text size and line scale can be
        // applied on their own. The size block has to run before the scale block because the
        // spacings derive from fontSize and baseTextSize.
        if (bgColor != 0 || fontColor != 0) {

            if (bgColor != 0) {
                // The first page style uses a drawable background; any other style clears the
                // drawable and sets a plain colour.
                if (bgColor == PageStyle.BG_0.getBgColor()){
                    activity.scRecyclerViewLayouts.get(0).setBackgroundColor(Color.TRANSPARENT);
                    activity.scRecyclerViewLayouts.get(0).setBackground(ContextCompat.getDrawable(activity,R.drawable.read_default_bg));
                }else {
                    activity.scRecyclerViewLayouts.get(0).setBackground(null);
                    activity.scRecyclerViewLayouts.get(0).setBackgroundColor(ContextCompat.getColor(activity,bgColor));
                }
            }
            if (fontColor!=0){
                textColor = ContextCompat.getColor(activity, fontColor);

            }
            //刷新
            if (notify) {
                // A colour change only needs a rebind. Size and spacing changes below reload the
                // chapter instead, because page breaks depend on them.
                notifyDataSetChanged();
            }
        }

        if (textSize != 0) {
            fontSize = textSize;
            // Title text is 4dp larger than body text.
            baseTextSize = textSize+ DisplayUtils.dpToPx(4);
            if (titlePaint != null) {
                titlePaint.setTextSize(baseTextSize);
            }
            if (textPaint!=null){
                textPaint.setTextSize(textSize);
            }
            if (notify){
                activity.loadChapter(currentChapter,false,true,false);
            }
        }

        if (lineScale!=0) {
            // Example: fontSize 40, baseTextSize 52 and lineScale 1.5 give paragraphSpacing 30,
            // lineSpacing 39, titleGap 60 and topPadding 78. The int casts drop any fraction.
            paragraphSpacing = (int)(fontSize * lineScale/2);
            lineSpacing = (int)(baseTextSize * lineScale/2);
            titleGap = (int)(fontSize * lineScale);
            topPadding = (int) (baseTextSize * lineScale);
            if (notify){
                activity.loadChapter(currentChapter,false,true,false);
            }
        }
        // The top bar falls back to the book name, drawn in the new text colour.
        updateTitle(null);

    }

    /**
     * Passes 0 for size and scale, so only colours change.
     */
    public void applyNightMode(boolean notify, boolean nightMode) {
        if (nightMode) {
            applyStyle(notify, PageStyle.NIGHT.getBgColor(),PageStyle.NIGHT.getFontColor(), 0, 0f);
        }else {
            ReadConfig readSetting = ReadConfig.getInstance();
            applyStyle(notify, readSetting.getPageStyle().getBgColor(),readSetting.getPageStyle().getFontColor(), 0, 0f);
        }
    }

    /**
     * Saving first also moves currentChapter to currentItem's chapter when ReaderLauncher knows
     * it, so the reload uses that chapter.
     */
    public void refreshCurrent() {
        saveProgress(currentItem);
        activity.loadChapter(currentChapter,false,true,false);
    }
    /**
     * 得到一个章节的所有页面
     */
    public List<PageContent> loadPages(final BookChapter chapter, final boolean replace_ad) {
        // A chapter file that is not downloaded yields a single default PageContent. Any exception
        // appends one default PageContent after the pages already collected.
        final List<PageContent> pages = new ArrayList<>();
        FileReader reader;
        try {
            if (!FileUtils.isChapterDownloaded(chapter)) {
                PageContent v = new PageContent();
                pages.add(v);
                return pages;
            }
            reader = new FileReader(chapter.getChapter_path());
            pages.addAll(readPages(chapter, new BufferedReader(reader)));
            // Extra pages are added only when all of these hold: the chapter is not a preview,
            // AppConfig.DISABLE_ADS is false, pageLoader is set, no ad video is active, pages
            // exist and the network is available.
            if (chapter.is_preview==0&& !AppConfig.DISABLE_ADS && pageLoader != null && !activity.isAdVideoActive &&!pages.isEmpty() && NetworkUtils.isNetworkAvailable(activity)) {
                int number = AppConfig.getReadCenterPage(activity);
                List<PageContent> contents = new ArrayList<>();
                // Insertion needs at least number pages. With number 3 and 7 pages, the result is
                // p0 p1 p2 X p3 p4 p5 X p6: nine items renumbered 0 to 8, where each X is a
                // lineCount 3 item. Only p0 gets isAdPage.
                if (pages.size()/number>0){
                    for (int i=0;i<pages.size();i++){
                        final PageContent dt = pages.get(i);
                        dt.pageNumber = contents.size();
                        contents.add(dt);
                        if(i==0){
                            dt.isAdPage = true;
                        }
                        if ((i+1)%number==0){
                            PageContent pageItem = newPageItem(chapter.chapter_id, contents.size(), 3);
                            contents.add(pageItem);
                        }
                    }
                    pages.clear();
                    pages.addAll(contents);
                }
            }
        } catch (Exception e) {
            PageContent v = new PageContent();
            pages.add(v);
        }
        return pages;
    }

    /**
     * Fills pages greedily. remainingHeight starts at pageHeight, or half of it for a preview
     * chapter. Every line subtracts its paint's text size and then a spacing, and once the height
     * reaches zero or below, the collected lines become a page. The title is laid out first with
     * titlePaint, then one file line per paragraph with textPaint. paragraphStartIndex counts the
     * title lines in the pending page and becomes its startLine.
     */
    private List<PageContent> readPages(BookChapter chapterItem, BufferedReader reader) {
        ArrayList<PageContent> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        String paragraph_str;
        int paragraphStartIndex = 0;
        int remainingHeight;
        if (chapterItem.is_preview==0){
            remainingHeight = pageHeight;
        }else {
            remainingHeight = pageHeight / 2;
        }
        paragraph_str = chapterItem.getChapter_title();
        boolean is_chapter_title = true;


        try {
            // The book's opening chapter (display_order 0 and no previous chapter) starts with a
            // lineCount 1 cover page. That is why the preview limits below allow two pages for it
            // and one for any other chapter.
            if (chapterItem.display_order==0 && chapterItem.last_chapter==0){
                if (pages.size() == 0) {
                    PageContent v = newPageItem(chapterItem.getChapter_id(), pages.size(), 1);
                    pages.add(v);
                }
            }
            while (true) {
                if (is_chapter_title) {
                    // Only the title pass charges topPadding here; after the title, another
                    // topPadding is taken and one lineSpacing given back. For example, with
                    // topPadding 78, title size 52 and lineSpacing 39, a one-line title costs 78 +
                    // 52 + 39 + 78 − 39 = 208 px.
                    remainingHeight -=  topPadding;
                }
                if (!is_chapter_title) {
                    paragraph_str = reader.readLine();
                    if (paragraph_str == null) {
                        if (lines.size() != 0) {
                            //装载最后一页
                            PageContent v = new PageContent();
                            v.id = chapterItem.chapter_id;
                            v.pageNumber = pages.size();
                            v.title = TextFormat.passThrough(chapterItem.getChapter_title(), context);
                            v.lines = new ArrayList<>(lines);
                            v.startLine = paragraphStartIndex;
                            if (chapterItem.is_preview==0){

                                // For a full chapter, a tail that fills less than half a page and
                                // carries no title lines joins the previous page instead of
                                // standing alone: with pageHeight 1800, a remainingHeight above
                                // 900 merges it. Either way, the chapter's final page gets
                                // isSelected.
                                if (remainingHeight>pageHeight/2&&paragraphStartIndex<=0&&!TextUtils.isEmpty(chapterItem.getChapter_title())){
                                    PageContent s = pages.get(pages.size() - 1);
                                    s.isSelected = true;
                                    s.lines.addAll(lines);
                                }else {
                                    v.isSelected = true;
                                    pages.add(v);
                                }
                                lines.clear();
                                break;
                            }

                            // A preview chapter keeps its tail only while under its page limit:
                            // two pages for the opening chapter, one for any other.
                            if (chapterItem.display_order==0&&chapterItem.last_chapter==0){
                                if (pages.size()<2){
                                    pages.add(v);
                                    lines.clear();
                                }
                            }else {
                                if (pages.size() < 1) {
                                    pages.add(v);
                                    lines.clear();
                                }
                            }
                            break;
                        } else {
                            // With no pending lines, the page added last becomes the chapter's
                            // final page.
                            if (chapterItem.is_preview==0){
                                pages.get(pages.size()-1).isSelected = true;
                            }
                            break;
                        }

                    }
                }
                paragraph_str = TextFormat.passThrough(paragraph_str,activity);
                if (!is_chapter_title) {
                    if (!useSerifFont){
                        // Outside word mode, control characters are removed and full-width spaces
                        // turned into plain ones. A paragraph left empty is then skipped and costs
                        // no height.
                        paragraph_str = paragraph_str.replaceAll("\\f", "").replaceAll("\\n", "").replaceAll("\\r", "")
                                .replaceAll("\\v", "").replaceAll("\\t", "").replaceAll(String.valueOf('　'), " ");
                    }
                    if (paragraph_str.equals("")) {
                        continue;
                    }
                    if (!useSerifFont){
                        // The paragraph is trimmed, indented with two full-width spaces, ended
                        // with a newline and converted to full width.
                        paragraph_str = TextFormat.trimFullWidthSpaces(paragraph_str);
                        paragraph_str = TextFormat.toFullWidth(String.valueOf('　') + '　' + paragraph_str+'\n');
                    }
                }
                int breakIndex = -1;
                boolean  forceBreakLine = true;

                while (paragraph_str.length() > 0) {
                    // Each line costs its paint's text size before it is measured. If that leaves
                    // no room, the pending lines become a page, the height resets, and the same
                    // text is retried on the new page.
                    remainingHeight = (int) (remainingHeight - (is_chapter_title ? titlePaint.getTextSize() :  textPaint.getTextSize()));
                    if (remainingHeight <= 0) {
                        PageContent v = new PageContent();
                        v.id = chapterItem.chapter_id;
                        v.pageNumber = pages.size();
                        v.title = TextFormat.passThrough(chapterItem.getChapter_title(), activity);
                        v.lines = new ArrayList<>(lines);
                        v.startLine = paragraphStartIndex;
                        pages.add(v);
                        lines.clear();
                        // A preview chapter stops at its page limit, so only its first page or two
                        // are ever laid out.
                        if (chapterItem.is_preview==0){
                            remainingHeight = pageHeight;
                        }else {
                            if (chapterItem.display_order==0&&chapterItem.last_chapter==0){
                                if (pages.size()>=2){
                                    return pages;
                                }
                            }else {
                                if (pages.size()>=1){
                                    return pages;
                                }
                            }
                        }
                        // The new page starts with no title lines.
                        paragraphStartIndex = 0;
                        continue;
                    }

                    // breakText returns how many leading characters fit within contentWidth.
                    breakIndex = is_chapter_title ? titlePaint.breakText(paragraph_str, forceBreakLine, contentWidth, null) : textPaint.breakText(paragraph_str, forceBreakLine, contentWidth, null);
                    String line = paragraph_str.substring(0, breakIndex);

                    // A lone newline left over from the indented form ends the paragraph without
                    // adding a line or charging spacing.
                    if (line.equals("\n")){
                        paragraph_str = "";
                    }else {
                        String remainingText = paragraph_str.substring(breakIndex);
                        // Word mode: if text remains and the line does not end in a space, the
                        // break moves back to just after the last space, so "the quick bro"
                        // becomes "the quick " and "bro" carries over. A line whose only space is
                        // at index 0, or that has none, stays as cut.
                        if (useSerifFont && remainingText.length()!=0 && !line.endsWith(" ")){
                            //按单词断行，退到最后一个空格之后
                            int spaceIndex = line.lastIndexOf(" ");
                            if (spaceIndex>0){
                                line = paragraph_str.substring(0,spaceIndex+1);
                                breakIndex = spaceIndex+1;
                            }
                            lines.add(line);
                            paragraph_str = paragraph_str.substring(breakIndex);
                        }else if (!TextFormat.startsWithPunctuation(remainingText)) {
                            lines.add(line);
                            paragraph_str = paragraph_str.substring(breakIndex);
                        } else {
                            if (breakIndex - 1 > 0) {
                                int pos = breakIndex - 1;
                                line = paragraph_str.substring(0, pos);
                                breakIndex = pos;
                            }

                            lines.add(line);
                            paragraph_str = paragraph_str.substring(breakIndex);
                        }

                        if (is_chapter_title) {
                            paragraphStartIndex++;
                        }
                        // Each line also costs lineSpacing for a title line or paragraphSpacing
                        // for a body line.
                        remainingHeight = remainingHeight - (is_chapter_title ?  lineSpacing : paragraphSpacing);
                    }

                }
                if (!is_chapter_title&&lines.size()!=0) {

                    // After a body paragraph, titleGap is charged and one paragraphSpacing given
                    // back; word mode gives back one more. With 60 and 30, that nets 30 px per
                    // paragraph normally and 0 in word mode.
                    remainingHeight = remainingHeight - titleGap+paragraphSpacing;
                }
                if (is_chapter_title) {
                    is_chapter_title = false;
                    remainingHeight = remainingHeight - topPadding + lineSpacing;
                }else if (useSerifFont){
                    remainingHeight = remainingHeight+paragraphSpacing;
                }

            }
        } catch (Exception e) {
            // On an error, the message goes to TipUtils and the pages built so far are returned;
            // the finally block closes the reader in every case.
            TipUtils.consumeMessage("read_error_loadPages",e.getMessage());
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
     * Builds a page with no text. startLine -1 keeps it out of title display in updateTitle, and
     * for lineCount 3, isLastPage is set at random with even odds.
     */
    public PageContent newPageItem(long chapterId, int position, int lineCount) {
        PageContent pageItem = new PageContent();
        pageItem.id = chapterId;
        pageItem.lineCount = lineCount;
        pageItem.pageNumber = position;
        pageItem.title = "";
        pageItem.startLine = -1;
        if (lineCount == 3){
            double v = Math.random();
            pageItem.isLastPage =v<0.5;
        }
        return pageItem;
    }
    /**
     * 标记当前章节已读
     */
    private void markRead(BookChapter chapterItem) {
        // Only chapters with is_read 0 are saved, so later binds of the same chapter do no
        // database work.
        if (chapterItem != null && (chapterItem.is_read == 0)) {
            chapterItem.is_read = 1;
            BookDbHelper.save(chapterItem, BookChapter.class);

            saveReadHistory(chapterItem);
        }

    }

    private void saveReadHistory(BookChapter chapterItem) {
        // Books whose ids are at or above LOCAL_BOOK_ID_START get no read-history entry.
        if (book.book_id < AppConfig.LOCAL_BOOK_ID_START){
            ReadHistory.addReadHistory(activity, 1, this.book.book_id,
                    chapterItem.chapter_id);
        }
    }

    /**
     * 保存进度
     */
    public void saveProgress(PageContent item) {
        // Stores the book's current chapter and the reading offset, posts a ReadingRecordEvent and
        // hands the chapter to ReaderLauncher. If ReaderLauncher has no chapter for item, the
        // existing currentChapter is stored instead.
        if (item==null || book == null){
            return;
        }

        BookChapter chapterItem = ReaderLauncher.getInstance().getChapter(item.id);
        if (chapterItem!=null){
            currentChapter = chapterItem;
        }
        book.is_read = 1;
        book.isRecommend = false;
        book.current_chapter_id = currentChapter.chapter_id;
        book.current_chapter_displayOrder = currentChapter.display_order;
        BookDbHelper.save(book, Book.class);

        // The offset stays 0 on a chapter's first item and on a failed-load item. Otherwise it is
        // where the page's text first occurs in the chapter text joined from its pages; a non-text
        // item uses the nearest text page before it. For example, chapter text "AAAABBBB" and page
        // text "BBBB" give 4, and text that is not found gives -1.
        int pagePos = 0;
        //记录当前章节的位置
        if(item.pageNumber != 0 && item.lineCount != 4){
            List<PageContent> pageItems = pagesOfChapter(item);
            if(pageItems!=null&&!pageItems.isEmpty()){
                String chapterStr = ReaderLauncher.getInstance().joinPageText(pageItems);
                if (!TextUtils.isEmpty(chapterStr)){
                    PageContent lastPage = null;
                    if(item.lineCount != 0){
                        for (int i = item.pageNumber - 1; i >= 0; i--) {
                            if(pageItems.get(i).lineCount == 0){
                                lastPage = pageItems.get(i);
                                break;
                            }
                        }
                    }else{
                        lastPage = item;
                    }
                    if(lastPage != null){
                        String richText = lastPage.getText();
                        if(!TextUtils.isEmpty(richText)){
                            pagePos = chapterStr.indexOf(richText);
                        }
                    }
                }
            }
        }
        currentChapter.PagePos = pagePos;
        BookDbHelper.save(currentChapter, BookChapter.class);
        EventBus.getDefault().post(new ReadingRecordEvent(1, book));
        ReaderLauncher.getInstance().currentChapter = currentChapter;
    }

    /**
     * Assumes the chapter's pages sit together in data. The result is a sub-list view of data, so
     * it should be used before data changes again.
     */
    public List<PageContent> pagesOfChapter(PageContent item) {
        int pos1 = data.indexOf(item);
        int pos2 = data.lastIndexOf(item);
        if (pos1 != -1 && pos2 != -1){
            return data.subList(pos1, pos2+1);
        }
        return null;
    }


    ///////////////////////////////////翻页/////////////////////////////////////////
    /**
     * 加载上一章
     */
    public void loadPreviousChapter(final boolean resize, final boolean reload_image, final boolean replace_ad) {
        // activity.isPaused is set for the whole call and cleared on every exit, including inside
        // the load callback, so a call made while a load is running returns at once. Loaded pages
        // go to the front of data. The list then scrolls to posAfter, the item that was first
        // before, and moves up 5 px, or nearly a page with reload_image, bringing the end of the
        // previous chapter into view.
        if (activity.isPaused) {
            return;
        }
        activity.isPaused = true;
        if (currentChapter==null || data.isEmpty()){
            activity.isPaused = false;
            return;
        }
        // Holds the last visible position; the start-of-book tip shows only when this is 0 and the
        // call is not a resize.
        int firstVisibleItemPosition = activity.layoutManager.findLastVisibleItemPosition();
        final long last_chapter_id = (currentChapter !=null)?currentChapter.last_chapter:0;

        if (last_chapter_id==0) {
            activity.isPaused = false;
            if (firstVisibleItemPosition==0&&!resize){
                TipUtils.showErrorTip(context,ResourceUtils.getString(context,R.string.ReadActivity_startpage));
            }
            return;
        }
        final BookChapter chapterItem = ReaderLauncher.getInstance().getChapter(last_chapter_id);
        if (chapterItem==null){
            activity.isPaused = false;
            TipUtils.showErrorTip(context, ResourceUtils.getString(context,(NetworkUtils.isNetworkAvailable(context)?R.string.chapterupdateing:R.string.splashactivity_nonet)));
            return;
        }
        // When the previous chapter is already in data, nothing is loaded: the list only refreshes
        // and, on resize, jumps to that chapter's first page.
        if (data.contains(new PageContent(last_chapter_id))){
            activity.isPaused = false;
            notifyDataSetChanged();
            if (resize){
                activity.layoutManager.scrollToPositionWithOffset(data.indexOf(new PageContent(last_chapter_id)), 0);
            }
            updateCurrentChapter(true, resize, chapterItem, last_chapter_id);
        } else {
            // The scroll-preserving loaders below set this flag to false instead.
            AppConfig.USE_RECHARGE_DEFAULT = true;

            ReaderLauncher.loadChapter(chapterItem, new ReaderLauncher.ChapterLoadCallback() {
                @Override
                public void finish(boolean isLoadSuccess) {
                    // A failed load inserts one lineCount 4 item, which offers the try text, and
                    // posAfter stays 1 for it.
                    int posAfter = 1;
                    if (isLoadSuccess) {
                        List<PageContent> pages = loadPages(chapterItem, replace_ad);
                        posAfter = pages.size();
                        data.addAll(0, pages);
                    } else {
                        PageContent v = newPageItem(chapterItem.chapter_id, 0, 4);
                        data.add(0, v);
                    }
                    notifyDataSetChanged();
                    if (!resize) {
                        activity.layoutManager.scrollToPositionWithOffset(posAfter, 0);
                        if (reload_image){
                            int pos = pageHeight - ImageUtils.dpToPx(activity, 30);
                            activity.recyclerView.smoothScrollBy(0, -pos);
                        }else {
                            activity.recyclerView.smoothScrollBy(0, -5);
                        }
                    } else {
                        // On resize, the view jumps to the top of the newly added chapter.
                        activity.layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                    updateCurrentChapter(true, resize, chapterItem, last_chapter_id);
                    activity.isPaused = false;
                }
            });
        }
    }


    /**
     * 加载下一章
     */
    public void loadNextChapter(final boolean resize, final boolean reload_image, final boolean replace_ad) {
        // Works like loadPreviousChapter, guarded by activity.isRecommendFailed, but appends the
        // pages instead. When there is no next chapter, the book-end recommendation opens once the
        // final item is the last visible one.
        if (activity.isRecommendFailed) {
            return;
        }
        activity.isRecommendFailed = true;
        if (currentChapter==null || data.isEmpty()){
            activity.isRecommendFailed = false;
            return;
        }
        int firstVisibleItemPosition = activity.layoutManager.findLastVisibleItemPosition();
        final long next_chapter_id = (currentChapter !=null)?currentChapter.next_chapter:0;

        if (next_chapter_id==0) {
            activity.isRecommendFailed = false;
            if (firstVisibleItemPosition==data.size()-1&&!resize){
                activity.openBookEndRecommend(false);
            }
            return;
        }
        final BookChapter chapterItem = ReaderLauncher.getInstance().getChapter(next_chapter_id);
        if (chapterItem==null){
            activity.isRecommendFailed = false;
            TipUtils.showErrorTip(context,ResourceUtils.getString(context, (NetworkUtils.isNetworkAvailable(context)?R.string.chapterupdateing:R.string.splashactivity_nonet)));
            return;
        }

        if (data.contains(new PageContent(next_chapter_id))){

            activity.isRecommendFailed = false;
            notifyDataSetChanged();
            if (resize){
                activity.layoutManager.scrollToPositionWithOffset(data.indexOf(new PageContent(next_chapter_id)), 0);
            }
            updateCurrentChapter(false, resize, chapterItem, next_chapter_id);
        } else {
            AppConfig.USE_RECHARGE_DEFAULT = true;

            ReaderLauncher.loadChapter(chapterItem, new ReaderLauncher.ChapterLoadCallback() {
                @Override
                public void finish(boolean isLoadSuccess) {

                    int  posAfter;
                    if (isLoadSuccess) {
                        List<PageContent> pages = loadPages(chapterItem, replace_ad);
                        posAfter= pages.size();
                        data.addAll(pages);
                    } else {
                        PageContent v = newPageItem(chapterItem.chapter_id, 0, 4);
                        data.add(v);
                        posAfter=1;
                    }
                    // The item just before the new chapter's first page changes; the new pages are
                    // inserted after it.
                    int firstNew = data.indexOf(new PageContent(next_chapter_id));
                    notifyItemChanged(firstNew-1);
                    notifyItemRangeInserted(firstNew, posAfter);

                    // Without resize, the list moves down 5 px, or nearly a page with
                    // reload_image, into the new chapter; with resize it jumps to that chapter's
                    // first page.
                    if (!resize) {
                        if (reload_image){
                            int pos = pageHeight - ImageUtils.dpToPx(activity, 30);
                            activity.recyclerView.smoothScrollBy(0, pos);
                        }else {
                            activity.recyclerView.smoothScrollBy(0, 5);
                        }

                    } else {
                        activity.layoutManager.scrollToPositionWithOffset(data.indexOf(new PageContent(next_chapter_id)), 0);
                    }
                    updateCurrentChapter(false, resize, chapterItem, next_chapter_id);
                    activity.isRecommendFailed = false;
                }
            });
        }
    }

    /**
     * When the chapter is already current, only the title is refreshed. Otherwise pageController
     * gets the old and new chapter ids, currentChapter changes, and the seek bar follows.
     * currentItem moves to the new chapter's last page when going back without resize, and to its
     * first page in every other case.
     */
    private void updateCurrentChapter(boolean isLoadPre, boolean resize, BookChapter chapter, long chapter_id) {

        int pageIndex = data.indexOf(new PageContent(chapter_id));
        if (isLoadPre) {
            if (currentChapter.chapter_id != chapter.chapter_id) {
                if(activity != null && activity.pageController != null){
                    activity.pageController.updateChapter(chapter,currentChapter == null ? 0:currentChapter.chapter_id,chapter == null ? 0 : chapter.chapter_id);
                }
                currentChapter = chapter;
                if (!resize) {
                    //定位到该章节的最后一页
                    int lastIndex = data.lastIndexOf(new PageContent(chapter_id));
                    if (lastIndex != -1) {
                        currentItem = data.get(lastIndex);
                    }
                } else {
                    //resize定位到最前面
                    if (pageIndex != -1) {
                        currentItem = data.get(pageIndex);
                    }
                }
                activity.updateSeekBarProgress(chapter); //更新章节进度条
            }
        } else {
            //定位到本章节
            if (currentChapter.chapter_id != chapter.chapter_id) {
                if(activity != null && activity.pageController != null){
                    activity.pageController.updateChapter(chapter,currentChapter == null ? 0:currentChapter.chapter_id,chapter == null ? 0 : chapter.chapter_id);
                }
                currentChapter = chapter;
                if (pageIndex != -1) {
                    currentItem = data.get(pageIndex);
                }
                activity.updateSeekBarProgress(chapter); //更新章节进度条
            }
        }
        updateTitle(null);
    }

    /**
     * Preloads the previous chapter while keeping the visible content still. It returns without
     * loading when that chapter is already in data, is unknown, or is a preview chapter while the
     * AUTOBUY preference is on. Prepending shifts every position by posAfter, so the scroll target
     * adds posAfter to the first visible position and keeps its top: 5 new pages with first
     * visible 2 at top -120 scroll to position 7 at -120.
     */
    public void loadPreviousChapterAndScroll(final boolean jumpToIndex, final int jumpChapterPos, final boolean reload_image) {
        if (activity.isPaused) {
            return;
        }
        activity.isPaused = true;
        if (currentChapter==null || currentChapter.last_chapter==0 || data.isEmpty()){
            activity.isPaused = false;
            return;
        }
        final long last_chapter_id = currentChapter.last_chapter;

        //查询位置
        if (data.contains(new PageContent(last_chapter_id))){
            activity.isPaused = false;
            return;
        }

        AppConfig.USE_RECHARGE_DEFAULT = false;
        final BookChapter chapter = ReaderLauncher.getInstance().getChapter(last_chapter_id);
        if (chapter==null){
            activity.isPaused = false;
            TipUtils.showErrorTip(context,ResourceUtils.getString(context, (NetworkUtils.isNetworkAvailable(context)?R.string.chapterupdateing:R.string.splashactivity_nonet)));
            return;
        }

        if (chapter.is_preview==1 && PrefsUtils.getBoolean(DalsatoApplication.instance, "AUTOBUY",false)){
            activity.isPaused = false;
            return;
        }
        ReaderLauncher.loadChapter(chapter, new ReaderLauncher.ChapterLoadCallback() {
            @Override
            public void finish(boolean isLoadSuccess) {
                int  posAfter = 1;
                if (isLoadSuccess) {
                    List<PageContent> pages = loadPages(chapter, reload_image);
                    posAfter= pages.size();
                    data.addAll(0,pages);
                } else {
                    PageContent v = newPageItem(chapter.chapter_id, 0, 4);
                    data.add(0, v);
                }
                notifyDataSetChanged();


                int firstVisibleIndex = activity.layoutManager.findFirstVisibleItemPosition();
                View secondItem = activity.layoutManager.getChildAt(0);
               if (jumpToIndex){
                   // jumpChapterPos counts from the start of the old data, so adding posAfter
                   // lands on the same item after the prepend.
                   activity.layoutManager.scrollToPositionWithOffset(posAfter+jumpChapterPos, 0);
               }else {
                   activity.layoutManager.scrollToPositionWithOffset(posAfter+firstVisibleIndex, secondItem== null? 0:secondItem.getTop());
               }

                activity.isPaused = false;
            }
        });

    }

    /**
     * Appending leaves earlier positions unchanged. The first visible position and its top are
     * read before the append and restored unless jumpToIndex is set. currentChapter is not changed
     * here.
     */
    public void loadNextChapterAndScroll(final boolean jumpToIndex, final int jumpChapterPos,final boolean reload_image) {
        if (activity.isRecommendFailed) {
            return;
        }
        activity.isRecommendFailed = true;
        if (currentChapter==null || currentChapter.next_chapter==0 || data.isEmpty()){
            activity.isRecommendFailed = false;
            return;
        }
        final BookChapter lastItem = currentChapter;
        final long next_chapter_id = lastItem.next_chapter;

        //查询位置
        if (data.contains(new PageContent(next_chapter_id))){
            activity.isRecommendFailed = false;
            return;
        }

        AppConfig.USE_RECHARGE_DEFAULT = false;
        final BookChapter chapter = ReaderLauncher.getInstance().getChapter(next_chapter_id);
        if (chapter==null){
            activity.isRecommendFailed = false;
            TipUtils.showErrorTip(context,ResourceUtils.getString(context, (NetworkUtils.isNetworkAvailable(context)?R.string.chapterupdateing:R.string.splashactivity_nonet)));
            return;
        }
        if (chapter.is_preview==1 && PrefsUtils.getBoolean(DalsatoApplication.instance, "AUTOBUY",false)){
            activity.isRecommendFailed = false;
            return;
        }
        ReaderLauncher.loadChapter(chapter, new ReaderLauncher.ChapterLoadCallback() {
            @Override
            public void finish(boolean isLoadSuccess) {


                int firstVisibleIndex = activity.layoutManager.findFirstVisibleItemPosition();
                View secondItem = activity.layoutManager.getChildAt(0);

                int  posAfter;
                if (isLoadSuccess) {
                    List<PageContent> pages = loadPages(chapter, reload_image);
                    posAfter= pages.size();
                    data.addAll(pages);
                } else {
                    PageContent v = newPageItem(chapter.chapter_id, 0, 4);
                    data.add(v);
                    posAfter=1;
                }
                // lastItem is the chapter that was current when the call began, so this finds the
                // first item of the chapter just appended.
                int firstNew = data.indexOf(new PageContent(lastItem.next_chapter));
                notifyItemChanged(firstNew-1);
                notifyItemRangeInserted(firstNew, posAfter);

                if (!jumpToIndex){
                    activity.layoutManager.scrollToPositionWithOffset(firstVisibleIndex, secondItem== null? 0:secondItem.getTop());
                }
                activity.isRecommendFailed = false;
            }
        });
    }

    private void bindRecharge(ReadBookVerAdapter.ViewHolder holder, ViewHolderRecharge rechargeHolder) {
    }

    /**
     * The matching binding class sets the annotated fields from this row's views. Each list keeps
     * the order of its ids, and the adapter reads the lists by those indexes.
     */
    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_readbook_ver_layout)
        FrameLayout itemFrameLayout;

        @BindViews({R.id.item_readbook_ver_content_layout_title,
                R.id.item_readbook_ver_content_layout_content})
        List<TextView> contentTexts;

        @BindView(R.id.item_readbook_ver_content_layout)
        RelativeLayout contentLayout;

        @BindView(R.id.item_readbook_ver_content_layout_purchase)
        View purchaseLayout;

        @BindView(R.id.read_recharge_root_layout)
        View rechargeLayout;

        @BindView(R.id.book_author_layout)
        LinearLayout bottomAuthorLayout;

        @BindView(R.id.book_author_line)
        View bottomAuthorLine;

        @BindView(R.id.book_author_image)
        RoundImageView bottomAuthorImage;
        @BindViews({R.id.book_author_name,
                R.id.book_author_title,
                R.id.book_author_content})
        List<TextView> bottomAuthorTexts;

        @BindView(R.id.book_bottom_first_line)
        View bottomRewardLine;
        @BindViews({R.id.book_bottom_reward_layout,
                R.id.book_bottom_comment_layout})
        List<LinearLayout> bottomRewardLayouts;

        @BindViews({R.id.book_bottom_reward_top_tv,
                R.id.book_bottom_reward_bottom_tv,
                R.id.book_bottom_comment_top_tv,
                R.id.book_bottom_comment_bottom_tv})
        List<TextView> bottomRewardTexts;

        @BindView(R.id.item_readbook_ver_first_page_layout)
        FrameLayout firstPageLayout;

        @BindView(R.id.item_readbook_ver_first_page_cover)
        ImageView firstCoverImage;

        @BindView(R.id.item_readbook_ver_first_page_author_line)
        View firstAuthorLine;
        @BindView(R.id.item_readbook_ver_first_page_author_note_layout)
        LinearLayout firstAuthorNoteLayout;
        @BindViews({R.id.item_readbook_ver_first_page_book_name,
                R.id.item_readbook_ver_first_page_author_note1,
                R.id.item_readbook_ver_first_page_author_note2,
                R.id.item_readbook_ver_first_page_author_note3})
        List<TextView> firstAuthorTexts;

        /**
         * position is set by the last bindItem. chapter keeps its previous value when
         * ReaderLauncher has no chapter for the bound page.
         */
        public int position;
        public BookChapter chapter;

        public ViewHolderPurchase purchaseHolder;
        public ViewHolderRecharge rechargeHolder;

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Created on first use with the chapter and position current at that moment, then reused;
         * bindItem and bindContent refresh its position and chapter.
         */
        public ViewHolderPurchase getPurchaseHolder() {
            if (purchaseHolder == null) {
                purchaseHolder = new ViewHolderPurchase(activity, activity.pageController, purchaseLayout,chapter,null);
                purchaseHolder.adapterPurchaseListener = actionListener;
                purchaseHolder.chapterPosition = position;
            }
            return purchaseHolder;
        }

        /**
         * Created on first use and then reused; its chapterIndex is the position at creation.
         */
        public ViewHolderRecharge getRechargeHolder() {
            if (rechargeHolder == null) {
                rechargeHolder = new ViewHolderRecharge(activity, rechargeLayout, activity.pageController, null);
                rechargeHolder.chapterBuyCallback = actionListener;
                rechargeHolder.chapterIndex = position;
            }
            return rechargeHolder;
        }


        public BasePageLoader.CoinRefreshListener walletListener = this::onWalletUpdated;

        /**
         * Wallet refresh: a known balance below this chapter's price makes pageView report the
         * page loaded; any other balance updates the balance text on the UI thread.
         */
        private void onWalletUpdated(ChapterUserWallet userWallet){
            if (userWallet==null)return;
            if (activity.pageView != null && userWallet.getTotalRemainReal()>=0 && userWallet.getTotalRemainReal() < getPurchaseHolder().chapter.getChapterCoinPriceReal()) {
                activity.pageView.onPageLoaded(true);
            }else {
                context.runOnUiThread(() -> showBalance(userWallet));
            }


        }
        private void showBalance(ChapterUserWallet userWallet){

            getPurchaseHolder().myBalanceTv.setText(userWallet.totalRemain + " Coins");
        }

        @OnClick({R.id.book_bottom_reward_layout,
                R.id.book_bottom_comment_layout,
                R.id.item_readbook_ver_try_text})
        public void onViewClicked(View view) {
            // Clicks are ignored until a listener is set and the row has a chapter. After that, a
            // click is handled only when it comes more than 400 ms after the last accepted click
            // on any row.
            if (actionListener == null || chapter == null) return;

            long time = System.currentTimeMillis();
            if (time - lastClickTime > 400) {
                lastClickTime = time;
                switch (view.getId()) {
                    case R.id.activity_read_purchase_one:
                        actionListener.onPurchase(1, position, chapter);
                        break;
                    case R.id.activity_read_purchase_some:
                        actionListener.onPurchase(2, position, chapter);
                        break;
                    case R.id.book_bottom_reward_layout:
                        // Progress is saved for this row's page before the reward or comment
                        // screen opens.
                        saveProgress(data.get(position));
                        actionListener.onReward(position, chapter);
                        break;
                    case R.id.book_bottom_comment_layout:
                        saveProgress(data.get(position));
                        actionListener.onComment(position, chapter);
                        break;
                    case R.id.item_readbook_ver_try_text:
                        //点击试读
                        activity.loadChapter(currentChapter,false,false,true);
                        break;
                }
            }
        }
    }

    /**
     * The purchase holder and the recharge holder of every row get the same listener as this
     * adapter.
     */
    public interface OnChapterActionListener {
        /**
         * 购买
         */
        void onPurchase(int type, int chapterIndex, BookChapter chapter);

        /**
         * 打赏
         */
        void onReward(int chapterIndex, BookChapter chapter);

        /**
         * 评论
         */
        void onComment(int chapterIndex, BookChapter chapter);
    }

}
