/*
 * ButterKnife binding that fills the four view fields of BookRecommendPopBottomLayout from a
 * source view and clears them on unbind.
 */
package com.dalsato.story.ui.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class BookRecommendPopBottomLayout_ViewBinding implements Unbinder {
  private BookRecommendPopBottomLayout target;

  public BookRecommendPopBottomLayout_ViewBinding(BookRecommendPopBottomLayout target) {
    // The layout serves as its own source because it holds these child views.
    this(target, target);
  }

  public BookRecommendPopBottomLayout_ViewBinding(BookRecommendPopBottomLayout target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.tagListHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_bottom_tag_list_scroll_view, "field 'tagListHorizontalScrollView'", HorizontalScrollView.class);
    target.tagListScrollContentLayout = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_bottom_tag_list_scroll_content_layout, "field 'tagListScrollContentLayout'", LinearLayout.class);
    target.chapterTitleTv = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_bottom_chapter_title, "field 'chapterTitleTv'", TextView.class);
    target.chapterContentTv = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_bottom_chapter_content, "field 'chapterContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BookRecommendPopBottomLayout target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagListHorizontalScrollView = null;
    target.tagListScrollContentLayout = null;
    target.chapterTitleTv = null;
    target.chapterContentTv = null;
  }
}
