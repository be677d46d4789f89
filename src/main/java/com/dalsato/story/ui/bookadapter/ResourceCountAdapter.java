/*
 * Shows itemCount identical rows inflated from one layout id, with no backing data;
 * onCreateViewHolder and onBindViewHolder only route to createResourceViewHolder and
 * bindViewHolder, so a subclass can replace either step.
 */
package com.dalsato.story.ui.bookadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ResourceCountAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int itemCount;
    private final int layoutId;

    public ResourceCountAdapter(Context context, int layoutId, int itemCount) {
        this.context = context;
        this.itemCount = itemCount;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResourceViewHolder(parent, viewType);
    }

    public ResourceViewHolder createResourceViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's params resolve against it.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ResourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createResourceViewHolder is declared to return
        // ResourceViewHolder, even when a subclass overrides it.
        bindViewHolder((ResourceViewHolder) holder, position);
    }

    public void bindViewHolder(ResourceViewHolder holder, int position) {


    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class ResourceViewHolder extends RecyclerView.ViewHolder {

        public ResourceViewHolder(View itemView) {
            super(itemView);
        }

    }
}
