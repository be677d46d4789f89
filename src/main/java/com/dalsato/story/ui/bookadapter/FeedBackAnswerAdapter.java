/*
 * Builds one list row per FeedBackAnswerNameBean: a header with the group name, above a vertical
 * RecyclerView of that group's answers. Tapping the header flips the bean's isClick flag and shows
 * or hides the nested list. Because the flag lives on the bean, a rebuilt row keeps its open or
 * closed state. Each row gets its own FeedBackAnswerListAdapter, and every nested selection is
 * passed on to the single listener given to setListener.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.model.FeedBackAnswerListBean;
import com.dalsato.story.model.FeedBackAnswerNameBean;

import java.util.List;

public class FeedBackAnswerAdapter extends BaseListAdapter<FeedBackAnswerNameBean> {
    /**
     * Kept to find the last position, which is passed to the nested adapter as a flag.
     */
    private final List<FeedBackAnswerNameBean> items;
    private final Activity activity2;

    /**
     * May stay null; selections are then dropped.
     */
    private FeedBackAnswerListAdapter.OnAnswerSelectedListener listener;

    public void setListener(FeedBackAnswerListAdapter.OnAnswerSelectedListener listener) {
        this.listener = listener;
    }

    public FeedBackAnswerAdapter(Activity activity, List<FeedBackAnswerNameBean> items) {
        super(activity, items);
        this.items = items;
        this.activity2 = activity;
    }

    @Override
    public View getItemView(final int position, final FeedBackAnswerNameBean item, View view, ViewGroup parent) {
        // A fresh holder is bound on every call, whether or not the passed view is reused, so the
        // fields always point at this view's children.
        final ViewHolder holder = new ViewHolder(view);

        holder.itemFeedFaceAnswerTitle.setText(item.name);
        final List<FeedBackAnswerListBean> list = item.getList();

        // The layout manager and nested adapter are created anew on each call, replacing whatever
        // a reused view held before.
        holder.itemFeedFaceAnswerRcy.setLayoutManager(new LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false));
        // The last group is flagged so its list can render differently
        final FeedBackAnswerListAdapter answerAdapter = new FeedBackAnswerListAdapter(list, activity2, position == items.size() - 1);
        holder.itemFeedFaceAnswerRcy.setAdapter(answerAdapter);
        // Initial visibility comes from the bean, not from the view, so a reused view never shows
        // another group's open state.
        if (item.isClick) {
            holder.itemFeedFaceAnswerRcy.setVisibility(View.VISIBLE);
        } else {
            holder.itemFeedFaceAnswerRcy.setVisibility(View.GONE);
        }
        holder.item_feed_face_answer_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a collapsed group (isClick false) becomes true on tap and its list
                // turns VISIBLE; a second tap hides it again.
                item.isClick = !item.isClick;
                if (item.isClick) {
                    holder.itemFeedFaceAnswerRcy.setVisibility(View.VISIBLE);
                } else {
                    holder.itemFeedFaceAnswerRcy.setVisibility(View.GONE);
                }
            }
        });
        answerAdapter.setListener(new FeedBackAnswerListAdapter.OnAnswerSelectedListener() {
            @Override
            public void onSelected() {
                // The field is read when the event fires, so a listener set after rows were built
                // still receives selections.
                if (listener != null) {
                    listener.onSelected();
                }
            }
        });
        return view;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_feed_face_answer_list;
    }


    /**
     * Its three fields are filled by ButterKnife.bind from the row view and nulled when bindings
     * are cleared.
     */
    public static class ViewHolder {
        @BindView(R.id.item_feed_face_answer_title)
        TextView itemFeedFaceAnswerTitle;
        @BindView(R.id.item_feed_face_answer_rcy)
        RecyclerView itemFeedFaceAnswerRcy;

        @BindView(R.id.item_feed_face_answer_lay)
        View item_feed_face_answer_lay;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
