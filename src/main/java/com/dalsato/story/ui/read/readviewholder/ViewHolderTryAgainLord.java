/*
 * Handles the retry button on a reading page that failed to load. When the button is tapped and
 * the network is available, it asks ReaderLauncher to load the page loader's current chapter
 * again; otherwise it shows a no-network toast. A tap within 400 ms of the last accepted tap is
 * ignored.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.ResourceUtils;

public class ViewHolderTryAgainLord {

    private ReadActivity activity;
    /**
     * Read only when a tap arrives, so the chapter that gets reloaded is whatever this loader
     * holds as current at that moment.
     */
    private BasePageLoader pageHelper;
    /**
     * 最后一个点击的时间
     */
    private long lastClickTime;
    @BindView(R.id.book_read_try_tips)
    public TextView tips;
    @BindView(R.id.book_read_again_try)
    public TextView btn;// 重试按钮

    @OnClick({R.id.book_read_again_try})
    public void onAudioInfoClick(View view) {
        // Same debounce rule: a tap at 1300 ms after one accepted at 1000 ms is dropped, and the
        // first tap passes because lastClickTime starts at 0.
        long curTimes = System.currentTimeMillis();

        // 400 毫秒内的重复点击忽略
        if (curTimes - lastClickTime > 400L) {
            lastClickTime = curTimes;

            switch (view.getId()) {
                case R.id.book_read_again_try:
                    // Checks connectivity first, so no reload is requested while offline and the
                    // user gets a toast instead.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Requires pageHelper.currentChapter to be non-null when the button is
                        // tapped, since its chapter_id is read directly.
                        ReaderLauncher.getInstance().loadChapterById(activity, false, pageHelper.currentChapter.chapter_id,pageHelper);
                    } else {
                        TipUtils.showToast(activity, ResourceUtils.getString(activity, R.string.splashactivity_nonet));
                    }
                    break;
            }
        }
    }

    public ViewHolderTryAgainLord(View itemView, BasePageLoader pageHelper, ReadActivity activity) {
        this.activity = activity;
        this.pageHelper = pageHelper;
        // activity and pageHelper are set before binding, so the click handler never sees them
        // unset.
        ButterKnife.bind(this,itemView);
    }
}
