/*
 * Shows exactly nine copies of one skeleton row layout; there is no data and onBindViewHolder does
 * nothing, so each row displays only what the layout itself draws.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.R;

public class SkeletonComicInfoAdapter extends RecyclerView.Adapter {

    private FragmentActivity activity;


    public SkeletonComicInfoAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row's layout params resolve against
        // it while RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_skeleton_comic_info, parent, false);
        return new SkeletonComicHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 9;
    }

    public class SkeletonComicHolder extends RecyclerView.ViewHolder {
        public SkeletonComicHolder(View itemView) {
            super(itemView);
        }
    }
}
