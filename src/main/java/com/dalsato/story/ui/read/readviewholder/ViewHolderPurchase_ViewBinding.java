/*
 * Binds the purchase panel's ten view fields on a ViewHolderPurchase. It routes clicks on both
 * purchase buttons to onAudioInfoClick through ButterKnife's DebouncingOnClickListener, which
 * drops a second click posted in the same frame. The holder adds its own 400 ms check on top.
 * unbind() clears the fields and detaches both click listeners, and it can be called only once.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ViewHolderPurchase_ViewBinding implements Unbinder {
    private ViewHolderPurchase target;

    /**
     * The two button views are kept so unbind() can remove the listeners set on them.
     */
    private View singlePurchaseView;
    private View volumePurchaseView;

    public ViewHolderPurchase_ViewBinding(ViewHolderPurchase target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.read_buy_lock_title, "field 'titleTv'", TextView.class);
        target.chapterPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.read_buy_lock_chapter_price_title, "field 'chapterPriceTitleTv'", TextView.class);
        target.chapterPriceTv = Utils.findRequiredViewAsType(source, R.id.read_buy_lock_chapter_price, "field 'chapterPriceTv'", TextView.class);
        target.myBalanceTitleTv = Utils.findRequiredViewAsType(source, R.id.read_buy_lock_my_balance_title, "field 'myBalanceTitleTv'", TextView.class);
        target.myBalanceTv = Utils.findRequiredViewAsType(source, R.id.read_buy_lock_my_balance, "field 'myBalanceTv'", TextView.class);
        View view;
        // Each button is looked up once and used both as the field value and as the click source.
        view = Utils.findRequiredView(source, R.id.read_buy_lock_chapter_purchase, "field 'singlePurchase' and method 'onAudioInfoClick'");
        target.singlePurchase = Utils.castView(view, R.id.read_buy_lock_chapter_purchase, "field 'singlePurchase'", TextView.class);
        singlePurchaseView = view;
        // Both buttons share one handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAudioInfoClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.read_buy_lock_chapter_bulk_purchase, "field 'volumePurchase' and method 'onAudioInfoClick'");
        target.volumePurchase = Utils.castView(view, R.id.read_buy_lock_chapter_bulk_purchase, "field 'volumePurchase'", TextView.class);
        volumePurchaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAudioInfoClick(clicked);
            }
        });

        // These three fields are bound after the buttons. Each is still a required lookup that
        // throws if the id is missing.
        target.autoPurchaseTv = Utils.findRequiredViewAsType(source,R.id.dialog_tv_autopurchase_new_chapter,"field 'autoPurchaseTv'",TextView.class);
        target.readBugLockTitleLayout = Utils.findRequiredView(source,R.id.read_buy_lock_title_layout,"field 'readBugLockTitleLayout'");
        target.readBugLockContentLayout = Utils.findRequiredView(source,R.id.read_buy_lock_content_layout,"field 'readBugLockContentLayout'");
    }

    @Override
    public void unbind() {
        ViewHolderPurchase target = this.target;
        // The first unbind clears target, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.chapterPriceTitleTv = null;
        target.chapterPriceTv = null;
        target.myBalanceTitleTv = null;
        target.myBalanceTv = null;
        target.singlePurchase = null;
        target.volumePurchase = null;
        target.autoPurchaseTv = null;
        target.readBugLockTitleLayout = null;
        target.readBugLockContentLayout = null;

        // Removing the listeners stops clicks from reaching the holder after unbinding.
        singlePurchaseView.setOnClickListener(null);
        singlePurchaseView = null;
        volumePurchaseView.setOnClickListener(null);
        volumePurchaseView = null;
    }
}
