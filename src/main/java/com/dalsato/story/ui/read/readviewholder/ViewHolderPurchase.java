/*
 * Drives the locked-chapter purchase panel on a reading page. It styles the panel for day or night
 * mode and keeps the auto-buy toggle stored under the "AUTOBUY" preference. It forwards single and
 * bulk purchase clicks to a listener. The root view reports attach and detach through
 * toggleEventBus, so the holder receives FlagHolder and EmptyTick events only while attached. Both
 * events re-run updateAutoPurchaseVisibility. The icon methods read the same preference, whose
 * default is true when nothing is stored.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.EmptyTick;
import com.dalsato.story.event.FlagHolder;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoSettingActivity;
import com.dalsato.story.ui.read.manager.ReadTouchListener;
import com.dalsato.story.ui.read.adapter.ReadBookVerAdapter;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.ReadBuyRechargeLinearLayout;
import com.dalsato.story.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewHolderPurchase {
    @BindView(R.id.read_buy_lock_title)
    public TextView titleTv;

    @BindView(R.id.read_buy_lock_chapter_price_title)
    public TextView chapterPriceTitleTv;

    @BindView(R.id.read_buy_lock_chapter_price)
    public TextView chapterPriceTv;

    @BindView(R.id.read_buy_lock_my_balance_title)
    public TextView myBalanceTitleTv;

    @BindView(R.id.read_buy_lock_my_balance)
    public TextView myBalanceTv;

    @BindView(R.id.read_buy_lock_chapter_purchase)
    public TextView singlePurchase;

    @BindView(R.id.read_buy_lock_chapter_bulk_purchase)
    public TextView volumePurchase;

    @BindView(R.id.dialog_tv_autopurchase_new_chapter)
    public TextView autoPurchaseTv;

    @BindView(R.id.read_buy_lock_title_layout)
    public View readBugLockTitleLayout;

    @BindView(R.id.read_buy_lock_content_layout)
    public View readBugLockContentLayout;

    /**
     * When this is null, purchase clicks go to adapterPurchaseListener instead, together with
     * chapterPosition.
     */
    private ReadTouchListener purchaseListener;
    public ReadBookVerAdapter.OnChapterActionListener adapterPurchaseListener;

    private FragmentActivity activity;
    private BasePageLoader readPage;
    public BookChapter chapter;
    /**
     * Set by the caller; it is passed only to adapterPurchaseListener.
     */
    public int chapterPosition;
    public View itemView;

    public ViewHolderPurchase(FragmentActivity activity, BasePageLoader readPage, View itemView, BookChapter chapter, ReadTouchListener purchaseListener) {
        this.activity = activity;
        this.readPage = readPage;
        this.chapter = chapter;
        this.purchaseListener = purchaseListener;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
        // Styling needs the fields bound just above. The following cast requires itemView to be a
        // ReadBuyRechargeLinearLayout, whose attach callback then switches event subscription on
        // and off.
        applyTheme();
        ((ReadBuyRechargeLinearLayout)itemView).attachListener = this::toggleEventBus;

        // The auto-buy row is wired here rather than through the binding class.
        autoPurchaseTv.setOnClickListener((view) -> onAutoPurchaseClick(activity, view));
    }

    /**
     * 自动订阅点击事件
     */
    private void onAutoPurchaseClick(FragmentActivity activity, View view) {
        // The icon and the preference change at once to the flipped value. For example, a stored
        // true becomes false in both places.
        boolean current = PrefsUtils.getBoolean(autoPurchaseTv.getContext(),"AUTOBUY", true);
        updateAutoPurchaseIcon(!current);
        PrefsUtils.putBoolean(autoPurchaseTv.getContext(),"AUTOBUY", !current);
        // If fetchAutoBuyState calls saveAutoPurchase, the value it supplies overwrites the local
        // flip.
        DalsatoSettingActivity.fetchAutoBuyState(activity, this::saveAutoPurchase);
    }

    /**
     * 保存自动订阅状态
     */
    private void saveAutoPurchase(boolean isAutoBuy) {
        PrefsUtils.putBoolean(autoPurchaseTv.getContext(), "AUTOBUY", isAutoBuy);
    }

    /**
     * 更新自动购买显示隐藏
     */
    public void updateAutoPurchaseVisibility() {
        // When recharge is disabled, the auto-buy row is hidden and its icon is left untouched.
        if (!AppConfig.isRechargeEnabled()) {
            autoPurchaseTv.setVisibility(View.GONE);
        } else {
            autoPurchaseTv.setVisibility(View.VISIBLE);
            updateAutoPurchaseIcon(PrefsUtils.getBoolean(autoPurchaseTv.getContext(), "AUTOBUY", true));
        }
    }

    /**
     * 更改自动购买状态样式
     */
    private void updateAutoPurchaseIcon(boolean isAutoBuy) {
        Drawable drawable;
        // One of four icons is picked by night mode and the checked state.
        if(DalsatoApplication.instance.isNightMode()){
            if (!isAutoBuy) {
                drawable = ContextCompat.getDrawable(autoPurchaseTv.getContext(), R.mipmap.read_buy_lock_auto_buy_unchecked_dark);
            } else {
                drawable = ContextCompat.getDrawable(autoPurchaseTv.getContext(), R.mipmap.read_buy_lock_auto_buy_checked_dark);
            }
        }else {
            if (!isAutoBuy) {
                drawable = ContextCompat.getDrawable(autoPurchaseTv.getContext(), R.mipmap.read_buy_lock_auto_buy_unchecked);
            } else {
                drawable = ContextCompat.getDrawable(autoPurchaseTv.getContext(), R.mipmap.read_buy_lock_auto_buy_checked);
            }
        }
        // 16 dp is converted to pixels for square bounds starting at 0,0.
        int size = ImageUtils.dpToPx(autoPurchaseTv.getContext(), 16.0F);
        drawable.setBounds(0, 0, size, size);
        autoPurchaseTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Redraws the page view, if the loader has one, so the new icon shows up.
        if(readPage != null && readPage.pageView != null){
            readPage.pageView.invalidate();
        }
    }

    /**
     * 按日夜间模式设置样式
     */
    public void applyTheme() {
        // Night mode uses colour resources and a shape with 22 dp corners. Day mode uses fixed hex
        // colours and drawable resources. Both refresh the auto-buy icon.
        if(DalsatoApplication.instance.isNightMode()){
            readBugLockTitleLayout.setBackgroundColor(DalsatoApplication.instance.getAppResources().getColor(R.color.black_1b));
            readBugLockContentLayout.setBackgroundColor(DalsatoApplication.instance.getAppResources().getColor(R.color.black_1b));
            chapterPriceTitleTv.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.white_dd));
            chapterPriceTv.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.white_dd));
            myBalanceTitleTv.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.white_dd));
            myBalanceTv.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.white_dd));
            autoPurchaseTv.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.white_dd));
            updateAutoPurchaseIcon(PrefsUtils.getBoolean(autoPurchaseTv.getContext(), "AUTOBUY", true));
            singlePurchase.setBackground(DrawableFactory.createCustomCorners(ImageUtils.dpToPx(activity,22.0F),ImageUtils.dpToPx(activity,22.0F),ImageUtils.dpToPx(activity,22.0F),ImageUtils.dpToPx(activity,22.0F),
                    ContextCompat.getColor(activity, R.color.recharge_gold_top_tag_bg_color)));
            singlePurchase.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.white_dd));
            volumePurchase.setBackground(DrawableFactory.createRoundedStroke(activity,22,1, Color.parseColor("#E89F43")));
        }else{
            readBugLockTitleLayout.setBackgroundColor(Color.parseColor("#FBF2EB"));
            readBugLockContentLayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
            chapterPriceTitleTv.setTextColor(Color.parseColor("#222222"));
            chapterPriceTv.setTextColor(Color.parseColor("#222222"));
            myBalanceTitleTv.setTextColor(Color.parseColor("#222222"));
            myBalanceTv.setTextColor(Color.parseColor("#222222"));
            autoPurchaseTv.setTextColor(Color.parseColor("#222222"));
            updateAutoPurchaseIcon(PrefsUtils.getBoolean(autoPurchaseTv.getContext(), "AUTOBUY", true));
            singlePurchase.setBackgroundResource(R.drawable.read_buy_lock_purchase_btn_bg);
            singlePurchase.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.white));
            volumePurchase.setBackgroundResource(R.drawable.read_buy_lock_bulk_purchase_btn_bg);
            volumePurchase.setTextColor(Color.parseColor("#E89F43"));
        }
    }

    /**
     * Time of the last accepted purchase click, in milliseconds; 0 lets the first click through.
     */
    private long lastClickTime = 0;
    @OnClick({R.id.read_buy_lock_chapter_purchase, R.id.read_buy_lock_chapter_bulk_purchase})
    public void onAudioInfoClick(View view) {
        // 使用防抖手段
        long now = System.currentTimeMillis();
        // Clicks within 400 ms of the last accepted one are dropped without updating the time.
        // After an accepted click at 1000, a click at 1300 is ignored, and one at 1401 passes.
        if(now-lastClickTime<=400){
            return;
        }
        lastClickTime = now;
        switch (view.getId()) {
            case R.id.read_buy_lock_chapter_purchase:
                // Code 1 means a single purchase and 2 a bulk purchase, as the two branches show.
                if(purchaseListener == null){
                    adapterPurchaseListener.onPurchase(1, chapterPosition, chapter);
                    return;
                }
                purchaseListener.onPurchase(1, chapter);
                break;
            case R.id.read_buy_lock_chapter_bulk_purchase:
                if(purchaseListener == null){
                    adapterPurchaseListener.onPurchase(2, chapterPosition, chapter);
                    return;
                }
                purchaseListener.onPurchase(2, chapter);
                break;
        }
    }

    private void toggleEventBus(boolean active){
        try {
            // Registering twice or unregistering an unknown subscriber can raise an exception. It
            // is printed and swallowed so attach and detach never crash.
            if(active){
                EventBus.getDefault().register(this);
            }else{
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, and only while registered, that is, while the panel is
     * attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FlagHolder flag){
        updateAutoPurchaseVisibility();
    }

    /**
     * Same refresh as for FlagHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAutoSub(EmptyTick tick){
        updateAutoPurchaseVisibility();
    }
}
