/*
 * Shows one comment at the top followed by its paged replies, and can post a reply to that comment
 * from an optional input. The "comment" extra is both the first row and the source of the book or
 * comic id used when replying. commentId is used both as the reply's comment_id and in the
 * /user/comment-info request. A successful reply resets pageNumber to 1 and reloads, and
 * onResponse2 rebuilds the list with the passed comment kept first.
 */
package com.dalsato.story.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.model.Comment;
import com.dalsato.story.model.CommentItem;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.CommentAdapter;
import com.dalsato.story.ui.utils.KeyboardUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment with its replies from /user/comment-info. Extras: "productType", "comment_id",
 * "is_show_input" (shows the reply input), "comment" (shown first while the replies load). It
 * uses the comment list layout; there is no view binding, so views are looked up directly.
 */
public class DalsatoCommentInfoActivity extends BaseActivity {

    private int productType;
    private String commentId;
    /**
     * When this extra is missing, nothing shows before the first page and sending is refused.
     */
    private Comment comment;
    private EditText editText;
    private final List<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {
        productType = launchIntent.getIntExtra("productType", 1);
        commentId = launchIntent.getStringExtra("comment_id");
        comment = (Comment) launchIntent.getSerializableExtra("comment");
        if (comment != null) {
            comments.add(comment);
        }
        setupRecyclerView((SCRecyclerView) findViewById(R.id.public_recycleview), 1, 0);
        // Tapping any row only opens the keyboard; replies always target commentId. editText is
        // read at tap time, after it is assigned below.
        adapter = new CommentAdapter(hostActivity, comments, reply -> KeyboardUtils.showKeyboard(hostActivity, editText));
        recyclerView.setAdapter(adapter, true);
        editText = findViewById(R.id.activity_comment_list_add_comment);
        // The input row stays hidden unless is_show_input is true.
        findViewById(R.id.activity_comment_list_add_comment_layout)
                .setVisibility(launchIntent.getBooleanExtra("is_show_input", false) ? View.VISIBLE : View.GONE);
        if (comment != null) {
            editText.setHint(ResourceUtils.getString(hostActivity, R.string.CommentListActivity_huifu) + comment.getNickname());
        }
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEND) {
                return false;
            }
            String content = editText.getText().toString();
            // comment is required because its book_id or comic_id is the product id sent with the
            // reply.
            if (TextUtils.isEmpty(content.trim()) || comment == null) {
                TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.CommentListActivity_some));
                return true;
            }
            // A chapter id of 0 leaves chapter_id out. commentId must be a numeric string or
            // parseLong throws.
            DalsatoCommentActivity.start(hostActivity, productType, productType == 2 ? comment.comic_id : comment.book_id,
                    0L, Long.parseLong(commentId), content, posted -> {
                        editText.setText("");
                        KeyboardUtils.hideKeyboard(hostActivity, editText);
                        pageNumber = 1;
                        loadData();
                    });
            return true;
        });
    }

    @Override
    public void loadData() {
        requestParams = new ReaderParams(hostActivity);
        requestParams.put("comment_id", commentId);
        // content_type carries the productType value, 1 or 2.
        requestParams.put("content_type", productType);
        requestParams.put("page_num", pageNumber);
        apiClient.sendRequest(hostActivity, "/user/comment-info", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String result) {
        CommentItem page = TextUtils.isEmpty(result) ? null : gson.fromJson(result, CommentItem.class);
        // An empty response, or one without a list, changes nothing on screen.
        if (page == null || page.list == null) {
            return;
        }
        if (pageNumber == 1) {
            comments.clear();
            // Re-adding the passed comment on page 1 keeps it as the head row ahead of the
            // replies.
            if (comment != null) {
                comments.add(comment);
            }
        }
        comments.addAll(page.list);
        // Load-more stays on only while current_page is below total_page; for example, 2 of 5
        // keeps it on and 5 of 5 turns it off.
        recyclerView.setLoadingMoreEnabled(page.current_page < page.total_page);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished() {
    }
}
