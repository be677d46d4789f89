/*
 * Connects DalsatoBindPhoneActivity's annotated fields to views found under a root view and routes
 * taps on four of them to its onClick. The constructor must run before the activity uses those
 * fields. It looks each view up by id, casts it to the field's type, and sets a
 * DebouncingOnClickListener on the clickable ones, keeping those views so unbind can detach the
 * listeners. unbind clears fields and listeners once; a second call throws.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DalsatoBindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private DalsatoBindPhoneActivity target;

    /**
     * Kept only so unbind can remove the click listener set on this view, as with the three view
     * fields below.
     */
    private View clearView;

    private View backView;

    private View bindButtonView;

    private View getMessageView;

    /**
     * Uses the window's decor view as the root, so lookups cover the whole activity layout.
     */
    public DalsatoBindPhoneActivity_ViewBinding(DalsatoBindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DalsatoBindPhoneActivity_ViewBinding(final DalsatoBindPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.layout = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_layout, "field 'layout'", LinearLayout.class);
        target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
        target.mActivityBindPhoneText = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_text, "field 'mActivityBindPhoneText'", EditText.class);
        // findRequiredView followed by castView, rather than findRequiredViewAsType, because the
        // same view also gets a click listener.
        view = Utils.findRequiredView(source, R.id.activity_bind_phone_clear, "field 'mActivityBindPhoneClear' and method 'onClick'");
        target.mActivityBindPhoneClear = Utils.castView(view, R.id.activity_bind_phone_clear, "field 'mActivityBindPhoneClear'", ImageView.class);
        clearView = view;
        // The debouncing listener drops a click that follows another too closely, then forwards
        // the view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mActivityBindPhoneMessage = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_message, "field 'mActivityBindPhoneMessage'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_bind_phone_get_message_btn, "field 'mActivityBindPhoneGetMessageBtn' and method 'onClick'");
        target.mActivityBindPhoneGetMessageBtn = Utils.castView(view, R.id.activity_bind_phone_get_message_btn, "field 'mActivityBindPhoneGetMessageBtn'", TextView.class);
        getMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_bind_phone_btn, "field 'mActivityBindPhoneBtn' and method 'onClick'");
        target.mActivityBindPhoneBtn = Utils.castView(view, R.id.activity_bind_phone_btn, "field 'mActivityBindPhoneBtn'", Button.class);
        bindButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back button has no field; it is looked up only to attach the click listener.
        view = Utils.findRequiredView(source, R.id.public_sns_topbar_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list keeps the listed id order, which fixes the indexes 0 to 2 that onFinished uses.
        target.line = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.activity_bind_phone_line, "field 'line'"), 
                Utils.findRequiredView(source, R.id.activity_bind_phone_send_message_line, "field 'line'"), 
                Utils.findRequiredView(source, R.id.activity_bind_phone_message_line, "field 'line'"));
    }

    @Override
    public void unbind() {
        DalsatoBindPhoneActivity target = this.target;
        // Clearing target before anything else makes a repeated unbind fail fast instead of
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.backImg = null;
        target.mActivityBindPhoneText = null;
        target.mActivityBindPhoneClear = null;
        target.mActivityBindPhoneMessage = null;
        target.mActivityBindPhoneGetMessageBtn = null;
        target.mActivityBindPhoneBtn = null;
        target.line = null;

        // Removing the listeners drops their references back to the activity held by these views.
        clearView.setOnClickListener(null);
        clearView = null;
        getMessageView.setOnClickListener(null);
        getMessageView = null;
        bindButtonView.setOnClickListener(null);
        bindButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
