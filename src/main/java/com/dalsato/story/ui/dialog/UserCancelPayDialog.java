/*
 * Shows a full-width popup that asks a user who backed out of a purchase for a reason, reports the
 * answer with the purchase data, and closes. A static model fetched by fetchCancelPopup supplies
 * the title, texts, button label and reason options. loadData renders that model only if the fetch
 * has already succeeded, so fetchCancelPopup has to run earlier. Each exit path (close icon,
 * feedback link, submit button, or a tap on the content background) sends one report through
 * PayHelper.reportPayData and then dismisses.
 */
package com.dalsato.story.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.dalsato.story.R;
import com.dalsato.story.base.BasePopupWindow;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.model.UserCancelPayModel;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.payment.PayHelper;
import com.dalsato.story.ui.activity.DalsatoFeedBackPostActivity;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.CancelPayReasonAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class UserCancelPayDialog extends BasePopupWindow implements DialogInterface.OnKeyListener {
    private Purchase purchase;
    /**
     * When true, submitting with an option whose reason type is 1 also opens the recharge screen.
     */
    private boolean rechargeAllowed;
    private int quantity;
    private PayBeen.ItemsBean item;
    public interface CancelListener {
        void onCancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_cancel_pay;
    }

    @Override
    public void initView() {
        // The submit button gets a rounded background filled with the main color; its 50dp radius
        // is converted to pixels first.
        dialogUserCancelPaySubmit.setBackground(DrawableFactory.createRoundedWithColor(activity, ImageUtils.dpToPx(activity, 50.0F), ContextCompat.getColor(activity, R.color.main_color)));
        // Outside touches do not close the popup. Instead, a click on the content view that no
        // child consumes goes to onOutsideTouch, which reports and dismisses.
        setOutsideTouchable(false);
        getContentView().setOnClickListener(v -> onOutsideTouch(v));
    }

    @Override
    public void loadData() {
        // If the model has not arrived yet, the texts keep their layout defaults and the option
        // list gets no adapter.
        if (cachedModel != null) {
            dialogUserCancelPayTitle.setText(cachedModel.getTitle());
            dialogUserCancelPayDes.setText(cachedModel.getTip());
            dialogUserCancelPayMore.setText(cachedModel.getMore());
            dialogUserCancelPaySubmit.setText(cachedModel.getButton());
            if (cachedModel.getOptions() != null && !cachedModel.getOptions().isEmpty()) {
                // The first option is preselected, so a submit without touching the list reports
                // that option's reason type.
                selectedOption = cachedModel.getOptions().get(0);
                CancelPayReasonAdapter adapter = new CancelPayReasonAdapter(activity, cachedModel.getOptions(), new RangeChangeListener<UserCancelPayModel.OptionsBean>() {
                    @Override
                    public void onRangeInserted(int positionStart, int itemCount, UserCancelPayModel.OptionsBean item) {
                        // The adapter passes the chosen option through this callback, and it
                        // replaces the current selection.
                        selectedOption = item;
                    }

                    @Override
                    public void onRangeRemoved(int positionStart, int itemCount, UserCancelPayModel.OptionsBean item) {
                    }
                });
                dialogUserCancelPayOptions.setAdapter(adapter);
            }
        }
    }

    private void onOutsideTouch(View v) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        // A background tap is reported with the same "98" code as the close icon.
        PayHelper.reportPayData(item.goods_id, quantity + "", "2", "98", purchase);
        dismiss();
    }

    @Override
    public void share() {
    }

    @Override
    public void onResponse2(String s) {

    }

    @BindView(R.id.dialog_user_cancel_pay_title)
    TextView dialogUserCancelPayTitle;
    @BindView(R.id.dialog_user_cancel_pay_cancel)
    ImageView dialogUserCancelPayCancel;
    @BindView(R.id.dialog_user_cancel_pay_des)
    TextView dialogUserCancelPayDes;
    @BindView(R.id.dialog_user_cancel_pay_options)
    ListView dialogUserCancelPayOptions;
    @BindView(R.id.dialog_user_cancel_pay_submit)
    TextView dialogUserCancelPaySubmit;
    @BindView(R.id.dialog_user_cancel_pay_more)
    TextView dialogUserCancelPayMore;
    public UserCancelPayDialog(boolean rechargeAllowed, int quantity, FragmentActivity activity, Purchase purchase, PayBeen.ItemsBean item) {
        // Width is the full screen width in pixels and height matches the parent.
        super(ScreenUtils.getInstance(activity).getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        this.purchase = purchase;
        this.rechargeAllowed = rechargeAllowed;
        this.quantity = quantity;
        this.item = item;
        initView(activity);
    }

    /**
     * Optional; it is notified only by the close icon and the background tap, not by submit or
     * feedback.
     */
    public CancelListener cancelListener;
    private UserCancelPayModel.OptionsBean selectedOption;
    /**
     * Static, so every instance shares it and it outlives any one dialog; only fetchCancelPopup's
     * success callback assigns it.
     */
    public static UserCancelPayModel cachedModel;

    @OnClick({R.id.dialog_user_cancel_pay_cancel, R.id.dialog_user_cancel_pay_more, R.id.dialog_user_cancel_pay_submit})
    public void authorityClick(View view) {
        // "98" = closed, "99" = went to feedback, otherwise the chosen reason type
        String reason = "";
        switch (view.getId()) {
            case R.id.dialog_user_cancel_pay_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                reason = "98";
                break;
            case R.id.dialog_user_cancel_pay_submit:
                if (selectedOption != null) {
                    // String concatenation turns the numeric reason type into the report code, for
                    // example type 3 is sent as "3".
                    reason += selectedOption.getReason_type();
                }
                // Opens the recharge page and logs a page-show event tagged with this dialog as
                // its source, but only when recharge is allowed and the selected option has type
                // 1.
                if (rechargeAllowed && selectedOption != null && selectedOption.getReason_type() == 1) {
                    activity.startActivity(new Intent(activity, DalsatoRechargeActivity.class));
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("source", "user_cancel_pay_dialog");
                    AnalyticsTracker.logEvent2(activity, "recharge_page_show", properties);
                }
                break;
            case R.id.dialog_user_cancel_pay_more:
                Intent intent = new Intent(activity, DalsatoFeedBackPostActivity.class);
                activity.startActivity(intent);
                reason = "99";
                break;
        }
        // Every branch ends here, so each click sends exactly one report and then dismisses.
        PayHelper.reportPayData(item.goods_id, quantity + "", "2", reason, purchase);
        dismiss();
    }

    public static void fetchCancelPopup(FragmentActivity activity) {
        // A request is made only while nothing is cached. After one successful parse, later calls
        // do nothing; errors leave cachedModel null, so the next call tries again.
        if (cachedModel == null) {
            ReaderParams readerParams = new ReaderParams(activity);
            ApiClient.getInstance().sendRequest(activity, "/pay/cancel-popup", readerParams.build(), new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    cachedModel = ApiClient.getGson().fromJson(response, UserCancelPayModel.class);
                }

                @Override
                public void onErrorResponse(String error) {

                }
            });
        }
    }

    // Swallow all key events so the dialog cannot be dismissed by keys.
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return true;
    }
}
