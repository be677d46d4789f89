/*
 * Shows exactly twelve copies of one skeleton comment row layout; there is no data and
 * onBindViewHolder does nothing, so each row displays only what the layout itself draws.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.R;

public class SkeletonCommentAdapter extends RecyclerView.Adapter {

    private FragmentActivity activity;


    public SkeletonCommentAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row's layout params resolve against
        // it while RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_skeleton_activity_comment, parent, false);
        return new SkeletonCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 12;
    }

    public class SkeletonCommentHolder extends RecyclerView.ViewHolder {
        public SkeletonCommentHolder(View itemView) {
            super(itemView);
        }
    }
}
