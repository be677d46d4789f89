/*
 * A card header that shows one book's cover and name inside the project's ViewPager. After
 * inflation the two child views are bound and a click handler is set on the cover. A cover click
 * moves the parent pager to the page index held in this view's tag and logs an analytics event
 * with the book id. The cover and name are filled in on every attach to a window, so setData must
 * run before the view is attached.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.model.BookRecommendPopBean;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.view.viewpager.ViewPager;
import com.dalsato.story.utils.ActivityHelper;
import com.dalsato.story.utils.ThemeUtils;

import java.util.HashMap;
import java.util.Map;

public class BookRecommendPopTopLayout extends LinearLayout {
    @BindView(R.id.book_recommend_pop_top_book_cover)
    RoundImageView bookCoverIv;
    @BindView(R.id.book_recommend_pop_top_book_name)
    TextView bookNameTv;

    public BookRecommendPopTopLayout(Context context) {
        super(context);
    }

    public BookRecommendPopTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookRecommendPopTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound fields exist only after this call, and children exist only after inflation, so
        // binding cannot move to the constructors.
        ButterKnife.bind(this, this);
        this.bookCoverIv.setOnClickListener(v -> {
            onCoverClick(v);
        });
    }

    private void onCoverClick(View v) {
        // The direct parent must be the project's ViewPager and the tag must hold an Integer page
        // index; anything else throws on the cast or on unboxing.
        ViewPager pager = (ViewPager) getParent();
        int currentPager = pager.getCurrentItem();
        int toPager = (int) getTag();
        // Clicking the cover of the page already shown does nothing, and no event is logged.
        if (toPager != currentPager) {
            //切换卡片
            pager.setCurrentItem(toPager);
            //统计点击切换大图
            Map<String, Object> params = new HashMap<>();
            // Without setData the event is still sent, only without a book_id entry.
            if (data != null) {
                params.put("book_id", String.valueOf(data.book_id));
            }
            AnalyticsTracker.logEvent2(ActivityHelper.getActivity(getContext()), "book_recommend_cover_click", params);
        }
    }

    private BookRecommendPopBean data;

    public void setData(BookRecommendPopBean bean) {
        this.data = bean;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // data is dereferenced with no null check, and the text colour is chosen again on each
        // attach so it follows the current night mode.
        ImageLoader.loadImage(ActivityHelper.getActivity(getContext()), data.cover, bookCoverIv);
        bookNameTv.setText(data.name);

        if (ThemeUtils.isNightMode(getContext())) {
            bookNameTv.setTextColor(Color.parseColor("#BABBBB"));
        } else {
            bookNameTv.setTextColor(Color.parseColor("#393A3B"));
        }
    }
}
