/*
 * Binds a comment screen's activity fields to views found by id in a root view, through
 * ButterKnife's Unbinder contract. The constructor fills each field and fails if a required view
 * is missing or has the wrong type. unbind then clears those same fields, and it may be called
 * only once.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.EditTextMaxLength;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class DalsatoCommentActivity_ViewBinding implements Unbinder {
    private DalsatoCommentActivity activity;

    /**
     * With no root given, lookups search the activity window's decor view, so the activity's
     * content view must already be set when this runs.
     */
    public DalsatoCommentActivity_ViewBinding(DalsatoCommentActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Each findRequiredViewAsType call throws if the id is absent or the view has another class,
     * and the quoted field name labels that error. Fields are assigned in order, so a failure
     * part-way leaves earlier fields set.
     */
    public DalsatoCommentActivity_ViewBinding(DalsatoCommentActivity activity, View source) {
        this.activity = activity;
        activity.layout = Utils.findRequiredViewAsType(source, R.id.activity_comment_layout, "field 'layout'", RelativeLayout.class);
        activity.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
        activity.recyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.piblic_recycleview_layout, "field 'recyclerViewLayout'", RelativeLayout.class);
        activity.publicRecycleview = Utils.findRequiredViewAsType(source, R.id.public_recycleview, "field 'publicRecycleview'", SCRecyclerView.class);
        activity.noResultLayout = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'noResultLayout'", LinearLayout.class);
        activity.fragment_option_noresult_text = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'fragment_option_noresult_text'", TextView.class);
        activity.addCommentLayout = Utils.findRequiredViewAsType(source, R.id.activity_comment_list_add_comment_layout, "field 'addCommentLayout'", RelativeLayout.class);
        activity.editText = Utils.findRequiredViewAsType(source, R.id.activity_comment_list_add_comment, "field 'editText'", EditTextMaxLength.class);
        activity.publicLinear = Utils.findRequiredViewAsType(source, R.id.public_linear, "field 'publicLinear'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        DalsatoCommentActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored activity first is what makes a second unbind call hit the exception
        // above instead of repeating silently.
        this.activity = null;
        // Each field set by the constructor is nulled here, so the activity holds no view
        // references after unbinding.
        activity.layout = null;
        activity.backImg = null;
        activity.recyclerViewLayout = null;
        activity.publicRecycleview = null;
        activity.noResultLayout = null;
        activity.fragment_option_noresult_text = null;
        activity.addCommentLayout = null;
        activity.editText = null;
        activity.publicLinear = null;
    }
}
