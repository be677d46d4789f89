/*
 * Binds the views of a ShelfEditMorePop into its fields and sends clicks on two clickable views to
 * the target's onCommentClick. The constructor looks up every view under the given source root and
 * registers the listeners. unbind reverses this by nulling the target's fields and removing the
 * listeners. The binding keeps its own references to the two clickable views so unbind can detach
 * their listeners, and the two methods run in that order, once each.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ShelfEditMorePop_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding already released, which
     * makes a second unbind throw.
     */
    private ShelfEditMorePop target;

    private View editView;
    private View hisView;

    public ShelfEditMorePop_ViewBinding(final ShelfEditMorePop target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing under source or the view has another
        // type, so a layout change fails here at bind time rather than later with a null field.
        target.dialog_shelf_edit_more_edit_t = Utils.findRequiredViewAsType(source, R.id.dialog_shelf_edit_more_edit_text, "field 'dialog_shelf_edit_more_edit_t'", TextView.class);
        target.dialog_shelf_edit_more_edit_img = Utils.findRequiredViewAsType(source, R.id.dialog_shelf_edit_more_edit_img, "field 'dialog_shelf_edit_more_edit_img'", ImageView.class);
        target.dialog_shelf_edit_more_his_text = Utils.findRequiredViewAsType(source, R.id.dialog_shelf_edit_more_his_text, "field 'dialog_shelf_edit_more_his_text'", TextView.class);
        target.dialog_shelf_edit_more_his_img = Utils.findRequiredViewAsType(source, R.id.dialog_shelf_edit_more_his_img, "field 'dialog_shelf_edit_more_his_img'", ImageView.class);
        target.dialog_shelf_edit_more_bg = Utils.findRequiredViewAsType(source, R.id.dialog_shelf_edit_more_bg, "field 'dialog_shelf_edit_more_bg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.dialog_shelf_edit_more_edit, "field 'dialog_shelf_edit_more_edit' and method 'onCommentClick'");
        target.dialog_shelf_edit_more_edit = view;
        editView = view;
        // The debouncing listener drops a repeat click posted before the previous one was handled,
        // so a fast double tap calls onCommentClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCommentClick(v);
            }
        });
        // This view is not written into any target field and only gets a listener, so
        // onCommentClick must tell the two views apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.dialog_shelf_edit_more_his, "method 'onCommentClick'");
        hisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCommentClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShelfEditMorePop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialog_shelf_edit_more_edit_t = null;
        target.dialog_shelf_edit_more_edit_img = null;
        target.dialog_shelf_edit_more_his_text = null;
        target.dialog_shelf_edit_more_his_img = null;
        target.dialog_shelf_edit_more_bg = null;
        target.dialog_shelf_edit_more_edit = null;
        // Removing the listeners drops the anonymous classes' hold on the target, so a view that
        // outlives the binding no longer keeps the popup reachable.
        editView.setOnClickListener(null);
        editView = null;
        hisView.setOnClickListener(null);
        hisView = null;
    }
}
