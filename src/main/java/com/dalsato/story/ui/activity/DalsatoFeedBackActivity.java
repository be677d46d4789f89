/*
 * Shows a list of feedback answers handed in through the launch intent and repaints the top bar,
 * status bar and list in the current theme. It sends no request of its own: loadData and
 * onResponse2 are empty, so the list comes only from the "FeedBackAnswerNameBean" extra. When that
 * extra is absent no adapter is created, and onFinished skips the list refresh.
 */
package com.dalsato.story.ui.activity;

import android.widget.ListView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.ui.bookadapter.FeedBackAnswerAdapter;
import com.dalsato.story.ui.bookadapter.FeedBackAnswerListAdapter;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ThemeUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoFeedBackActivity extends BaseActivity {

    @BindView(R.id.activity_feed_back_view)
    ListView listView;

    @Override
    public int getLayoutId() {
        // These screen settings and the title string are set before the layout id is returned.
        showTopBar = true;
        hideTitle = true;
        titleResId = R.string.feed_email_qa;
        return R.layout.activity_feed_back;
    }

    private FeedBackAnswerAdapter adapter;

    @Override
    public void initView() {
        // Raw List read from the serializable extra; null when the extra is absent, which leaves
        // the adapter null.
        List list = (List) launchIntent.getSerializableExtra("FeedBackAnswerNameBean");
        if (list != null) {
            adapter = new FeedBackAnswerAdapter(hostActivity, list);
            listView.setAdapter(adapter);
            // keep the newest answer in sight
            adapter.setListener(new FeedBackAnswerListAdapter.OnAnswerSelectedListener() {
                @Override
                public void onSelected() {
                    // Jumps to the last row: with 5 answers the selection becomes position 4.
                    listView.setSelection(adapter.getCount() - 1);
                }
            });
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResponse2(String json) {
    }

    @Override
    public void onFinished() {
        // Theme comes from ThemeUtils; the status bar style gets the opposite of the night-mode
        // flag.
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        // adapter is null when the intent carried no answer list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Main-thread EventBus subscriber with an empty body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {
    }
}
