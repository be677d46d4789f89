/*
 * Looks up a ReadHistoryFragment's views by ID under a given root view, stores them in the
 * fragment's fields, and routes clicks on the no-result action text to the fragment's onClick. The
 * constructor does all lookups and listener setup, and unbind undoes them. The stored fragment
 * reference marks whether the binding is live.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class ReadHistoryFragment_ViewBinding implements Unbinder {
    private ReadHistoryFragment fragment;
    private View goLoginView;

    public ReadHistoryFragment_ViewBinding(final ReadHistoryFragment fragment, View view) {
        this.fragment = fragment;
        fragment.layout = Utils.findRequiredViewAsType(view, R.id.piblic_recycleview_layout, "field 'layout'", RelativeLayout.class);
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.public_recycleview, "field 'recyclerView'", SCRecyclerView.class);
        fragment.mFragmentReadhistoryPop = Utils.findRequiredViewAsType(view, R.id.fragment_option_noresult, "field 'mFragmentReadhistoryPop'", LinearLayout.class);
        fragment.mFragmentHistoryText = Utils.findRequiredViewAsType(view, R.id.fragment_option_noresult_text, "field 'mFragmentHistoryText'", TextView.class);

        // Kept in a field so unbind can later detach its listener. The message names both the
        // field and the method for lookup errors.
        goLoginView = Utils.findRequiredView(view, R.id.fragment_option_noresult_try, "field 'mFragmentHistoryGoLogin' and method 'onClick'");
        fragment.mFragmentHistoryGoLogin = Utils.castView(goLoginView, R.id.fragment_option_noresult_try, "field 'mFragmentHistoryGoLogin'", TextView.class);

        // Debouncing makes rapid repeated taps reach onClick only once.
        goLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ReadHistoryFragment fragment = this.fragment;
        // A second unbind finds the reference already nulled and throws.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;

            fragment.layout = null;
            fragment.recyclerView = null;
            fragment.mFragmentReadhistoryPop = null;
            fragment.mFragmentHistoryText = null;
            fragment.mFragmentHistoryGoLogin = null;

            // Detaching the listener drops the anonymous listener, which holds the fragment.
            this.goLoginView.setOnClickListener(null);
            this.goLoginView = null;
        }
    }
}
