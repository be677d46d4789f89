/*
 * Binds a RewardHistoryFragment's list layout, recycler view and empty-result views by id from a
 * root view. Clicks on the empty-result action text go to the fragment's onClick. Construction
 * sets the fields and the listener, and unbind clears the same set and may run only once.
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

public class RewardHistoryFragment_ViewBinding implements Unbinder {
    private RewardHistoryFragment target;

    private View viewFragmentOptionNoresultTry;

    public RewardHistoryFragment_ViewBinding(final RewardHistoryFragment target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from source or the view has another
        // type, and names the quoted field in the message.
        target.layout = Utils.findRequiredViewAsType(source, R.id.piblic_recycleview_layout, "field 'layout'", RelativeLayout.class);
        target.publicRecycleview = Utils.findRequiredViewAsType(source, R.id.public_recycleview, "field 'publicRecycleview'", SCRecyclerView.class);
        target.fragmentReadhistoryPop = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'fragmentReadhistoryPop'", LinearLayout.class);
        target.fragmentHistoryNoResult = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'fragmentHistoryNoResult'", TextView.class);
        View view;
        // One view backs both the fragmentHistoryGoLogin field and the click handler, and it is
        // stored so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.fragment_option_noresult_try, "field 'fragmentHistoryGoLogin' and method 'onClick'");
        target.fragmentHistoryGoLogin = Utils.castView(view, R.id.fragment_option_noresult_try, "field 'fragmentHistoryGoLogin'", TextView.class);
        viewFragmentOptionNoresultTry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RewardHistoryFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.publicRecycleview = null;
        target.fragmentReadhistoryPop = null;
        target.fragmentHistoryNoResult = null;
        target.fragmentHistoryGoLogin = null;

        // Clearing the listener releases the fragment reference that the anonymous listener
        // captured through target.
        viewFragmentOptionNoresultTry.setOnClickListener(null);
        viewFragmentOptionNoresultTry = null;
    }
}
