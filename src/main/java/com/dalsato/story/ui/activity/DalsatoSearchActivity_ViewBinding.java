/*
 * Binds the search screen's views into the activity's fields and sends clicks on the delete icon
 * and on the cancel button to the same onSearchClick method, which tells them apart by view id.
 * The cancel button has no field and is only held here so its listener can be removed. unbind
 * clears the fields and both listeners and may be called only once.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

/**
 * 搜索
 */
public class DalsatoSearchActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private DalsatoSearchActivity target;

    /**
     * Both click views are kept so unbind can detach their listeners.
     */
    private View editDeleteView;
    private View cancelView;

    public DalsatoSearchActivity_ViewBinding(DalsatoSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DalsatoSearchActivity_ViewBinding(final DalsatoSearchActivity target, View source) {
        this.target = target;

        View view;
        target.layout = Utils.findRequiredViewAsType(source, R.id.activity_search_layout, "field 'layout'", LinearLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_edit_layout, "field 'editLayout'", LinearLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.activity_search_keywords, "field 'editText'", EditText.class);
        // One lookup supplies both the editDelete field and the click handler.
        view = Utils.findRequiredView(source, R.id.activity_search_edit_delete, "field 'editDelete' and method 'onSearchClick'");
        target.editDelete = Utils.castView(view, R.id.activity_search_edit_delete, "field 'editDelete'", ImageView.class);
        editDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view so onSearchClick can switch on its id.
                target.onSearchClick(v);
            }
        });
        // The cancel view is found only to attach the handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.activity_search_cancel, "method 'onSearchClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DalsatoSearchActivity target = this.target;
        // Throws on a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.editLayout = null;
        target.editText = null;
        target.editDelete = null;

        // Detaching both listeners removes the anonymous classes' references to the activity.
        editDeleteView.setOnClickListener(null);
        editDeleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
