/*
 * Login screen offering Google, Facebook, a third option that opens DalsatoBindPhoneActivity, and
 * device login, plus links to agreement pages. initView sets button visibility from config and
 * login state and styles the buttons, and getEvent dispatches every bound click. Provider results
 * return through onActivityResult to a LoginManager, and a DualFlagEvent received on the main
 * thread decides when the screen leaves. The navigated flag lets initTopBar finish the screen at
 * most once, whether it is reached from the event, from the delayed fallback in exitLogin or
 * directly. onFinished reapplies the theme colors to the same views.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.gms.tasks.Task;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.DualFlagEvent;
import com.dalsato.story.payment.GoogleBillingUtil;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.utils.ClickableLinkSpan;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoLoginActivity extends BaseActivity {

    @BindView(R.id.public_close_img)
    ImageView closeImg;
    @BindView(R.id.activity_login_layout)
    LinearLayout layout;
    @BindView(R.id.activity_login_title)
    TextView title;
    @BindView(R.id.activity_login_back_tv)
    TextView closeTv;
    /**
     * Recolored with the primary text color in onFinished; the list holds these ids in the order
     * given here.
     */
    @BindViews({R.id.login_app_name, R.id.login_app_name_info, R.id.activity_login_contract,
            R.id.activity_login_contract2, R.id.activity_login_contract3, R.id.activity_login_google_tv,
            R.id.activity_login_facebook_tv, R.id.fragment_login_third_login_name})
    List<TextView> loginTexts;
    /**
     * Order matters: initView hides index 2 (third login) and index 3 (device login) by position,
     * so reordering these ids changes which buttons are hidden.
     */
    @BindViews({R.id.fragment_login_google_login, R.id.fragment_login_facebook_login, R.id.fragment_login_third_login, R.id.fragment_login_device_login})
    List<RelativeLayout> relativeLayoutList;
    @BindView(R.id.activity_login_agree)
    TextView activity_login_agree;
    /**
     * Read from the is_enforce_login extra; when true, the close image is swapped for the text
     * close button.
     */
    private boolean enforceLogin = false;
    /**
     * Set the first time initTopBar runs so later calls do nothing; it is never reset.
     */
    private boolean navigated;
    // Whether a success toast is shown once the login completes
    private boolean showSuccessToast = true;

    /**
     * Created in initView; the Google and Facebook branches and onActivityResult all dereference
     * it, so they rely on initView having run first.
     */
    private LoginManager loginHelper;

    @Override
    public int getLayoutId() {
        hideTitle = true;
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Stores isfirst as false every time the screen is built.
        PrefsUtils.putBoolean(hostActivity, "isfirst", false);

        // The agree string is a format string whose placeholder is filled with the app name from
        // getResources2.
        activity_login_agree.setText(String.format(ResourceUtils.getString(hostActivity, R.string.LoginActivity_agree),
                DalsatoApplication.instance.getResources2().getString(R.string.appName)));
        enforceLogin = launchIntent.getBooleanExtra("is_enforce_login", false);

        loginHelper = new LoginManager(hostActivity);

        // Index 2 is the third login button; it shows only when email login is enabled in config.
        relativeLayoutList.get(2).setVisibility(AppConfig.isLoginEmailEnabled(hostActivity) ? View.VISIBLE : View.GONE);

        if (enforceLogin) {
            closeImg.setVisibility(View.GONE);
            closeTv.setVisibility(View.VISIBLE);
        }
        // A user who is already logged in gets no device login button (index 3).
        if (LoginUtils.isLoggedIn(hostActivity)) {
            relativeLayoutList.get(3).setVisibility(View.GONE);

        }
        // Night mode gets a rounded white stroke drawable; day mode gets a shadow drawable sized
        // from 20 dp converted to pixels. The same loop runs again in onFinished.
        for (RelativeLayout relativeLayout : relativeLayoutList) {
            if (ThemeUtils.isNightMode(hostActivity)) {

                relativeLayout.setBackground(DrawableFactory.createRoundedStrokeColor(hostActivity, 20, 1, ContextCompat.getColor(hostActivity, R.color.white)));
            } else {
                ShadowDrawable.setShadowDrawable(relativeLayout, ImageUtils.dpToPx(hostActivity, 20.0F), ContextCompat.getColor(hostActivity, R.color.black_alpha_50), 1, 0, 0);
            }
        }
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void loadData() {
    }

    @OnClick({R.id.fragment_login_google_login, R.id.fragment_login_facebook_login, R.id.fragment_login_third_login,
            R.id.public_close, R.id.activity_login_contract, R.id.activity_login_contract2, R.id.activity_login_contract3, R.id.fragment_login_device_login})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.fragment_login_third_login:
                // Opens the bind-phone screen with type 0 and leaves this screen open.
                startActivity(new Intent(hostActivity, DalsatoBindPhoneActivity.class).putExtra("type", 0));
                break;
            case R.id.fragment_login_google_login:
                // Without Google Play services, only an error tip is shown and no sign-in starts.
                if (!GoogleBillingUtil.isGooglePlayAvailable(hostActivity)) {
                    TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.LoginActivity_error));
                } else {
                    LoadingDialogManager.showLoading(hostActivity, 1);
                    // isRegistering false makes the later onActivityResult go to
                    // handleGoogleResult instead of the Facebook callback manager.
                    loginHelper.isRegistering = false;
                    loginHelper.isLoggedIn = false;
                    // The sign-in intent is fetched first and launched only after signOut
                    // completes; onSignInResult ignores the task, so it launches whether or not
                    // signOut succeeded.
                    Intent intent = loginHelper.googleClient.getSignInIntent();
                    loginHelper.googleClient.signOut().addOnCompleteListener(hostActivity, task -> {
                        onSignInResult(
                                intent, task
                        );
                    });
                    // Logs the login attempt with the provider name under the key plateform.
                    Map<String, Object> param = new HashMap<>();
                    param.put("plateform", "google");
                    AnalyticsTracker.logEvent2(hostActivity, "login", param);
                }

                break;
            case R.id.fragment_login_facebook_login:
                LoadingDialogManager.showLoading(hostActivity, 1);
                // isRegistering true makes onActivityResult forward every result to the Facebook
                // callback manager; logOut runs before logIn so each attempt starts signed out.
                loginHelper.isRegistering = true;
                loginHelper.isLoggedIn = false;
                loginHelper.faceBookManager.logOut();
                loginHelper.faceBookManager.logIn(hostActivity, true);
                Map<String, Object> param = new HashMap<>();
                param.put("plateform", "facebook");
                AnalyticsTracker.logEvent2(hostActivity, "login", param);
                break;
            case R.id.public_close:
                // Passing false means no success tip is shown when the login event later arrives.
                exitLogin(false);
                break;
            case R.id.activity_login_contract:
                // Agreement links open in the web view with dark mode allowed: value 3 gives the
                // agreement page, and value 2 below gives the privacy page.
                startActivity(new Intent(hostActivity, DalsatoWebViewActivity.class).putExtra("url", ClickableLinkSpan.getAgreementUrl(hostActivity, 3)).putExtra("isCanUseDarkMode", true).putExtra("title", ResourceUtils.getString(hostActivity, R.string.AboutActivity_xieyi)));
                break;
            case R.id.activity_login_contract2:
                startActivity(new Intent(hostActivity, DalsatoWebViewActivity.class).putExtra("url", ClickableLinkSpan.getAgreementUrl(hostActivity, 2)).putExtra("isCanUseDarkMode", true).putExtra("title", ResourceUtils.getString(hostActivity, R.string.AboutActivity_PRIVACY)));
                break;
            case R.id.activity_login_contract3:
                ClickableLinkSpan.openLink(hostActivity);
                break;
            case R.id.fragment_login_device_login:
                // Passing true means a success tip is shown when the login event reports success.
                exitLogin(true);
                break;
        }
    }

    /**
     * The task is unused; request code 1 is the value onActivityResult checks for Google results.
     */
    private void onSignInResult(Intent intent, Task task) {
        hostActivity.startActivityForResult(intent, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exitLogin(false) instead of closing the activity directly, and
        // the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLogin(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitLogin(boolean isLogin) {
        // Read by refreshSelf, which shows the success tip only when this is true.
        showSuccessToast = isLogin;

        // Without a login, a device login runs on a new LoginManager. After 10000 ms initTopBar
        // runs as a fallback; the navigated flag makes it do nothing if the screen already left.
        if (LoginUtils.isLoggedIn(DalsatoApplication.instance)) {
            finish();
        } else {
            new LoginManager(hostActivity).loginDevice(false, false, null);
            TipUtils.postDelayedTask(10000, new TipUtils.TaskCallback() {
                @Override
                public void handle() {
                    initTopBar();
                }
            });
        }

    }

    @Override
    public void onFinished() {
        // Reapplies the theme and status bar style, passing true for the status bar in day mode,
        // then recolors each view with the current theme colors.
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        layout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        title.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        closeTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(closeImg, ThemeColors.getPrimaryTextColor(hostActivity));
        for (TextView textView : loginTexts) {
            textView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        }
        // Repeats the initView styling so a theme change redraws the button backgrounds.
        for (RelativeLayout relativeLayout : relativeLayoutList) {
            if (ThemeUtils.isNightMode(hostActivity)) {

                relativeLayout.setBackground(DrawableFactory.createRoundedStrokeColor(hostActivity, 20, 1, ContextCompat.getColor(hostActivity, R.color.white)));
            } else {
                ShadowDrawable.setShadowDrawable(relativeLayout, ImageUtils.dpToPx(hostActivity, 20.0F), ContextCompat.getColor(hostActivity, R.color.black_alpha_50), 1, 0, 0);
            }
        }
    }


    // Leaves at once when the second flag is set; otherwise leaves after a short delay once the first flag reports success
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelf(DualFlagEvent event) {
        if (!event.second) {
            if (event.first) {
                if (showSuccessToast) {
                    TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.LoginActivity_success));
                }

                // The subscriber runs on the main thread, so this Handler posts to the main
                // looper; the 1000 ms delay keeps the tip visible before the screen closes.
                new Handler().postDelayed(() -> {
                    initViews();
                }, 1000);
            }
        } else {

            initTopBar();
        }
    }

    private void initViews() {
        initTopBar();

    }

    private void initTopBar() {
        // This guard makes the event, the 10 s fallback and the second flag finish the screen at
        // most once between them.
        if (!navigated) {
            navigated = true;
            // When the app is not in the foreground, the main screen is started before this one
            // finishes.
            if (!DalsatoApplication.instance.isForeground()) {
                startActivity(new Intent(hostActivity, DalsatoMainActivity.class));
            }
            // Settings opens this screen for a result and closes on RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isRegistering, set by the last login button pressed, picks Facebook or Google handling;
        // Google results are handled only for request code 1.
        if (loginHelper.isRegistering) {
            loginHelper.faceBookManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        } else {

            if (requestCode == 1) {
                loginHelper.handleGoogleResult(data, DalsatoLoginActivity::hideLoadingDialog);
            }
        }

    }

    /**
     * The boolean is ignored; any completion just dismisses the loading dialog shown by the button
     * handlers.
     */
    private static void hideLoadingDialog(boolean isGoogle) {
        LoadingDialogManager.dismissCurrent();
    }
}
