/*
 * Shows the user's comments in a paged list, fetched from one of two endpoints chosen by
 * productType, and opens a comment's detail screen when a row is tapped. initView builds the list,
 * adapter and empty state; loadData requests pageIndex, and onResponse2 merges the page and
 * updates load-more and the empty view. Two EventBus handlers restart from page 1 when a matching
 * event arrives. When the list is empty and the user is logged out, the empty view offers a login
 * button.
 */
package com.dalsato.story.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.event.IdTimeEvent;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.model.Comment;
import com.dalsato.story.model.MyCommentItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoCommentInfoActivity;
import com.dalsato.story.ui.bookadapter.MyCommentAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.LoginNavigator;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommentFragment extends BaseListFragment<Object> {

    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout layout;

    @BindView(R.id.public_recycleview)
    SCRecyclerView recyclerView;

    @BindView(R.id.fragment_option_noresult)
    LinearLayout fragment_option_noresult;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResult;
    @BindView(R.id.fragment_option_noresult_try)
    TextView goLogin;

    /**
     * Bound to the empty view's button, which is shown only when logged out; it starts the login
     * flow.
     */
    @OnClick({R.id.fragment_option_noresult_try})
    public void onClick(View view) {
        new LoginNavigator().startLogin(activity);
    }

    private List<Comment> comments;
    private MyCommentAdapter adapter;

    /**
     * 1 selects /user/comments and 2 selects /user/comic-comments; the same value is passed to the
     * detail screen and matched against IdTimeEvent.id.
     */
    private int productType;

    public MyCommentFragment() {

    }

    public MyCommentFragment(int productType) {
        this.productType = productType;
    }

    @Override
    public int getLayoutId() {
        // Raises the inherited isEventBusRegistered flag as a side effect of returning the layout;
        // the two @Subscribe handlers below rely on the fragment being registered.
        isEventBusRegistered = true;
        return R.layout.fragment_readhistory;
    }

    @Override
    public void initView() {
        comments = new ArrayList<>();
        setupRecyclerView(recyclerView, 1, 0);
        goLogin.setText(ResourceUtils.getString(activity, R.string.app_login_now));
        goLogin.setBackground(DrawableFactory.createRoundedStrokeColor(activity, 2, 1, ContextCompat.getColor(activity, R.color.main_color)));
        adapter = new MyCommentAdapter(activity, comments);
        recyclerView.setAdapter(adapter, true);
        // Starts in the empty state until the first response arrives, so a logged-out user sees
        // the login prompt at once.
        updateEmptyState(true);
        bindItemClick();
    }

    private void bindItemClick() {
        // Tapping a row opens that comment's detail screen.
        adapter.setOnItemClickListener(comment -> openCommentInfo(comment));
    }

    /**
     * Sends the whole Comment plus its id and productType, with is_show_input set to false.
     */
    private void openCommentInfo(Comment comment) {
        Intent intent = new Intent();
        intent.putExtra("productType", productType);
        intent.putExtra("comment_id", comment.comment_id);
        intent.putExtra("is_show_input", false);
        intent.putExtra("comment", comment);
        intent.setClass(activity, DalsatoCommentInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void loadData() {
        String url = "";
        if (productType == 1) {
            url = "/user/comments";
        } else if (productType == 2) {
            url = "/user/comic-comments";
        }
        requestParams = new ReaderParams(activity);
        // Unlike MessageFragment, the page number is put in as an int.
        requestParams.put("page_num", pageIndex);
        ApiClient.getInstance().sendRequest(activity, url, requestParams.build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        // An empty response returns before any change, so whatever is listed stays and the empty
        // view is not updated.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        MyCommentItem entity = gson.fromJson(response, MyCommentItem.class);
        if (pageIndex == 1)
            comments.clear();
        // A page is added only when it is within total_page and not empty; an empty later page
        // adds nothing and leaves earlier items shown.
        if (entity.current_page <= entity.total_page && !entity.list.isEmpty()) {
            if (pageIndex == 1) {
                // Page 1 resets selectedPosition to -1 and turns load-more back on, since an
                // earlier last page may have turned it off.
                adapter.selectedPosition = -1;
                recyclerView.setLoadingMoreEnabled(true);
            }
            comments.addAll(entity.list);
        }

        // Example: total_page 2 with 10 items per page; after page 2 comments holds 20, so
        // selectedPosition becomes 19 and load-more stops.
        if (!comments.isEmpty() && entity.current_page >= entity.total_page) {
            adapter.selectedPosition = comments.size() - 1;
            recyclerView.setLoadingMoreEnabled(false);
        }
        updateEmptyState(comments.isEmpty());
        adapter.notifyDataSetChanged();
    }

    public void refreshTheme() {
        layout.setBackgroundColor(ThemeColors.getCardColor(activity));
        fragment_option_noresult.setBackgroundColor(ThemeColors.getCardColor(activity));
        adapter.notifyDataSetChanged();
    }

    /**
     * 评论刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(IndexFlagEvent event) {
        // Any other index is ignored; a match reloads from page 1, replacing the list.
        if (event.index == 1 || event.index == 3) {
            pageIndex = 1;
            loadData();
        }
    }

    /**
     * 评论刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRefresh(IdTimeEvent event) {
        // Reloads only when the event id equals this fragment's productType, so a fragment of the
        // other type ignores the event.
        if (event.id == productType) {
            pageIndex = 1;
            loadData();
        }
    }

    /**
     * Chooses the empty-state text by login state: logged out shows the login button and a login
     * hint, logged in hides the button and shows the no-comments text.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            fragment_option_noresult.setVisibility(View.VISIBLE);
            if (!LoginUtils.isLoggedIn(activity)) {
                goLogin.setVisibility(View.VISIBLE);
                noResult.setText(ResourceUtils.getString(activity, R.string.app_comment_no_login));
            } else {
                goLogin.setVisibility(View.GONE);
                noResult.setText(ResourceUtils.getString(activity, R.string.app_no_pinglun));
            }
        } else {
            fragment_option_noresult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
