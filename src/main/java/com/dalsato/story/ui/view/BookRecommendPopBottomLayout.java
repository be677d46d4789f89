/*
 * Bottom section of a book recommendation popup that shows the book's tags as a horizontal row and
 * the text of its first chapter. ButterKnife binds the views after inflation. setData supplies the
 * bean, loadChapter fetches the chapter through ApiClient, and onAttachedToWindow rebuilds the
 * tags and theme colors on every attach. Chapter text is kept in fields so a later attach shows it
 * again without another request.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.BookRecommendPopBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.ThemeUtils;

import org.json.JSONObject;

/**
 * @desc 书籍推荐 到底页面布局
 */

public class BookRecommendPopBottomLayout extends LinearLayout {

    @BindView(R.id.book_recommend_pop_bottom_tag_list_scroll_view)
    HorizontalScrollView tagListHorizontalScrollView;
    @BindView(R.id.book_recommend_pop_bottom_tag_list_scroll_content_layout)
    LinearLayout tagListScrollContentLayout;

    @BindView(R.id.book_recommend_pop_bottom_chapter_title)
    TextView chapterTitleTv;
    @BindView(R.id.book_recommend_pop_bottom_chapter_content)
    TextView chapterContentTv;

    private BookRecommendPopBean bean;
    private String chapterTitle;
    private String chapterContent;
    /**
     * Set in both the success and error callbacks; once set, loadChapter never sends again, so a
     * failed request is not retried.
     */
    private boolean loaded;

    public BookRecommendPopBottomLayout(Context context) {
        super(context);
    }

    public BookRecommendPopBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookRecommendPopBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs the four bound ids in this layout's children, because the binding throws if any is
        // missing.
        ButterKnife.bind(this, this);
    }

    public void setData(BookRecommendPopBean bean) {
        this.bean = bean;
    }

    public void loadChapter() {
        if (bean == null) {
            return;
        }

        // is loaded
        if (loaded == true) {
            return;
        }

        if (!TextUtils.isEmpty(chapterTitle) && !TextUtils.isEmpty(chapterContent)) {
            return;
        }

        // The request params and context come from the application's current Activity, not from
        // this view's context.
        ReaderParams params = new ReaderParams(DalsatoApplication.instance.getCurrentActivity());
        params.put("book_id", bean.book_id);
        params.put("chapter_id", bean.first_chapter_id);

        ApiClient.getInstance().sendRequest(DalsatoApplication.instance.getCurrentActivity(), "/chapter/text",
                params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Set before parsing, so a malformed body still blocks a further request.
                loaded=true;
                try {
                    JSONObject resp = new JSONObject(response);
                    // optString gives an empty string for a missing key rather than throwing.
                    chapterTitle = resp.optString("chapter_title");
                    chapterContent = resp.optString("content");

                    // Null checks guard views that the binding's unbind clears.
                    if (null != chapterTitleTv) {
                        chapterTitleTv.setText(chapterTitle);
                    }
                    if (null != chapterContentTv) {
                        chapterContentTv.setText(chapterContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loaded = true;
            }
        });
    }

    //每次显示的时候，更新所有的动态属性
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Night mode is read on each attach, so a theme switch between attaches recolors the tags
        // and the text.
        boolean isDark = ThemeUtils.isNightMode(getContext());

        // Cleared first so repeated attaches do not stack duplicate tags.
        tagListScrollContentLayout.removeAllViews();
        if (null != bean && null != bean.book_tags && !bean.book_tags.isEmpty()) {
            for (int i=0; i<bean.book_tags.size(); i++) {
                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Only the first tag gets a 20dp leading margin. Every tag has an 11dp trailing
                // gap and 14dp side padding, all converted through ImageUtils.dpToPxApp.
                if (i==0) {
                    tvParams.leftMargin = ImageUtils.dpToPxApp(20);
                }
                tvParams.rightMargin = ImageUtils.dpToPxApp(11);
                tv.setLayoutParams(tvParams);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(ImageUtils.dpToPxApp(14), 0, ImageUtils.dpToPxApp(14), 0);
                tv.setTextSize(13);
                tv.setText(bean.book_tags.get(i).tab);
                if (isDark) {
                    tv.setBackgroundResource(R.drawable.book_recommend_pop_tag_item_bg_dark);
                    tv.setTextColor(Color.parseColor("#F5F6F7"));
                } else {
                    tv.setBackgroundResource(R.drawable.book_recommend_pop_tag_item_bg);
                    tv.setTextColor(Color.parseColor("#8A8B8B"));
                }
                tagListScrollContentLayout.addView(tv);
            }
            tagListHorizontalScrollView.setVisibility(VISIBLE);
        } else {
            // With no tags the whole row is GONE, freeing its height.
            tagListHorizontalScrollView.setVisibility(GONE);
        }

        // update color
        if (isDark) {
            chapterTitleTv.setTextColor(Color.parseColor("#F5F6F7"));
            chapterContentTv.setTextColor(Color.parseColor("#F5F6F7"));
        } else {
            chapterTitleTv.setTextColor(Color.parseColor("#393A3B"));
            chapterContentTv.setTextColor(Color.parseColor("#393A3B"));
        }
        // Before the chapter loads these values are null, and setText shows an empty view.
        chapterTitleTv.setText(chapterTitle);
        chapterContentTv.setText(chapterContent);
    }
}
