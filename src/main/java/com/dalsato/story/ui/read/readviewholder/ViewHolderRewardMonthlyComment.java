/*
 * Holds the reward and comment rows shown for one chapter and forwards a tap on either row to a
 * ReadTouchListener, passing along the stored chapter. The constructor sets chapter and callback
 * before binding, so both are in place before any click can arrive. A tap that comes within 400 ms
 * of the last accepted tap is dropped.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.ui.read.manager.ReadTouchListener;

public class ViewHolderRewardMonthlyComment {

    /**
     * Public and read when a tap arrives, so replacing it makes later taps report the new chapter.
     */
    public BookChapter chapter;
    /**
     * 最后一个点击的时间
     */
    private long lastClickTime;

    /**
     * Must be non-null by the time a row is tapped, since both branches call it directly.
     */
    private ReadTouchListener callback;

    @BindView(R.id.book_bottom_first_line)
    public View firstLine;// 第一个分割线
    @BindView(R.id.book_bottom_reward_layout)
    public LinearLayout reward;
    @BindView(R.id.book_bottom_comment_layout)
    public LinearLayout comment;

    @BindView(R.id.book_bottom_reward_top_tv)
    public TextView rewardTopTv;
    @BindView(R.id.book_bottom_reward_bottom_tv)
    public TextView rewardBottomTv;

    @BindView(R.id.book_bottom_comment_top_tv)
    public TextView commentTopTv;
    @BindView(R.id.book_bottom_comment_bottom_tv)
    public TextView commentBottomTv;

    @OnClick({R.id.book_bottom_reward_layout,
            R.id.book_bottom_comment_layout})
    public void onAudioInfoClick(View view) {
        // Example: after a tap accepted at 1000 ms, a tap at 1300 ms (difference 300) is ignored,
        // while one at 1401 ms is accepted. Because lastClickTime starts at 0, the first tap
        // always passes.
        long curTimes = System.currentTimeMillis();

        // 400 毫秒内的重复点击忽略
        if (curTimes - lastClickTime > 400L) {
            lastClickTime = curTimes;

            // Any other view id matches neither case and does nothing, though the tap still
            // updates lastClickTime.
            switch (view.getId()) {
                case R.id.book_bottom_reward_layout:
                    callback.onRewardClick(chapter);
                    break;
                case R.id.book_bottom_comment_layout:
                    callback.onCommentClick(chapter);
                    break;
            }
        }
    }

    public ViewHolderRewardMonthlyComment(View itemView,BookChapter chapter, ReadTouchListener callback) {
        this.chapter = chapter;
        this.callback = callback;
        // Binding comes last, so the click handlers it wires up already see chapter and callback
        // set.
        ButterKnife.bind(this,itemView);
    }
}
