/*
 * Shows the result of a sign-in from a raw JSON answer passed in at construction. initView parses
 * the same string twice: once as SigninSuccess for the coins won, and once as TaskSignInfo for
 * tomorrow's award and the calendar grid. Each part is filled only when its data parsed. Every
 * button dismisses the dialog; only add goes on to show an ad.
 */
package com.dalsato.story.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.ads.AdsHelper;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.model.SigninSuccess;
import com.dalsato.story.model.TaskSignInfo;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.bookadapter.SignCalendarAdapter;

/**
 * Result of a sign-in in the task center, built from the /welfare/sign answer: the coins won
 * (award_num), tomorrow's award (sign_info.tomorrow_award) and the sign-in calendar. "Add" shows
 * an interstitial ad for extra coins.
 */
public class TaskCenterSignDialogFragment extends BaseDialogFragment {

    @BindView(R.id.dialog_sign_layout)
    LinearLayout dialogLayout;
    @BindView(R.id.dialog_sign_golds)
    TextView signGolds;
    @BindView(R.id.dialog_sign_golds_tomorrow)
    TextView signGoldsTomorrow;
    @BindView(R.id.dialog_sign_gridView)
    GridView gridView;

    /**
     * When false, the coins-won line is hidden, although its text is still set.
     */
    private boolean signSuccess;
    /**
     * Raw JSON string; it is parsed in initView, not in the constructor.
     */
    private String response;

    public TaskCenterSignDialogFragment() {
    }

    public TaskCenterSignDialogFragment(FragmentActivity activity, boolean signSuccess, String response) {
        super(Gravity.CENTER, activity);
        this.signSuccess = signSuccess;
        this.response = response;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void initView() {
        // Gson returns null for a null or empty string, which is why each result is checked below.
        SigninSuccess success = ApiClient.getGson().fromJson(response, SigninSuccess.class);
        TaskSignInfo signInfo = ApiClient.getGson().fromJson(response, TaskSignInfo.class);
        signGolds.setVisibility(signSuccess ? View.VISIBLE : View.GONE);
        if (success != null) {
            // Example: award_num 20 shows "+20 " followed by the currency unit.
            signGolds.setText("+" + success.getAward_num() + " " + AppConfig.getCurrencyUnit(activity));
        }
        if (signInfo != null && signInfo.sign_info != null) {
            signGoldsTomorrow.setText(signInfo.sign_info.tomorrow_award);
        }
        // Without a calendar the grid keeps no adapter and stays empty.
        if (signInfo != null && signInfo.sign_calendar != null) {
            gridView.setAdapter(new SignCalendarAdapter(activity, signInfo.sign_calendar));
        }
    }

    @OnClick({R.id.dialog_sign_close, R.id.dialog_sign_no, R.id.dialog_sign_add})
    public void signClick(View view) {
        // Runs for all three buttons before the check for add.
        dismissAllowingStateLoss();
        if (view.getId() == R.id.dialog_sign_add) {
            AdsHelper.showInterstitialAd(activity, 1, 2);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResponse2(String response) {
    }
}
