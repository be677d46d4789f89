package com.dalsato.story.ui.read.manager;

import com.dalsato.story.model.BookChapter;

/**
 * 阅读页点击事件，由 PageView 和阅读页上的子视图回调
 */
public interface ReadTouchListener {
    /**
     * Asked on every press. False makes PageView ignore the rest of the gesture.
     */
    boolean canTouch();

    void onCenterClick(boolean isAutoTurnings);

    void onPrevPage();

    void onNextPage(boolean ok, boolean toNext);

    /**
     * A page turn was taken back.
     */
    void onPageTurned(boolean isSuc);

    /**
     * @param type 1 buys the chapter, 2 opens the purchase dialog
     */
    void onPurchase(int type, BookChapter chapter);

    void onAdTipClick();

    void onRewardClick(BookChapter chapter);

    void onCommentClick(BookChapter chapter);
}
