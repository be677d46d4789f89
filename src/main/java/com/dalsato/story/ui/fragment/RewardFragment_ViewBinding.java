/*
 * Wires a RewardFragment's view fields to views found by id under the given root view, and sends
 * clicks on the ticket button to the fragment's onClick. The constructor fills every field and
 * sets the listener. unbind later nulls those same fields and removes the listener, so it must
 * come after construction and may run only once.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.MarqueeTextView;

public class RewardFragment_ViewBinding implements Unbinder {
    private RewardFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View viewDialogMonthTicketBtn;

    public RewardFragment_ViewBinding(final RewardFragment target, View source) {
        this.target = target;

        // Each required lookup throws if its id is absent from source or the view has another
        // type, and names the quoted field in the message.
        target.fragmentRewardMqTV = Utils.findRequiredViewAsType(source, R.id.fragment_reward_mqTV, "field 'fragmentRewardMqTV'", MarqueeTextView.class);
        target.fragmentRewardIndicator = Utils.findRequiredViewAsType(source, R.id.fragment_reward_Indicator, "field 'fragmentRewardIndicator'", LinearLayout.class);
        target.fragmentRewardViewpager = Utils.findRequiredViewAsType(source, R.id.fragment_reward_viewpager, "field 'fragmentRewardViewpager'", ViewPager.class);
        target.dialog_month_yue_money = Utils.findRequiredViewAsType(source, R.id.dialog_month_yue_money, "field 'dialog_month_yue_money'", TextView.class);
        target.fragment_reward_mqlayout = Utils.findRequiredViewAsType(source, R.id.fragment_reward_mqlayout, "field 'fragment_reward_mqlayout'", RelativeLayout.class);
        View view;
        // The button is looked up once as a plain View, so one instance serves as the cast field,
        // the stored listener owner and the click source.
        view = Utils.findRequiredView(source, R.id.dialog_month_ticket_btn, "field 'dialog_month_ticket_btn' and method 'onClick'");
        target.dialog_month_ticket_btn = Utils.castView(view, R.id.dialog_month_ticket_btn, "field 'dialog_month_ticket_btn'", TextView.class);
        viewDialogMonthTicketBtn = view;
        // The debouncing listener drops repeat clicks that come before it re-enables, so rapid
        // taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.fragment_reward = Utils.findRequiredView(source, R.id.fragment_reward, "field 'fragment_reward'");
        target.fragment_reward_layout = Utils.findRequiredView(source, R.id.fragment_reward_layout, "field 'fragment_reward_layout'");
    }

    @Override
    public void unbind() {
        RewardFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here rather than touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentRewardMqTV = null;
        target.fragmentRewardIndicator = null;
        target.fragmentRewardViewpager = null;
        target.dialog_month_yue_money = null;
        target.fragment_reward_mqlayout = null;
        target.dialog_month_ticket_btn = null;
        target.fragment_reward = null;
        target.fragment_reward_layout = null;

        // Removing the listener drops the anonymous class's captured reference to the fragment,
        // which the view would otherwise keep alive.
        viewDialogMonthTicketBtn.setOnClickListener(null);
        viewDialogMonthTicketBtn = null;
    }
}
