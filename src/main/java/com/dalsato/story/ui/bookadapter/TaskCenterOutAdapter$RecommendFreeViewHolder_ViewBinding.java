/*
 * Looks up each view of a RecommendFreeViewHolder by resource id inside a source view, stores it
 * in the holder's matching field, and clears those fields again on unbind. The constructor does
 * all lookups at once. unbind may run only once per binding instance.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.CountDownView;

public class TaskCenterOutAdapter$RecommendFreeViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks a binding that has already
     * been released.
     */
    private TaskCenterOutAdapter.RecommendFreeViewHolder target;

    /**
     * Each lookup throws an IllegalStateException naming the field if the id is absent from source
     * or the found view is not of the expected class, so a layout missing any of these nine ids
     * fails here at construction.
     */
    public TaskCenterOutAdapter$RecommendFreeViewHolder_ViewBinding(TaskCenterOutAdapter.RecommendFreeViewHolder target, View source) {
        this.target = target;

        target.adapterLayout = Utils.findRequiredViewAsType(source, R.id.public_adapter_layout, "field 'adapterLayout'", RelativeLayout.class);
        target.adapterContentLayout = Utils.findRequiredViewAsType(source, R.id.public_adapter_content_layout, "field 'adapterContentLayout'", LinearLayout.class);
        target.adapterLabel = Utils.findRequiredViewAsType(source, R.id.public_adapter_label, "field 'adapterLabel'", ImageView.class);
        target.adapterTitle = Utils.findRequiredViewAsType(source, R.id.public_adapter_title, "field 'adapterTitle'", TextView.class);
        target.adapterCountTime = Utils.findRequiredViewAsType(source, R.id.public_adapter_countTime, "field 'adapterCountTime'", CountDownView.class);
        target.adapterTopMoreLayout = Utils.findRequiredViewAsType(source, R.id.public_adapter_top_more_layout, "field 'adapterTopMoreLayout'", LinearLayout.class);
        target.adapterTopRecyclerView = Utils.findRequiredViewAsType(source, R.id.public_adapter_top_recyclerView, "field 'adapterTopRecyclerView'", RecyclerView.class);
        target.adapterBottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.public_adapter_bottom_recyclerView, "field 'adapterBottomRecyclerView'", RecyclerView.class);
        target.list_ad_view_layout = Utils.findRequiredViewAsType(source, R.id.list_ad_view_layout, "field 'list_ad_view_layout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TaskCenterOutAdapter.RecommendFreeViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the fields means a second call hits the check above and
        // throws instead of silently nulling again.
        this.target = null;

        // Dropping every view reference stops the holder from keeping the old layout's views
        // reachable through these fields.
        target.adapterLayout = null;
        target.adapterContentLayout = null;
        target.adapterLabel = null;
        target.adapterTitle = null;
        target.adapterCountTime = null;
        target.adapterTopMoreLayout = null;
        target.adapterTopRecyclerView = null;
        target.adapterBottomRecyclerView = null;
        target.list_ad_view_layout = null;
    }
}
