/*
 * Binds the notification manager screen's views into the activity's fields and routes clicks on
 * the switch container to the activity's onViewClicked method. The two-argument constructor looks
 * up every view by id under the given root, and ButterKnife's required lookups throw if a view is
 * missing or has the wrong type. unbind clears those fields, detaches the click listener and may
 * be called only once.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

/**
 * 通知管理器
 */

public class DalsatoNotifyManagerActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it stays set until unbind, and null afterwards marks the
     * bindings as cleared.
     */
    private DalsatoNotifyManagerActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View switchContainerView;

    public DalsatoNotifyManagerActivity_ViewBinding(DalsatoNotifyManagerActivity target) {
        // For an activity, the search root is the window's decor view, so ids anywhere in the
        // content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public DalsatoNotifyManagerActivity_ViewBinding(final DalsatoNotifyManagerActivity target, View source) {
        this.target = target;

        View view;
        target.layout = Utils.findRequiredViewAsType(source, R.id.activity_notify_cation_manager_layout, "field 'layout'", LinearLayout.class);
        target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
        // One lookup serves both the switchContainer field and the click handler, so both refer to
        // the same view.
        view = Utils.findRequiredView(source, R.id.activity_switch_container_layout, "field 'switchContainer' and method 'onViewClicked'");
        target.switchContainer = Utils.castView(view, R.id.activity_switch_container_layout, "field 'switchContainer'", LinearLayout.class);
        switchContainerView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so onViewClicked is not
        // fired several times by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.activity_switch_container_title, "field 'title'", TextView.class);
        target.activitySettingsAuto = Utils.findRequiredViewAsType(source, R.id.activity_notify_auto, "field 'activitySettingsAuto'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.activity_notify_list, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        DalsatoNotifyManagerActivity target = this.target;
        // A second unbind call fails here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.backImg = null;
        target.switchContainer = null;
        target.title = null;
        target.activitySettingsAuto = null;
        target.listView = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the view
        // no longer reaches it.
        switchContainerView.setOnClickListener(null);
        switchContainerView = null;
    }
}
