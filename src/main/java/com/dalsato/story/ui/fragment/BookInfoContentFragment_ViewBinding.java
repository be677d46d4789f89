/*
 * Finds the book-info screen's views inside the inflated source view, stores them in fields on the
 * fragment, and routes taps on six of them to the fragment's single onBookInfoContentClick
 * handler. Those six clickable views are also kept in private fields so that unbind can detach
 * their listeners later. Build one binding per inflated view, then call unbind once when that view
 * is torn down. After unbind, every bound field on the fragment is null, and a second unbind call
 * throws.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.AutoTextView;
import com.dalsato.story.ui.view.LineBreakLayout;

public class BookInfoContentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null here marks the binding as
   * already released.
   */
  private BookInfoContentFragment fragment;

  /**
   * These six fields hold only the views that received a click listener, so unbind can detach each
   * listener; views bound solely as fragment fields need no such record.
   */
  private View descriptionBtnView;

  private View categoryLayoutView;

  private View commentMoreView;

  private View descriptionLayoutView;

  private View openVipView;

  private View writeCommentView;

  public BookInfoContentFragment_ViewBinding(final BookInfoContentFragment fragment, View source) {
    this.fragment = fragment;
    // Each findRequired call throws if the id is absent from source or, for the AsType variants,
    // if the view is not of the given class, so a layout mismatch fails here at construction
    // instead of surfacing later as a null; the quoted text only names the target in that error
    // message.
    fragment.contentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_content_layout, "field 'contentLayout'", LinearLayout.class);
    fragment.bookName = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_name, "field 'bookName'", TextView.class);
    fragment.bookAuthor = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_author, "field 'bookAuthor'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View, then cast
    // for the field and reused for the listener and the private field.
    View view = Utils.findRequiredView(source, R.id.fragment_book_info_open_vip_layout, "field 'bookOpenVipLayout' and method 'onBookInfoContentClick'");
    fragment.bookOpenVipLayout = Utils.castView(view, R.id.fragment_book_info_open_vip_layout, "field 'bookOpenVipLayout'", LinearLayoutCompat.class);
    openVipView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // dispatched, so a rapid double tap reaches onBookInfoContentClick once; the tapped view is
    // passed through, which is the handler's only way to tell the six sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onBookInfoContentClick(v);
      }
    });
    fragment.bookStatusLayout = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_tag_layout, "field 'bookStatusLayout'", LineBreakLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_book_info_description_layout, "field 'bookDescriptionLayout' and method 'onBookInfoContentClick'");
    fragment.bookDescriptionLayout = Utils.castView(view, R.id.fragment_book_info_description_layout, "field 'bookDescriptionLayout'", ConstraintLayout.class);
    descriptionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onBookInfoContentClick(v);
      }
    });
    fragment.bookDescription = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_description, "field 'bookDescription'", AutoTextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_book_info_description_btn, "field 'bookDescriptionBtn' and method 'onBookInfoContentClick'");
    fragment.bookDescriptionBtn = Utils.castView(view, R.id.fragment_book_info_description_btn, "field 'bookDescriptionBtn'", ImageView.class);
    descriptionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onBookInfoContentClick(v);
      }
    });
    fragment.bookAdLayout = Utils.findRequiredViewAsType(source, R.id.list_ad_view_layout, "field 'bookAdLayout'", FrameLayout.class);
    fragment.bookCategoryImg = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_category_img, "field 'bookCategoryImg'", ImageView.class);
    fragment.bookCategoryTitle = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_category_title, "field 'bookCategoryTitle'", TextView.class);
    fragment.fragment_book_info_book_comment_more_comments = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_comment_more_comments, "field 'fragment_book_info_book_comment_more_comments'", TextView.class);
    fragment.bookCommentTitle = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_comment_title, "field 'bookCommentTitle'", TextView.class);
    fragment.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_content_comment_recyclerview, "field 'commentRecyclerView'", RecyclerView.class);
    fragment.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_content_recommend_recyclerview, "field 'recommendRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_book_info_book_comment_more_layout, "field 'commentMoreLayout' and method 'onBookInfoContentClick'");
    fragment.commentMoreLayout = Utils.castView(view, R.id.fragment_book_info_book_comment_more_layout, "field 'commentMoreLayout'", LinearLayout.class);
    commentMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onBookInfoContentClick(v);
      }
    });
    fragment.fragmentBookInfoBookTagsLayout = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_tags_layout, "field 'fragmentBookInfoBookTagsLayout'", RecyclerView.class);
    // Bound as a plain View with no class check, so any view type under this id is accepted.
    fragment.bookUpdateTimeLayout = Utils.findRequiredView(source, R.id.book_info_update_time_layout, "field 'bookUpdateTimeLayout'");
    fragment.bookUpdateTimeTextView = Utils.findRequiredViewAsType(source, R.id.book_info_update_time, "field 'bookUpdateTimeTextView'", TextView.class);
    fragment.bookUpdateTextTextView = Utils.findRequiredViewAsType(source, R.id.book_info_update_text, "field 'bookUpdateTextTextView'", TextView.class);
    fragment.firstChapterLineView = Utils.findRequiredView(source, R.id.fragment_book_info_content_first_chapter_line, "field 'firstChapterLineView'");
    fragment.firstChapterTitleTv = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_content_first_chapter_title, "field 'firstChapterTitleTv'", TextView.class);
    fragment.firstChapterContentTv = Utils.findRequiredViewAsType(source, R.id.fragment_book_info_content_first_chapter_content, "field 'firstChapterContentTv'", TextView.class);
    // The category and write-comment layouts are click targets only: no fragment field receives
    // them, so the private fields here hold their only references in this binding.
    view = Utils.findRequiredView(source, R.id.fragment_book_info_book_category_layout, "method 'onBookInfoContentClick'");
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onBookInfoContentClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_info_content_write_comment_layout, "method 'onBookInfoContentClick'");
    writeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onBookInfoContentClick(v);
      }
    });
    // listFilteringNull gathers the views into a list in argument order and skips nulls; because
    // every lookup here is required and throws rather than returning null, this list always has
    // two entries, index 0 from fragment_book_info_book_views_layout and index 1 from
    // fragment_book_info_book_adds_layout.
    fragment.bookViewAndAddLayoutList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_views_layout, "field 'bookViewAndAddLayoutList'", LinearLayoutCompat.class), Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_adds_layout, "field 'bookViewAndAddLayoutList'", LinearLayoutCompat.class));
    // Three entries in this order: fragment_book_info_book_views, fragment_book_info_book_adds,
    // activity_Book_info_content_last_chapter_time; code indexing into the list depends on that
    // order.
    fragment.bookViewAndAddTextList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_views, "field 'bookViewAndAddTextList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_book_info_book_adds, "field 'bookViewAndAddTextList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_Book_info_content_last_chapter_time, "field 'bookViewAndAddTextList'", TextView.class));
    // Three divider views, in the order category top line, category bottom line, recommend line.
    fragment.bookLineList = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.fragment_book_info_book_category_top_line, "field 'bookLineList'"), Utils.findRequiredView(source, R.id.fragment_book_info_book_category_bottom_line, "field 'bookLineList'"), Utils.findRequiredView(source, R.id.fragment_book_info_content_recommend_line, "field 'bookLineList'"));
    // The comment recycler view and the write-comment layout are looked up again here, so the same
    // view objects sit both in this list and in commentRecyclerView or writeCommentView.
    fragment.commentViewList = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.fragment_book_info_book_comment, "field 'commentViewList'"), Utils.findRequiredView(source, R.id.fragment_book_info_content_comment_recyclerview, "field 'commentViewList'"), Utils.findRequiredView(source, R.id.fragment_book_info_content_write_comment_layout, "field 'commentViewList'"));
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and the field nulled before any clearing, so a repeated
    // unbind hits the check and throws instead of clearing twice.
    BookInfoContentFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling every bound field keeps the fragment from holding the old view hierarchy once it is
    // torn down; fragment code that reads these fields after unbind gets null.
    fragment.contentLayout = null;
    fragment.bookName = null;
    fragment.bookAuthor = null;
    fragment.bookOpenVipLayout = null;
    fragment.bookStatusLayout = null;
    fragment.bookDescriptionLayout = null;
    fragment.bookDescription = null;
    fragment.bookDescriptionBtn = null;
    fragment.bookAdLayout = null;
    fragment.bookCategoryImg = null;
    fragment.bookCategoryTitle = null;
    fragment.fragment_book_info_book_comment_more_comments = null;
    fragment.bookCommentTitle = null;
    fragment.commentRecyclerView = null;
    fragment.recommendRecyclerView = null;
    fragment.commentMoreLayout = null;
    fragment.fragmentBookInfoBookTagsLayout = null;
    fragment.bookUpdateTimeLayout = null;
    fragment.bookUpdateTimeTextView = null;
    fragment.bookUpdateTextTextView = null;
    fragment.firstChapterLineView = null;
    fragment.firstChapterTitleTv = null;
    fragment.firstChapterContentTv = null;
    fragment.bookViewAndAddLayoutList = null;
    fragment.bookViewAndAddTextList = null;
    fragment.bookLineList = null;
    fragment.commentViewList = null;

    // Removing each listener drops the anonymous listener objects, which capture the fragment, so
    // the detached views no longer reference it.
    openVipView.setOnClickListener(null);
    openVipView = null;
    descriptionLayoutView.setOnClickListener(null);
    descriptionLayoutView = null;
    descriptionBtnView.setOnClickListener(null);
    descriptionBtnView = null;
    commentMoreView.setOnClickListener(null);
    commentMoreView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    writeCommentView.setOnClickListener(null);
    writeCommentView = null;
  }
}
