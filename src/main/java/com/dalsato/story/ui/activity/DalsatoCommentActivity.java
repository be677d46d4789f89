/*
 * Shows the paged comment list for one book or comic and posts new comments or replies from the
 * bottom input. initView reads the extras into productType, currentId and chapterId. Both loadData
 * and the static start method use these to pick the id key and the endpoint. Tapping a comment
 * sets replyComment, so the next send carries that comment's comment_id. A successful post resets
 * pageNumber to 1 and reloads, and onResponse2 clears and refills the comments list the adapter
 * shows; reported comments from EventBus leave that same list.
 */
package com.dalsato.story.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.IdTimeEvent;
import com.dalsato.story.event.TimeIdEvent;
import com.dalsato.story.model.Comment;
import com.dalsato.story.model.CommentItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.CommentAdapter;
import com.dalsato.story.ui.utils.KeyboardUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.EditTextMaxLength;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Comments of a novel (productType 1, optionally of one chapter) or a comic (2), paged, with an
 * input that posts a comment, or a reply to the tapped comment. Extras: "current_id",
 * "commentNum", "productType", "chapter_id".
 */
public class DalsatoCommentActivity extends BaseActivity {

    @BindView(R.id.activity_comment_layout)
    RelativeLayout layout;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout recyclerViewLayout;
    @BindView(R.id.public_recycleview)
    SCRecyclerView publicRecycleview;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout noResultLayout;
    @BindView(R.id.fragment_option_noresult_text)
    TextView fragment_option_noresult_text;
    @BindView(R.id.activity_comment_list_add_comment_layout)
    RelativeLayout addCommentLayout;
    @BindView(R.id.activity_comment_list_add_comment)
    EditTextMaxLength editText;
    @BindView(R.id.public_linear)
    LinearLayout publicLinear;

    /**
     * Only the value 2 selects the comic key and endpoints; every check is == 2, so any other
     * value behaves like 1.
     */
    private int productType;
    /**
     * A chapterId of 0 means no chapter filter, since chapter_id is only sent when it is above 0.
     */
    private long currentId, chapterId;
    /**
     * The comment the next send replies to; null means a top-level comment, and it is cleared
     * after a successful post.
     */
    private Comment replyComment;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned, and each
     * change needs notifyDataSetChanged.
     */
    private final List<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;

    /**
     * Posts a comment (a reply when replyId is set) to /comment/post or /comic/post and hands the
     * created comment to the callback.
     */
    public static void start(Activity activity, int commentType, long id, long chapterId, long replyId, String content, OnCommentPosted callback) {
        ReaderParams params = new ReaderParams(activity);
        // commentType picks both the id key here and the endpoint below, so the two always agree.
        params.put(commentType == 2 ? "comic_id" : "book_id", id);
        // Ids of 0 or below leave chapter_id and comment_id out, so passing 0 for both posts a
        // plain whole-book comment.
        if (chapterId > 0) {
            params.put("chapter_id", chapterId);
        }
        if (replyId > 0) {
            params.put("comment_id", replyId);
        }
        params.put("content", content);
        ApiClient.getInstance().sendRequest(activity, commentType == 2 ? "/comic/post" : "/comment/post", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                Comment comment = ApiClient.getGson().fromJson(response, Comment.class);
                // Both events go on the default bus before the callback runs: the first carries
                // the type and the current time, the second the type and the product id.
                EventBus.getDefault().post(new IdTimeEvent(commentType, System.currentTimeMillis()));
                EventBus.getDefault().post(new TimeIdEvent(commentType, id));
                // callback may be null. onErrorResponse does nothing, so on failure the callback
                // is never called and the caller's input keeps its text.
                if (callback != null) {
                    callback.onPosted(comment);
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Called only after a successful response, with the comment parsed from it.
     */
    public interface OnCommentPosted {
        void onPosted(Comment comment);
    }

    @Override
    public int getLayoutId() {
        showTopBar = true;
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {
        productType = launchIntent.getIntExtra("productType", 1);
        currentId = launchIntent.getLongExtra("current_id", 0);
        chapterId = launchIntent.getLongExtra("chapter_id", 0);
        int commentNum = launchIntent.getIntExtra("commentNum", 0);
        // The count is appended in parentheses only when commentNum is above 0; for example, 12
        // gives the view-all text followed by " (12)".
        titleView.setText(ResourceUtils.getString(hostActivity, R.string.CommentListActivity_view_all) + (commentNum > 0 ? " (" + commentNum + ")" : ""));
        fragment_option_noresult_text.setText(ResourceUtils.getString(hostActivity, R.string.app_no_pinglun));
        setupRecyclerView(publicRecycleview, 1, 0);
        // Tapping a comment row switches the input into reply mode for that comment.
        adapter = new CommentAdapter(hostActivity, comments, comment -> startReply(comment));
        publicRecycleview.setAdapter(adapter, true);
        // Only the keyboard's send action posts; returning false for other actions leaves them to
        // the default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment();
                return true;
            }
            return false;
        });
    }

    private void startReply(Comment comment) {
        replyComment = comment;
        // The hint becomes the reply text plus the nickname, so the user sees who is being
        // answered before typing.
        editText.setHint(ResourceUtils.getString(hostActivity, R.string.CommentListActivity_huifu) + comment.getNickname());
        KeyboardUtils.showKeyboard(hostActivity, editText);
    }

    private void sendComment() {
        String content = editText.getText().toString();
        // Whitespace-only input counts as empty and shows a tip, though the untrimmed text is what
        // gets sent.
        if (TextUtils.isEmpty(content.trim())) {
            TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.CommentListActivity_some));
            return;
        }
        // comment_id is a string on Comment and must parse as a long; 0 tells start to send no
        // reply id.
        long replyId = replyComment == null ? 0 : Long.parseLong(replyComment.comment_id);
        start(hostActivity, productType, currentId, chapterId, replyId, content, comment -> {
            editText.setText("");
            replyComment = null;
            KeyboardUtils.hideKeyboard(hostActivity, editText);
            // Reloading from page 1 makes onResponse2 replace the list, so the new comment shows
            // in server order.
            pageNumber = 1;
            loadData();
        });
    }

    @Override
    public void loadData() {
        // Params are rebuilt on each call so page_num carries the current pageNumber.
        requestParams = new ReaderParams(hostActivity);
        requestParams.put(productType == 2 ? "comic_id" : "book_id", currentId);
        if (chapterId > 0) {
            requestParams.put("chapter_id", chapterId);
        }
        requestParams.put("page_num", pageNumber);
        apiClient.sendRequest(hostActivity, productType == 2 ? "/comic/comment-list" : "/comment/list", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String result) {
        // An empty body or a page without a list leaves comments unchanged, but the adapter and
        // empty view still refresh.
        CommentItem page = TextUtils.isEmpty(result) ? null : gson.fromJson(result, CommentItem.class);
        if (page != null && page.list != null) {
            // Page 1 replaces the list and turns load-more back on, since an earlier last page may
            // have turned it off.
            if (pageNumber == 1) {
                comments.clear();
                publicRecycleview.setLoadingMoreEnabled(true);
            }
            comments.addAll(page.list);
            // For example, current_page 3 of total_page 3 stops further paging.
            if (page.current_page >= page.total_page) {
                publicRecycleview.setLoadingMoreEnabled(false);
            }
        }
        adapter.notifyDataSetChanged();
        noResultLayout.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A comment reported through ReportDialog leaves the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentReported(Comment comment) {
        // List.remove matches by equals, so only a Comment equal to a listed one is removed, and
        // nothing redraws otherwise.
        if (comments.remove(comment)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinished() {
    }
}
