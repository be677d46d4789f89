/*
 * Assigns each view field of BookRecommendPopDialog by looking up its id in the given root view,
 * and clears the same fields again in unbind. Each lookup uses ButterKnife's required-view
 * helpers, which throw when an id is absent or the view has the wrong type, so a layout mismatch
 * fails when the binding is created rather than later. The target reference doubles as the flag
 * that tells whether the bindings are still live.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.viewpager.ViewPager;

public class BookRecommendPopDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields were assigned; null once unbind has run.
     */
    private BookRecommendPopDialog target;

    /**
     * The view must contain every id used below; the string argument names the field in the error
     * raised for a missing view.
     */
    public BookRecommendPopDialog_ViewBinding(BookRecommendPopDialog bookRecommendPopDialog, View view) {
        this.target = bookRecommendPopDialog;
        bookRecommendPopDialog.contentLayout = Utils.findRequiredViewAsType(view, R.id.book_recommend_pop_content_layout, "field 'contentLayout'", LinearLayout.class);
        bookRecommendPopDialog.topLayout = Utils.findRequiredViewAsType(view, R.id.book_recommend_pop_top_layout, "field 'topLayout'", FrameLayout.class);
        bookRecommendPopDialog.topBookNameTv = Utils.findRequiredViewAsType(view, R.id.book_recommend_pop_top_book_name, "field 'topBookNameTv'", TextView.class);
        bookRecommendPopDialog.topCloseIv = Utils.findRequiredViewAsType(view, R.id.book_recommend_pop_top_close, "field 'topCloseIv'", ImageView.class);
        bookRecommendPopDialog.contentNestedScrollView = Utils.findRequiredViewAsType(view, R.id.book_recommend_pop_content_scrollview, "field 'contentNestedScrollView'", NestedScrollView.class);
        bookRecommendPopDialog.contentNestedLinearLayout = Utils.findRequiredViewAsType(view, R.id.book_recommend_pop_scrollview_child_layout, "field 'contentNestedLinearLayout'", LinearLayout.class);
        bookRecommendPopDialog.topViewPager = Utils.findRequiredViewAsType(view, R.id.book_recommend_pop_top_viewpager, "field 'topViewPager'", ViewPager.class);
        bookRecommendPopDialog.bottomViewPager = Utils.findRequiredViewAsType(view, R.id.book_recommend_pop_bottom_viewpager, "field 'bottomViewPager'", ViewPager.class);
        bookRecommendPopDialog.activityBookInfoLinearBottom = Utils.findRequiredViewAsType(view, R.id.activity_book_info_linear_bottom, "field 'activityBookInfoLinearBottom'", LinearLayout.class);
        // The field is declared as View, so no type check is needed and the untyped lookup is
        // used.
        bookRecommendPopDialog.addShelfLayout = Utils.findRequiredView(view, R.id.activity_Book_info_add_shelf_layout, "field 'addShelfLayout'");
        bookRecommendPopDialog.addShelfImageView = Utils.findRequiredViewAsType(view, R.id.activity_Book_info_add_shelf_img, "field 'addShelfImageView'", ImageView.class);
        bookRecommendPopDialog.addShelfTitleTextView = Utils.findRequiredViewAsType(view, R.id.activity_Book_info_add_shelf_tv, "field 'addShelfTitleTextView'", TextView.class);
        bookRecommendPopDialog.startReadLayout = Utils.findRequiredViewAsType(view, R.id.activity_Book_info_start_read_layout, "field 'startReadLayout'", FrameLayout.class);
        bookRecommendPopDialog.startReadTextView = Utils.findRequiredViewAsType(view, R.id.activity_Book_info_start_read, "field 'startReadTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BookRecommendPopDialog bookRecommendPopDialog = this.target;
        if (bookRecommendPopDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a later unbind call detects the earlier one; every
        // field set in the constructor is then reset to null.
        this.target = null;
        bookRecommendPopDialog.contentLayout = null;
        bookRecommendPopDialog.topLayout = null;
        bookRecommendPopDialog.topBookNameTv = null;
        bookRecommendPopDialog.topCloseIv = null;
        bookRecommendPopDialog.contentNestedScrollView = null;
        bookRecommendPopDialog.contentNestedLinearLayout = null;
        bookRecommendPopDialog.topViewPager = null;
        bookRecommendPopDialog.bottomViewPager = null;
        bookRecommendPopDialog.activityBookInfoLinearBottom = null;
        bookRecommendPopDialog.addShelfLayout = null;
        bookRecommendPopDialog.addShelfImageView = null;
        bookRecommendPopDialog.addShelfTitleTextView = null;
        bookRecommendPopDialog.startReadLayout = null;
        bookRecommendPopDialog.startReadTextView = null;
    }
}
