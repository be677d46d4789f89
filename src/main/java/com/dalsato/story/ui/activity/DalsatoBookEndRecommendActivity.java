/*
 * Shows the page reached at the end of a novel. initView sets the name from the "book" extra and
 * prepares a recommendation list backed by the labels field. loadData posts the book id to
 * /book/end-of-recommend, and onResponse2 parses the reply into EndRecommend, fills the status,
 * comment count, update-reminder and update-time views, and refills labels. The reminder switch
 * sends its own /book/open-push request and changes the shown state only when that request
 * answers. The bottom row opens comments, shows the reward dialog, or sends a read log.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.PairFlagEvent;
import com.dalsato.story.event.StateEvent;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.InfoBook;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.bookadapter.PublicMainAdapter;
import com.dalsato.story.ui.fragment.RewardFragment;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ReadLogUtil;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * End of a book (extra "book"): status, comments, reward, share, the update reminder switch and
 * recommended books from /book/end-of-recommend.
 */
public class DalsatoBookEndRecommendActivity extends BaseActivity {

    @BindView(R.id.activity_book_end_recommend_layout)
    RelativeLayout layout;
    @BindView(R.id.book_end_recommend_toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.book_end_recommend_goto_comment_count)
    TextView commentCounts;
    @BindView(R.id.book_end_recommend_goto_reward_text)
    TextView book_end_recommend_goto_reward_text;
    @BindView(R.id.book_end_recommend_recyclerView)
    SCRecyclerView recyclerView;
    @BindView(R.id.book_update_reminder_switch_layout)
    View bookUpdateReminderSwitchLayout;
    @BindView(R.id.book_update_reminder_switch_btn)
    ImageView bookUpdateReminderSwitchImageView;
    @BindView(R.id.book_info_update_time_layout)
    View bookUpdateTimeLayout;
    @BindView(R.id.book_info_update_time)
    TextView bookUpdateTimeTitleTv;
    @BindView(R.id.book_info_update_text)
    TextView bookUpdateTimeTextTv;
    @BindViews({R.id.book_end_recommend_toolbar_title, R.id.book_end_recommend_toolbar_status, R.id.book_end_recommend_toolbar_dec})
    List<TextView> topTextViews;
    @BindViews({R.id.book_end_recommend_toolbar_back_img, R.id.book_end_recommend_toolbar_store_img, R.id.book_end_recommend_goto_comment_img,
            R.id.book_end_recommend_goto_reward_img, R.id.book_end_recommend_goto_share_img})
    List<ImageView> imageViews;
    @BindViews({R.id.book_end_recommend_goto_reward_layout, R.id.book_end_recommend_goto_share_layout})
    List<LinearLayout> layouts;
    @BindViews({R.id.book_end_recommend_goto_reward_line, R.id.book_end_recommend_goto_share_line})
    List<View> lines;

    private Book book;
    private InfoBook infoBook;
    /**
     * The reminder state as shown on the switch; a tap requests the opposite of this value.
     */
    private boolean reminderOpen;
    private final List<BaseLabelBean> labels = new ArrayList<>();
    private PublicMainAdapter adapter;

    /**
     * Payload of /book/end-of-recommend.
     */
    static class EndRecommend {
        InfoBook book;
        List<BaseLabelBean> label;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_end_recommend;
    }

    @Override
    public void initView() {
        book = (Book) launchIntent.getSerializableExtra("book");
        // The "book" extra is required, as it is dereferenced here without a check.
        topTextViews.get(0).setText(book.name);
        // The reward row and its divider appear only when the reward switch equals 1; any other
        // value hides both.
        boolean rewardOn = AppConfig.getRewardSwitch(hostActivity) == 1;
        layouts.get(0).setVisibility(rewardOn ? View.VISIBLE : View.GONE);
        lines.get(0).setVisibility(rewardOn ? View.VISIBLE : View.GONE);
        setupRecyclerView(recyclerView, 1, 0);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The adapter holds the same labels list that onResponse2 clears and refills before
        // notifying.
        adapter = new PublicMainAdapter(labels, 1, hostActivity, false);
        recyclerView.setAdapter(adapter, true);
        bookUpdateReminderSwitchLayout.setOnClickListener(v -> setReminder(!reminderOpen));
    }

    @Override
    public void loadData() {
        // book_id is added to the shared requestParams before build, so it travels with the base
        // parameters.
        requestParams.put("book_id", book.book_id);
        apiClient.sendRequest(hostActivity, "/book/end-of-recommend", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String result) {
        // An empty result, or one Gson maps to null, returns early and leaves every view as
        // initView left it.
        EndRecommend data = TextUtils.isEmpty(result) ? null : gson.fromJson(result, EndRecommend.class);
        if (data == null) {
            return;
        }
        infoBook = data.book;
        if (infoBook != null) {
            topTextViews.get(1).setText(infoBook.finished);
            topTextViews.get(2).setText(infoBook.last_chapter);
            commentCounts.setText(String.valueOf(infoBook.total_comment));
            // is_finished is compared as the string "1". A finished book hides both the reminder
            // switch and the update-time row.
            boolean finished = "1".equals(infoBook.is_finished);
            bookUpdateReminderSwitchLayout.setVisibility(finished ? View.GONE : View.VISIBLE);
            // Only sets the shown state from the reply; no request is sent here.
            showReminder(infoBook.is_open == 1);
            // The update-time row needs an unfinished book and a non-empty publish_cycle.
            bookUpdateTimeLayout.setVisibility(finished || TextUtils.isEmpty(infoBook.publish_cycle) ? View.GONE : View.VISIBLE);
            bookUpdateTimeTitleTv.setText(infoBook.publish_cycle);
            bookUpdateTimeTextTv.setText(infoBook.publish_time);
        }
        // Clearing first keeps repeated loads from duplicating rows. A null label list leaves the
        // list empty.
        labels.clear();
        if (data.label != null) {
            labels.addAll(data.label);
        }
        adapter.notifyDataSetChanged();
    }

    private void showReminder(boolean open) {
        reminderOpen = open;
        bookUpdateReminderSwitchImageView.setImageResource(open ? R.mipmap.read_page_top_menu_update_notification_turn_on
                : R.mipmap.read_page_top_menu_update_notification_turn_off);
    }

    private void setReminder(boolean open) {
        // A fresh ReaderParams keeps this request apart from the shared requestParams, carrying
        // the base parameters plus the three values below.
        ReaderParams params = new ReaderParams(hostActivity);
        params.put("book_id", "" + book.book_id);
        params.put("chapter_id", "" + book.current_chapter_id);
        params.put("is_open", open ? "1" : "0");
        apiClient.sendRequest(hostActivity, "/book/open-push", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (hostActivity == null) {
                    return;
                }
                // The switch changes only after a successful reply. onErrorResponse does nothing,
                // so a failed request leaves the old state shown.
                showReminder(open);
                TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, open
                        ? R.string.book_update_notification_reminder_on_tips : R.string.book_update_notification_reminder_off_tips));
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    @OnClick({R.id.book_end_recommend_toolbar_back_layout, R.id.book_end_recommend_toolbar_store, R.id.book_end_recommend_goto_comment_layout,
            R.id.book_end_recommend_goto_reward_layout, R.id.book_end_recommend_goto_share_layout})
    public void onEndRecommendClick(View view) {
        switch (view.getId()) {
            case R.id.book_end_recommend_toolbar_back_layout:
                finish();
                break;
            case R.id.book_end_recommend_toolbar_store:
                // Closes the reader and this page, then shows the store tab.
                EventBus.getDefault().post(new PairFlagEvent(true, true));
                EventBus.getDefault().post(new StateEvent(1));
                break;
            case R.id.book_end_recommend_goto_comment_layout:
                startActivity(new Intent(hostActivity, DalsatoCommentActivity.class)
                        .putExtra("current_id", book.book_id)
                        .putExtra("commentNum", infoBook == null ? 0 : infoBook.total_comment)
                        .putExtra("productType", 1));
                break;
            case R.id.book_end_recommend_goto_reward_layout:
                new RewardFragment(book.book_id, hostActivity).show(getSupportFragmentManager(), "RewardFragment");
                break;
            case R.id.book_end_recommend_goto_share_layout:
                // The share row only sends a ReadLogUtil record tagged "book_end", with type 1 and
                // the book id.
                new ReadLogUtil(hostActivity, "book_end").setType(1).setBookId(book.book_id).send();
                break;
        }
    }

    @Override
    public void onFinished() {
    }
}
