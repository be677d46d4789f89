/*
 * Shows a bottom-anchored dialog where the user types a comment on a book, or a reply to another
 * comment when one is given. initView paints the background in the theme card color, sets a reply
 * hint and opens the keyboard once the edit text is ready. Posting hands the text to
 * DalsatoCommentActivity.start along with the type, the book id and the reply id. Its callback
 * clears the input and logs a success event. Every way out of the dialog (close, post, or any
 * dismiss) hides the keyboard.
 */
package com.dalsato.story.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.model.Comment;
import com.dalsato.story.ui.activity.DalsatoCommentActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.fragment.BookInfoContentFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.KeyboardUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 书籍详情中输入评价
 */
public class BookInfoInputCommentDialogFragment extends BaseDialogFragment {

    /**
     * Leaves commentType and bookId at 0 and replyComment null; only the four-argument constructor
     * sets them.
     */
    public BookInfoInputCommentDialogFragment() {
    }

    public BookInfoInputCommentDialogFragment(FragmentActivity activity, int commentType, long bookId, Comment replyComment) {
        super(Gravity.BOTTOM, activity);
        this.commentType = commentType;
        this.bookId = bookId;
        this.replyComment = replyComment;
    }

    private int commentType;
    private long bookId;
    /**
     * Null means a new top-level comment. When set, it supplies the hint's nickname and the parent
     * id passed on post.
     */
    private Comment replyComment;

    private BookInfoContentFragment.OnThemeChangeListener fragmentListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_book_info_input_comment;
    }

    @BindView(R.id.dialog_book_info_input_comment_layout)
    LinearLayout linearLayout;

    @BindView(R.id.dialog_book_info_input_comment_editText)
    EditText editText;

    @Override
    public void initView() {
        linearLayout.setBackground(DrawableFactory.createCornerRadiiDp((Context) activity, 8, 8, 0, 0, ThemeColors.getCardColor(activity)));
        if (replyComment != null){
            // The hint is the localized reply prefix followed directly by the replied-to user's
            // nickname.
            editText.setHint(ResourceUtils.getString(activity, R.string.CommentListActivity_huifu) + replyComment.getNickname());
        }
        // Posting defers the keyboard request until the edit text is attached and laid out; asking
        // earlier may not bring the keyboard up.
        editText.post(() -> {
            focusEditText();
        });
    }

    @Override
    public void loadData() {

    }

    private void focusEditText() {
        KeyboardUtils.showKeyboard(activity, editText);
    }

    @Override
    public void onResponse2(String response) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard before the base class tears the dialog down, so it does not stay open
        // over the screen underneath.
        KeyboardUtils.hideKeyboard(activity, editText);
        super.onDismiss(dialog);
    }

    @OnClick({R.id.dialog_book_info_input_comment_close_layout, R.id.dialog_book_info_input_comment_post})
    public void onCommentClick(View view){
        switch (view.getId()){
            case R.id.dialog_book_info_input_comment_close_layout:
                KeyboardUtils.hideKeyboard(activity, editText);
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_book_info_input_comment_post:
                String content = editText.getText().toString();
                // Empty text returns without dismissing, so the dialog stays open. Text made only
                // of spaces is not empty and is still posted.
                if (TextUtils.isEmpty(content)){
                    return;
                }
                KeyboardUtils.hideKeyboard(activity, editText);
                // The dialog is dismissed before the post starts; the callback later clears
                // editText on this same fragment instance.
                dismissAllowingStateLoss();
                // The reply id comes from Long.parseLong on comment_id, or 0 when there is no
                // reply; a non-numeric comment_id throws NumberFormatException here.
                DalsatoCommentActivity.start(activity, commentType, bookId, 0L,
                        replyComment == null ? 0L : Long.parseLong(replyComment.comment_id), content,
                        comment -> onCommentPosted(comment));
                break;
        }

    }

    /**
     * Runs as the callback of DalsatoCommentActivity.start; clears the input and logs the success
     * event keyed by book_id.
     */
    private void onCommentPosted(Comment comment) {
        editText.setText("");
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", bookId);
        AnalyticsTracker.logEvent2(activity, "book_detail_comment_success", map);
    }
}
