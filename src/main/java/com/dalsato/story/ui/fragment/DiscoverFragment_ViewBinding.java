/*
 * Binds DiscoverFragment's layout container and SCRecyclerView fields to views found by id in
 * source, and unbind sets both fields back to null.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment fragment;

    public DiscoverFragment_ViewBinding(DiscoverFragment fragment, View source) {
        this.fragment = fragment;
        fragment.discoverLayout = Utils.findRequiredViewAsType(source, R.id.piblic_recycleview_layout, "field 'discoverLayout'", RelativeLayout.class);
        fragment.discoverRecyclerView = Utils.findRequiredViewAsType(source, R.id.public_recycleview, "field 'discoverRecyclerView'", SCRecyclerView.class);
    }

    @Override
    public void unbind() {
        DiscoverFragment fragment = this.fragment;
        // Calling unbind twice throws, because the first call clears the fragment reference.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.discoverLayout = null;
        fragment.discoverRecyclerView = null;
    }
}
