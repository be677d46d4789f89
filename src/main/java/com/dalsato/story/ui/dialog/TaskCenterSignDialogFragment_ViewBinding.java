/*
 * Binds the sign dialog's layout, two text views and grid into TaskCenterSignDialogFragment
 * fields, and wires three clickable views to the single target method signClick. The constructor
 * does all lookups and listener registration against one source root. unbind, which may run once,
 * nulls the fields and detaches the three listeners through references held here. signClick
 * receives the clicked view, so that method is where close, no and add are told apart.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class TaskCenterSignDialogFragment_ViewBinding implements Unbinder {
    private TaskCenterSignDialogFragment target;

    /**
     * Kept only so unbind can clear their listeners; the target has no fields for these three
     * views.
     */
    private View closeView;
    private View noView;
    private View addView;

    public TaskCenterSignDialogFragment_ViewBinding(final TaskCenterSignDialogFragment target, View source) {
        this.target = target;

        View view;
        target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.dialog_sign_layout, "field 'dialogLayout'", LinearLayout.class);
        target.signGolds = Utils.findRequiredViewAsType(source, R.id.dialog_sign_golds, "field 'signGolds'", TextView.class);
        target.signGoldsTomorrow = Utils.findRequiredViewAsType(source, R.id.dialog_sign_golds_tomorrow, "field 'signGoldsTomorrow'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.dialog_sign_gridView, "field 'gridView'", GridView.class);
        // The lookup throws when the id is absent from source, so the layout must contain all
        // three clickable views.
        view = Utils.findRequiredView(source, R.id.dialog_sign_close, "method 'signClick'");
        closeView = view;
        // Debounced, so a rapid double tap triggers a single signClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_sign_no, "method 'signClick'");
        noView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_sign_add, "method 'signClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TaskCenterSignDialogFragment target = this.target;
        // A second unbind lands here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogLayout = null;
        target.signGolds = null;
        target.signGoldsTomorrow = null;
        target.gridView = null;

        // Clearing the listeners drops the anonymous classes' hold on the target, so a retained
        // view no longer keeps the fragment alive.
        closeView.setOnClickListener(null);
        closeView = null;
        noView.setOnClickListener(null);
        noView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
