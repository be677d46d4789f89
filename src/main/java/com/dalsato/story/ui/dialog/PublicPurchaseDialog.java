/*
 * Bottom sheet for buying several chapters at once. Call loadBuyOptions after construction. It
 * fetches the options and shows the dialog only when there is at least one; showing runs onCreate,
 * which binds the views before showOptions fills them. Each radio button's id is its option index,
 * so a check change maps straight to an option, and choose updates the prices. buy then either
 * charges the balance or opens the recharge page. The auto-buy switch is read from a shared
 * preference and written back on every toggle.
 */
package com.dalsato.story.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.model.PurchaseDialogBean;
import com.dalsato.story.model.PurchaseItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.utils.PrefsUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

/**
 * Batch purchase sheet: the options of /chapter/buy-index (type 1) or /comic-chapter/buy-index
 * (type 2) as radio buttons, the balance, the price of the chosen option and the auto-buy switch.
 * Buying goes through ReaderLauncher.purchaseChapter; a balance too low leads to the recharge
 * page. BookPurchaseDialog is the newer sheet and shares PurchaseCallback.
 */
public class PublicPurchaseDialog extends Dialog {

    @BindView(R.id.dialog_purchase_some_remain)
    TextView dialog_purchase_some_remain;
    @BindView(R.id.dialog_purchase_some_auto_buy)
    SwitchButton dialog_purchase_some_auto_buy;
    @BindView(R.id.dialog_purchase_some_total_price)
    TextView dialog_purchase_some_total_price;
    @BindView(R.id.dialog_purchase_some_original_price)
    TextView dialog_purchase_some_original_price;
    @BindView(R.id.dialog_purchase_some_buy)
    TextView dialog_purchase_some_buy;
    @BindView(R.id.dialog_purchase_some_tite)
    TextView dialog_purchase_some_tite;
    @BindView(R.id.dialog_purchase_auto)
    RelativeLayout purchaseAutoLayout;
    @BindView(R.id.dialog_purchase_HorizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.dialog_purchase_some_select_rgs)
    RadioGroup radioGroup;
    @BindView(R.id.dialog_discount_tv)
    TextView dialog_discount_tv;
    @BindView(R.id.dialog_purchase_some_original_price_layout)
    View dialog_purchase_some_original_price_layout;
    @BindViews({R.id.dialog_purchase_line2, R.id.dialog_purchase_line3})
    List<View> lines;

    private final FragmentActivity activity;
    /**
     * 2 selects the comic endpoints and the comic_id key; any other value uses the book ones.
     */
    private final int type;
    private final PurchaseCallback callback;
    /**
     * Book or comic id and chapter of the last load; buy reuses them.
     */
    private long id;
    private String chapterId;
    /**
     * Balance from base_info, or 0 when it is missing; buy compares it with the chosen total.
     */
    private long remain;
    private List<PurchaseItem> options;
    /**
     * Null until a radio button is checked; buy does nothing while it is null.
     */
    private PurchaseItem chosen;

    public PublicPurchaseDialog(FragmentActivity activity, int type, PurchaseCallback callback) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purchase_some);
        ButterKnife.bind(this);
        // Pins the sheet to the bottom of the window and stretches it to the full width.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // The auto-buy row is hidden when recharge is turned off in the config.
        purchaseAutoLayout.setVisibility(AppConfig.isRechargeEnabled() ? View.VISIBLE : View.GONE);
        // Defaults to on when the preference has never been written.
        dialog_purchase_some_auto_buy.setChecked(PrefsUtils.getBoolean(activity, "AUTOBUY", true));
        dialog_purchase_some_auto_buy.setOnCheckedChangeListener((view, isChecked) -> PrefsUtils.putBoolean(activity, "AUTOBUY", isChecked));
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // A cleared group reports -1, and only ids 0 to size-1 map to an option, so anything
            // else is ignored.
            if (options != null && checkedId >= 0 && checkedId < options.size()) {
                choose(options.get(checkedId));
            }
        });
        dialog_purchase_some_buy.setOnClickListener(v -> buy());
    }

    /**
     * Loads the options for chapterId of book or comic id, then shows the sheet.
     */
    public void loadBuyOptions(long id, String chapterId) {
        this.id = id;
        this.chapterId = chapterId;
        ReaderParams params = new ReaderParams(activity);
        params.put(type == 2 ? "comic_id" : "book_id", id);
        params.put("chapter_id", chapterId);
        params.put("page_from", "read");
        // Errors are ignored, so when the request fails the sheet never appears.
        ApiClient.getInstance().sendRequest(activity, type == 2 ? "/comic-chapter/buy-index" : "/chapter/buy-index", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                PurchaseDialogBean bean = ApiClient.getGson().fromJson(response, PurchaseDialogBean.class);
                // An empty answer, no options or a finishing activity leaves the dialog unshown.
                if (bean == null || bean.buy_option == null || bean.buy_option.isEmpty() || activity.isFinishing()) {
                    return;
                }
                // show comes before showOptions because the views are bound in onCreate, which the
                // first show triggers.
                show();
                showOptions(bean);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private void showOptions(PurchaseDialogBean bean) {
        options = bean.buy_option;
        remain = bean.base_info == null ? 0 : bean.base_info.remain;
        dialog_purchase_some_remain.setText(remain + " " + AppConfig.getCurrencyUnit(activity));
        // Old buttons are removed so that a second load does not stack options.
        radioGroup.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            RadioButton button = new RadioButton(activity);
            // The index used as id is what the check listener reads back to find the option.
            button.setId(i);
            button.setText(options.get(i).getLabel());
            radioGroup.addView(button);
        }
        // Checking index 0 fires the listener, so the first option is chosen and priced at once.
        radioGroup.check(0);
    }

    private void choose(PurchaseItem item) {
        chosen = item;
        dialog_purchase_some_total_price.setText(String.valueOf(item.getTotal_price()));
        // A non-empty discount shows both the discount label and the original-price row; otherwise
        // both are hidden.
        boolean discounted = !TextUtils.isEmpty(item.getDiscount());
        dialog_purchase_some_original_price_layout.setVisibility(discounted ? View.VISIBLE : View.GONE);
        dialog_discount_tv.setVisibility(discounted ? View.VISIBLE : View.GONE);
        dialog_discount_tv.setText(item.getDiscount());
        dialog_purchase_some_original_price.setText(item.actual_cost);
    }

    private void buy() {
        // Nothing happens without a chosen option, and the purchase stops when the login check
        // fails.
        if (chosen == null || !LoginManager.ensureLoggedIn(activity)) {
            return;
        }
        // Example: with a balance of 30 and a total of 50, the recharge page opens with the novel
        // id and type (when recharge is enabled) and the sheet stays open.
        if (remain < chosen.getTotal_price()) {
            if (AppConfig.isRechargeEnabled()) {
                activity.startActivity(new Intent(activity, DalsatoRechargeActivity.class)
                        .putExtra("novel_id", id).putExtra("novel_type", type));
            }
            return;
        }
        // Read before the asynchronous call, so the callback reports the count that was actually
        // bought even if another option is chosen meanwhile.
        int num = chosen.getBuy_num();
        // On success the callback gets the bought chapter ids and the count, and then the sheet
        // closes.
        ReaderLauncher.getInstance().purchaseChapter(activity, type == 2 ? "/comic-chapter/buy" : "/chapter/buy", id, chapterId, num, chapterIds -> {
            if (callback != null) {
                callback.onPurchased(chapterIds, num);
            }
            dismiss();
        });
    }

    @OnClick({R.id.dialog_purchase_head_back, R.id.dialog_purchase_head_list, R.id.dialog_purchase_head_layout, R.id.dialog_purchase_center_layout})
    public void onHeadClick(View view) {
        // Taps on the sheet itself are consumed; only the back button closes it.
        if (view.getId() == R.id.dialog_purchase_head_back) {
            dismiss();
        }
    }

    public interface PurchaseCallback {
        /**
         * chapterIds come from the purchase result; downNum is the buy count of the chosen option.
         */
        void onPurchased(long[] chapterIds, int downNum);
    }
}
