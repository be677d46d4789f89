/*
 * Shows a full-screen dialog reporting the coins granted by a promo code. initView reads the
 * static receiveBean and sets the title and a formatted coin line. Both buttons just dismiss the
 * dialog. It loads no data and ignores responses.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.model.PromoCodeReceiveBean;

public class PromoCodeSuccessDialog extends BaseDialogFragment {

    @BindView(R.id.promo_code_success_close)
    View closeView;
    @BindView(R.id.promo_code_success_finish)
    View finisView;

    @BindView(R.id.promo_code_success_title)
    TextView titleView;
    @BindView(R.id.promo_code_success_coin)
    TextView coinTextView;

    /**
     * Shared by every instance; the value assigned last before initView runs is what appears. If
     * it is null, the title and coin views keep their layout contents.
     */
    public static PromoCodeReceiveBean receiveBean;

    public PromoCodeSuccessDialog() {
    }

    public PromoCodeSuccessDialog(int gravity, Activity context, int screenW) {
        super(gravity, context, screenW);
    }

    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onFinishClicked(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_promo_code_success;
    }

    @Override
    public void initView() {
        closeView.setOnClickListener(view -> onCloseClicked(view));
        finisView.setOnClickListener(view -> onFinishClicked(view));
        if (receiveBean != null) {
            titleView.setText(receiveBean.title);
            // The coin count is the only argument to the resource's format string. For a string
            // "You got %s coins" and coins of 50, the text reads "You got 50 coins".
            coinTextView.setText(String.format(
                    getResources().getString(R.string.promo_code_got_coins), receiveBean.coins));
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResponse2(String response) {

    }
}
