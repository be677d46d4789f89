/*
 * Connects ComicInfoCommentFragment's fields to views in the inflated layout and routes clicks
 * from four views to its onCommentClick. The constructor looks up each view by id, assigns it to
 * its field, and keeps the clickable views in its own fields so unbind can later detach their
 * listeners. unbind clears the fragment's fields first, then the listeners, and works once per
 * binding.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.AutoTextView;

public class ComicInfoCommentFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private ComicInfoCommentFragment fragment;

    private View descLayoutView;
    private View descBtnView;
    private View addCommentView;
    /**
     * The write-comment layout has no fragment field, so this reference is the only one kept for
     * removing its listener.
     */
    private View writeCommentView;

    public ComicInfoCommentFragment_ViewBinding(final ComicInfoCommentFragment fragment, View source) {
        this.fragment = fragment;
        fragment.descBtnTitle = Utils.findRequiredViewAsType(source, R.id.fragment_comic_info_title, "field 'descBtnTitle'", TextView.class);
        // findRequiredView throws when the id is absent from source; the description string names
        // the field and method for that error message.
        View view = Utils.findRequiredView(source, R.id.fragment_comic_info_des_layout, "field 'desLayout' and method 'onCommentClick'");
        fragment.desLayout = view;
        descLayoutView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to
        // onCommentClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onCommentClick(view);
            }
        });
        fragment.descTv = Utils.findRequiredViewAsType(source, R.id.fragment_comic_info_des_tv, "field 'descTv'", AutoTextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_comic_info_des_img, "field 'descBtn' and method 'onCommentClick'");
        // castView checks that the found view is an ImageView before it is assigned to descBtn.
        fragment.descBtn = Utils.castView(view, R.id.fragment_comic_info_des_img, "field 'descBtn'", ImageView.class);
        descBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onCommentClick(view);
            }
        });
        // space, commentLine and likeLine are plain Views, so no cast is needed; refreshTheme only
        // recolors their backgrounds.
        fragment.space = Utils.findRequiredView(source, R.id.fragment_comic_comment_space, "field 'space'");

        fragment.commentTitle = Utils.findRequiredViewAsType(source, R.id.fragment_comic_info_comment_title, "field 'commentTitle'", TextView.class);
        fragment.commentLine = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'commentLine'");
        fragment.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_comment_container, "field 'commentRecyclerView'", RecyclerView.class);

        fragment.likeLine = Utils.findRequiredView(source, R.id.fragment_comic_info_content_label_line, "field 'likeLine'");
        fragment.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_book_info_content_label_container, "field 'recommendRecyclerView'", RecyclerView.class);
        fragment.list_ad_view_layout = Utils.findRequiredViewAsType(source, R.id.list_ad_view_layout, "field 'list_ad_view_layout'", FrameLayout.class);
        fragment.fragment_comic_info_add_comment_nums = Utils.findRequiredViewAsType(source, R.id.fragment_comic_info_add_comment_nums, "field 'fragment_comic_info_add_comment_nums'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_comic_info_add_comment, "field 'fragment_comic_info_add_comment' and method 'onCommentClick'");
        fragment.fragment_comic_info_add_comment = view;
        addCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onCommentClick(view);
            }
        });
        // Bound only for its click; onCommentClick opens the input dialog for this id.
        view = Utils.findRequiredView(source, R.id.fragment_comic_info_content_write_comment_layout, "method 'onCommentClick'");
        writeCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onCommentClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ComicInfoCommentFragment fragment = this.fragment;
        if (fragment == null) {
            // A second call throws, because the first call set fragment to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.descBtnTitle = null;
        fragment.desLayout = null;
        fragment.descTv = null;
        fragment.descBtn = null;
        fragment.space = null;

        fragment.commentTitle = null;
        fragment.commentLine = null;
        fragment.commentRecyclerView = null;

        fragment.likeLine = null;
        fragment.recommendRecyclerView = null;

        fragment.list_ad_view_layout = null;

        fragment.fragment_comic_info_add_comment_nums = null;
        fragment.fragment_comic_info_add_comment = null;

        // Listeners are removed after the fields are cleared, using the references saved in the
        // constructor.
        descLayoutView.setOnClickListener(null);
        descLayoutView = null;
        descBtnView.setOnClickListener(null);
        descBtnView = null;

        addCommentView.setOnClickListener(null);
        addCommentView = null;
        writeCommentView.setOnClickListener(null);
        writeCommentView = null;
    }
}
