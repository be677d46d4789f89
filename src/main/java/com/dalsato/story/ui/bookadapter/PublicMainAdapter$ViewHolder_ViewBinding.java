/*
 * Wires a PublicMainAdapter.ViewHolder to its item view. The constructor looks up nine child views
 * by resource id inside the source view and stores each one in the matching holder field. unbind
 * later sets those same fields back to null, and it may run only once.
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

public class PublicMainAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private PublicMainAdapter.ViewHolder target;

    public PublicMainAdapter$ViewHolder_ViewBinding(PublicMainAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required. If an id is missing, or its view is of another class,
        // butterknife's Utils throws, and the message carries the quoted field description. The
        // layout must therefore contain all nine ids with these view types.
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
        PublicMainAdapter.ViewHolder target = this.target;
        // target is cleared before the fields are, so a repeated call fails here with
        // IllegalStateException and does not null the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
