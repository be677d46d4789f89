/*
 * Shows one feedback item as a list header with its paged replies below, and lets the user post a
 * new reply from a bottom input bar. initView reads the feedback item from the launch intent and
 * wires up the header, the adapter and the input bar. loadData requests the reply page named by
 * pageNumber for that item's id, and onResponse2 merges each page into the replies list the
 * adapter shows. A sent reply resets pageNumber to 1 and reloads, so page 1 replaces the list.
 * onFinished repaints the screen for the current day or night theme.
 */
package com.dalsato.story.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.model.AnswerFeedBackBean;
import com.dalsato.story.model.AnswerFeedBackListBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.MyFeedBackAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.EditTextMaxLength;
import com.dalsato.story.ui.view.InputMethodHelper;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoFeedBackReplyListActivity extends BaseActivity {
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout recyclerViewLayout;
    @BindView(R.id.public_recycleview)
    SCRecyclerView activityMyFeedBack;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResultLayoutText;
    @BindView(R.id.activity_my_feed_back_layout)
    View activity_my_feed_back_layout;
    @BindView(R.id.activity_comment_list_add_comment_layout)
    RelativeLayout addCommentLayout;
    @BindView(R.id.activity_comment_list_add_comment)
    EditTextMaxLength editText;

    /**
     * Adapter over replies; it is created in initView and notified after every response and every
     * theme change.
     */
    private MyFeedBackAdapter adapter;
    /**
     * Backing list shared with the adapter, so it is cleared and filled in place rather than
     * replaced.
     */
    private final List<AnswerFeedBackListBean> replies = new ArrayList<>();
    /**
     * Feedback item from the launch intent; loadData and the send handler both read its id, so
     * initView must set it before either one runs.
     */
    private AnswerFeedBackListBean feedBackBean;

    @Override
    public int getLayoutId() {
        // The base-class display flags are set here, alongside returning the layout.
        hideTitle = true;
        showTopBar=true;
        titleResId= R.string.activityMyFeedBack_reply;
        return R.layout.activity_my_feed_back;
    }

    @Override
    public void onResponse2(String response) {
        // An empty body is ignored and the list is left as it is.
        if (TextUtils.isEmpty(response))
            return;
        AnswerFeedBackBean result = gson.fromJson(response, AnswerFeedBackBean.class);
        // Rows are taken only when the page is within range and non-empty. Page 1 replaces the
        // list and switches load-more back on, since an earlier last page may have turned it off.
        if (!(result.current_page > result.total_count)) {
            if (!result.list.isEmpty()) {
                if (pageNumber == 1) {
                    replies.clear();
                    activityMyFeedBack.setLoadingMoreEnabled(true);
                }

                replies.addAll(result.list);
            }
        }
        // Reaching the last page turns load-more off; for example, with total_page 3 the response
        // for page 3 ends paging.
        if (result.current_page >= result.total_page) {
            activityMyFeedBack.setLoadingMoreEnabled(false);
        }
        // Runs even when nothing was added, so the view always matches replies.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // A fresh ReaderParams is built on each call; the send handler reuses the same
        // requestParams field for its own request.
        requestParams = new ReaderParams(hostActivity);
        requestParams.put("current_page", pageNumber);
        requestParams.put("feedback_id", feedBackBean.getId());
        apiClient.sendRequest(hostActivity, "/answer/reply-list", requestParams.build(), networkCallback);
    }

    @Override
    public void initView() {
        feedBackBean = (AnswerFeedBackListBean) launchIntent.getSerializableExtra("AnswerFeedBackListBean");
        // Inflated without a parent and handed to the recycler view as a header, so it scrolls
        // above the replies.
        final View header = LayoutInflater.from(hostActivity).inflate(R.layout.item_my_feed_back, null, false);
        final MyFeedBackAdapter.ViewHolder holder = new MyFeedBackAdapter.ViewHolder(header);
        activityMyFeedBack.addHeaderView(header);
        setupRecyclerView(activityMyFeedBack, 1, 0);
        adapter = new MyFeedBackAdapter(hostActivity, replies, 2);
        activityMyFeedBack.setAdapter(adapter, true);
        // Fills the header from the feedback item through the holder created over it.
        MyFeedBackAdapter.bindHeader(holder, feedBackBean, hostActivity, 1, 0);
        initTopBar();
    }

    public void initTopBar() {
        // The input bar stays hidden until here; the content layout's bottom margin is set to 50dp
        // to keep the list above the bar.
        addCommentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity_my_feed_back_layout.getLayoutParams();
        params.bottomMargin = ImageUtils.dpToPx(hostActivity, 50.0F);
        editText.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 20, ThemeColors.getCardColor(hostActivity)));
        // Lets long replies wrap onto more lines instead of scrolling sideways.
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the send action is handled; returning false for any other action leaves it to
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String content = "";
                if (editText.getText() != null) {
                    content = content + editText.getText().toString();
                }
                // The box is cleared before the check, so whitespace-only input such as three
                // spaces is wiped, then rejected with an error tip, and nothing is sent.
                if (!content.isEmpty()) {
                    editText.setText("");
                }
                if (TextUtils.isEmpty(content) || Pattern.matches("\\s*", content)) {
                    TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.CommentListActivity_some));
                    return true;
                }
                // Final copy for the callback, used to restore the text if the post fails.
                final String sentContent = content;
                requestParams = new ReaderParams(hostActivity);
                requestParams.put("content", content);
                requestParams.put("feedback_id", feedBackBean.getId());
                ApiClient.getInstance().sendRequest(hostActivity, "/answer/post-feedback", requestParams.build(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String result) {
                        // After a successful post, the list reloads from page 1 so the new reply
                        // appears. A failed post puts the typed text back in the box.
                        pageNumber = 1;
                        loadData();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        // Restores only into an empty box, so text typed after sending is not
                        // overwritten.
                        if (TextUtils.isEmpty(editText.getText())) {
                            editText.setText(sentContent);
                        }
                        NetworkUtils.checkNetwork(hostActivity);
                    }
                });
                // The keyboard closes right after the request is sent, without waiting for its
                // reply.
                if (InputMethodHelper.getInstance().isInputMethodShowing(hostActivity)) {
                    InputMethodHelper.getInstance().hideSoftInput(editText, hostActivity);
                }
                // Returning true marks the send action as consumed.
                return true;
            }
            return false;
        });
    }

    /**
     * Has no body; it only gives the class a method marked for EventBus on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {
    }

    /**
     * 切換夜間模式
     */
    @Override
    public void onFinished() {
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        // The second argument is true when night mode is off.
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        //底部输入栏
        addCommentLayout.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        editText.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        editText.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 20, ThemeColors.getCardColor(hostActivity)));
        //頭部導向欄
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        //返回鍵
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        //内容
        recyclerViewLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        activityMyFeedBack.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        // Rebinds the rows so they pick up the new theme colours.
        adapter.notifyDataSetChanged();
    }
}
