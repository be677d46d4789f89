/*
 * Full-screen dialog where the user types or pastes a promo code and submits it to /promo/receive.
 * A text watcher keeps the submit view's selected state and the clear icon in step with whether
 * the field is empty. Submit trims the code, sends it and hides the keyboard. onResponse2 parses
 * the JSON reply, and handleReceiveResult opens one of two success dialogs by receive_type and
 * closes this one, then posts an EmptyMessage on the default EventBus.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.event.EmptyMessage;
import com.dalsato.story.model.PromoCodeReceiveBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;

public class PromoCodeDialog extends BaseDialogFragment {
    @BindView(R.id.promo_code_root_layout)
    View promoCodeRootView;
    @BindView(R.id.promo_code_close)
    View promoCodeCloseView;
    @BindView(R.id.promo_code_input_edit_text)
    EditText inputEditText;
    @BindView(R.id.promo_code_input_clear)
    View promoCodeInputClearView;
    @BindView(R.id.promo_code_input_paste)
    TextView inputPasteTv;
    @BindView(R.id.promo_code_cancel)
    View cancelView;
    @BindView(R.id.promo_code_finish)
    View finishView;

    public PromoCodeDialog() {
    }

    public PromoCodeDialog(int gravity, Activity activity, int theme) {
        super(gravity, activity, theme);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_promo_code;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        promoCodeCloseView.setOnClickListener(this::onCloseClicked);
        cancelView.setOnClickListener(this::onCancelClicked);
        inputPasteTv.setOnClickListener(this::onPasteClicked);
        // The initial state matches an empty field; the watcher below keeps it in step after every
        // edit.
        finishView.setSelected(true);
        promoCodeInputClearView.setVisibility(View.GONE);
        finishView.setOnClickListener(this::onSubmitClicked);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text selects the submit view and hides the clear icon; any text does the
                // reverse.
                if (TextUtils.isEmpty(s)) {
                    finishView.setSelected(true);
                    promoCodeInputClearView.setVisibility(View.GONE);
                } else {
                    finishView.setSelected(false);
                    promoCodeInputClearView.setVisibility(View.VISIBLE);
                }
            }
        });
        promoCodeInputClearView.setOnClickListener(this::onClearClicked);
    }

    private void onCloseClicked(View v) {
        dismissAllowingStateLoss();
    }

    private void onClearClicked(View v) {
        // Clearing goes through the watcher, which hides the clear icon again.
        inputEditText.setText("");
    }

    private void onSubmitClicked(View v) {
        // Whitespace-only input counts as empty and sends no request.
        String code = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "Please enter the promo code", Toast.LENGTH_SHORT).show();
            return;
        }
        // requestParams and responseCallback are not declared here and come from
        // BaseDialogFragment; the trimmed code is sent under the "code" key.
        requestParams = new ReaderParams(activity);
        requestParams.put("code", code);
        ApiClient.getInstance().sendRequest(activity, "/promo/receive", requestParams.build(), responseCallback);

        // The keyboard is hidden after sending, while the dialog stays open until a reply is
        // handled.
        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }

    private void onPasteClicked(View v) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        // An empty clipboard leaves the field unchanged.
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence text = item.getText();
            // clipboard item may hold a URI or intent instead of text
            if (text == null) {
                return;
            }
            String pasteText = text.toString();
            // setText fires the watcher, so the clear icon and submit state update; the pasted
            // text replaces whatever was typed.
            inputEditText.setText(pasteText);
            // Moves the cursor to the end of the pasted text.
            if (inputEditText.getText().length() > 0)
                inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    @Override
    public void onResponse2(String results) {
        // Unparseable replies show a short message. The dialog stays open and nothing further
        // runs.
        try {
            Gson gson = new Gson();
            PromoCodeReceiveBean receiveBean = gson.fromJson(results, PromoCodeReceiveBean.class);
            handleReceiveResult(receiveBean);
        } catch (Exception e) {
            Toast.makeText(activity, "Failed to redeem the promo code", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError2(String results) {
        // Adds nothing to the base class's error handling.
        super.onError2(results);
    }

    private void handleReceiveResult(PromoCodeReceiveBean receiveBean) {
        // A null bean, e.g. from an empty reply string, returns before the EventBus post.
        if (receiveBean == null) {
            return;
        }
        // Type 1 opens PromoCodeSuccessDialog, type 2 opens PromoCodeSuccessBookDialog; any other
        // type leaves this dialog open.
        if (TextUtils.equals(receiveBean.receive_type, "1")) {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // A success dialog is shown and this one closed only while the host activity is
                // alive.
                if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                    // The bean reaches the next dialog through a static field that must be set
                    // before that dialog is created.
                    PromoCodeSuccessDialog.receiveBean = receiveBean;
                    PromoCodeSuccessDialog promoCodeSuccessDialog = new PromoCodeSuccessDialog(Gravity.CENTER, fragmentActivity, 0);
                    promoCodeSuccessDialog.show(fragmentActivity.getSupportFragmentManager(), "PromoCodeSuccessDialog");
                    dismissAllowingStateLoss();
                }
            }
        } else if (TextUtils.equals(receiveBean.receive_type, "2")) {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                    PromoCodeSuccessBookDialog.receiveBean = receiveBean;
                    PromoCodeSuccessBookDialog promoCodeSuccessBookDialog = new PromoCodeSuccessBookDialog(Gravity.CENTER, fragmentActivity, 0);
                    // Uses the same fragment tag as the type 1 dialog.
                    promoCodeSuccessBookDialog.show(fragmentActivity.getSupportFragmentManager(), "PromoCodeSuccessDialog");
                    dismissAllowingStateLoss();
                }
            }
        }

        // Posted for every non-null bean, including unknown receive types and cases where no
        // success dialog was shown.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyMessage());
    }
}
