/*
 * Builds the settings screen and handles its actions. initView decides which rows are visible from
 * the isShell launch extra, the login state, AppConfig flags and stored preferences, and it wires
 * the auto-buy and night-mode switches. Row taps arrive in getEvent, which starts another screen,
 * opens the store listing, or shows a clear-cache confirmation. That dialog is kept in a field so
 * onFinished can dismiss it after repainting every row, title, icon and divider from ThemeColors.
 * EventBus subscriber methods keep the dark-mode label current and close the screen, while the
 * static helpers logout, openAppStore and fetchAutoBuyState can be called from other activities.
 */
package com.dalsato.story.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.BooleanEvent;
import com.dalsato.story.event.EmptyTick;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.event.SimpleIntEvent;
import com.dalsato.story.network.HttpCallback;
import com.dalsato.story.network.NetworkClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.dialog.DialogHelper;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.dalsato.story.utils.cache.CacheUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DalsatoSettingActivity extends BaseActivity {
    @BindView(R.id.activity_settings_auto_male_layout)
    RelativeLayout autoLayout;
    @BindView(R.id.activity_settings_dark_mode_layout)
    RelativeLayout darkModeLayout;
    @BindView(R.id.activity_settings_auto_male_title)
    TextView autoTv;
    @BindView(R.id.activity_settings_dark_mode_title)
    TextView darkModeTv;
    @BindView(R.id.activity_settings_night_mode_title)
    TextView nightModeTv;
    @BindView(R.id.activity_settings_switch_notify_title)
    TextView notifyTv;
    @BindView(R.id.activity_settings_backups_title)
    TextView backupsTv;
    @BindView(R.id.activity_settings_clear_cache_title)
    TextView clearCacheTv;
    @BindView(R.id.activity_settings_support_title)
    TextView supportTv;
    @BindView(R.id.activity_settings_language_title)
    TextView languageTv;
    @BindView(R.id.activity_settings_logout_img)
    ImageView logoutImg;
    @BindView(R.id.activity_settings_language_img)
    ImageView languageImg;
    @BindView(R.id.activity_settings_logout_layout)
    RelativeLayout logoutLayout;
    @BindView(R.id.activity_settings_logout_title)
    TextView logoutTv;
    @BindView(R.id.activity_settings_test_layout)
    RelativeLayout testLayout;
    @BindView(R.id.activity_settings_test_title)
    TextView testTv;
    @BindView(R.id.activity_settings_test_img)
    ImageView testImg;
    @BindView(R.id.activity_settings_night_mode_layout)
    RelativeLayout nightModeLayout;
    @BindView(R.id.activity_settings_switch_notify_layout)
    LinearLayout notifyLayout;
    @BindView(R.id.activity_settings_backups_layout)
    RelativeLayout backupsLayout;
    @BindView(R.id.activity_settings_clear_cache_layout)
    RelativeLayout clearCacheLayout;
    @BindView(R.id.activity_settings_support_layout)
    RelativeLayout supportLayout;
    @BindView(R.id.activity_settings_auto)
    SwitchButton autoSwitchBtn;
    @BindView(R.id.activity_settings_dark_mode_img)
    ImageView darkModeImg;
    @BindView(R.id.activity_settings_night_mode_SwitchButton)
    SwitchButton nightSwitchBtn;
    @BindView(R.id.activity_settings_switch_notify_img)
    ImageView notifyImg;
    @BindView(R.id.activity_settings_backups_img)
    ImageView backupsImg;
    @BindView(R.id.activity_settings_clear_cache_img)
    ImageView clearCacheImg;
    @BindView(R.id.activity_settings_support_img)
    ImageView supportImg;
    @BindView(R.id.activity_settings_layout)
    LinearLayout layout;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    /**
     * Index 0 is the clear-cache divider and index 1 the support divider, following the id order
     * in the annotation; onFinished reads both indexes directly, so the list must keep exactly
     * these two entries in this order.
     */
    @BindViews({R.id.activity_settings_clear_cache_line, R.id.activity_settings_support_line})
    List<View> lines;
    @BindView(R.id.activity_settings_logout)
    TextView mActivitySettingsLogout;
    @BindView(R.id.activity_settings_dark_mode_text)
    TextView darkModeText;
    @BindView(R.id.activity_settings_language_layout)
    RelativeLayout languageLayout;

    // 跳转到登录界面requestcode
    private final int requestCode = 1000;
    /**
     * Holds the most recent clear-cache confirmation so onFinished can dismiss it; it stays null
     * until the clear-cache row is first tapped.
     */
    private Dialog clearCacheDialog;

    /**
     * Read from the launch intent extra of the same name and false when absent; when true it hides
     * the auto-buy and backup rows and skips setting up the auto-buy switch.
     */
    private boolean isShell = false;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        hideTitle = true;
        titleResId = R.string.app_set;
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        isShell = launchIntent.getBooleanExtra("isShell", false);
        // dark_mode falls back to 0 when never stored, so a fresh install shows the
        // DarkModeActivity_with_system label.
        updateDarkModeText(PrefsUtils.getInt(hostActivity, "dark_mode", 0));
        // Visible only while logged in; tapping it starts the login screen for a result, handled
        // in onActivityResult.
        mActivitySettingsLogout.setVisibility(LoginUtils.isLoggedIn(this) ? View.VISIBLE : View.GONE);
        // Rounded background with radius 5, filled with main_color.
        mActivitySettingsLogout.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 5, ContextCompat.getColor(this, R.color.main_color)));
        // The auto-buy row needs all three conditions: not a shell launch, logged in, and recharge
        // enabled. For example, a logged-in user on a shell launch still gets the row hidden.
        if (isShell || !LoginUtils.isLoggedIn(this) || !AppConfig.isRechargeEnabled()) {
            autoLayout.setVisibility(View.GONE);
        } else {
            autoLayout.setVisibility(View.VISIBLE);
        }
        if (isShell) {
            backupsLayout.setVisibility(View.GONE);
        } else {
            backupsLayout.setVisibility(View.VISIBLE);
        }

        // Outside this condition the switch keeps its layout default and no listener is attached
        // here. AUTOBUY defaults to true when it has never been stored.
        if (AppConfig.SHOW_TOP_BAR && !isShell) {
            autoSwitchBtn.setChecked(PrefsUtils.getBoolean(this, "AUTOBUY", true));
            // The new checked state is passed on but not used; onAutoBuyChanged asks the server
            // for the current state instead.
            autoSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoBuyChanged(buttonView, isChecked));
        }
        // The checked state is set before the listener is attached, so this initial sync cannot
        // run toggleNightMode.
        nightSwitchBtn.setChecked(DalsatoApplication.instance.isNightMode());
        nightSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // This flips the application state rather than applying isChecked, so it relies on
                // the switch and the application having started out in agreement, as the
                // setChecked call above ensures.
                DalsatoApplication.instance.toggleNightMode();// 切换模式
            }
        });
        // The resource is compared as text, so only the exact string "2" shows the row.
        if (TextUtils.equals("2", getResources().getString(R.string.apiEnvironment))) {// test环境，显示调试入口；
            testLayout.setVisibility(View.VISIBLE);
            testLayout.setOnClickListener(v -> openMagicSettings(v));
        } else {
            testLayout.setVisibility(View.GONE);
        }
        // Only the value 1 shows the language row; the default 0 and any other value hide it.
        if (PrefsUtils.getInt(hostActivity, "show_multi_language", 0) == 1) {
            languageLayout.setVisibility(View.VISIBLE);
        } else {
            languageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Neither parameter is read; each change triggers a fresh server query through
     * fetchAutoBuyState.
     */
    private void onAutoBuyChanged(SwitchButton buttonView, boolean isChecked) {
        fetchAutoBuyState(hostActivity, new AutoBuyCallback() {
            @Override
            public void success(boolean auto) {
                handleAutoBuyState(auto);
            }
        });
    }

    /**
     * The target screen is named only by a string, so this file compiles without that class. If
     * the class is not in the installed app, startActivity throws ActivityNotFoundException and
     * the catch makes the tap do nothing.
     */
    private void openMagicSettings(View v) {
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(this, "com.dalsato.story.magiclibrary.MagicSettingActivity");
            intent.setComponent(cn);
            startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
        }
    }

    @OnClick({R.id.activity_settings_logout_layout, R.id.activity_settings_support_layout, R.id.activity_settings_clear_cache_layout,
            R.id.activity_settings_backups_layout, R.id.activity_settings_switch_notify_layout, R.id.activity_settings_dark_mode_layout,
            R.id.activity_settings_logout, R.id.activity_settings_language_layout})
    public void getEvent(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.activity_settings_dark_mode_layout:
                intent = new Intent(this, DalsatoDarkModeActivity.class);
                startActivity(intent);
                break;
            // This row opens DalsatoUserOutActivity, passing the delete-account string as the
            // title1 extra; the separate activity_settings_logout button below is the one that
            // goes to login.
            case R.id.activity_settings_logout_layout:
                intent = new Intent();
                intent.setClass(hostActivity, DalsatoUserOutActivity.class);
                intent.putExtra("title1", ResourceUtils.getString(hostActivity, R.string.SettingsActivity_delete_account));
                startActivity(intent);
                break;
            case R.id.activity_settings_support_layout:
                openAppStore(this);
                break;
            case R.id.activity_settings_clear_cache_layout:
                // The dialog reference is stored for onFinished. Its callback receives a boolean,
                // and onClearCacheConfirmed acts only on true.
                clearCacheDialog = DialogHelper.showConfirmDialog(hostActivity, "", ResourceUtils.getString(hostActivity, R.string.SettingsActivity_cleanhuancun),
                        ResourceUtils.getString(hostActivity, R.string.app_cancle), ResourceUtils.getString(hostActivity, R.string.app_confirm),
                        v1 -> onClearCacheConfirmed(v1));
                break;
            case R.id.activity_settings_switch_notify_layout:
                intent = new Intent(this, DalsatoNotifyManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_settings_backups_layout:
                // ensureLoggedIn gates the backup screen; when it returns false, nothing is
                // started here.
                if (LoginManager.ensureLoggedIn(hostActivity)) {
                    intent = new Intent(this, DalsatoBackupActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_settings_logout:
                // Uses the 1000 request code so onActivityResult can close this screen once login
                // returns RESULT_OK.
                Intent loginIntent = new Intent(DalsatoSettingActivity.this, DalsatoLoginActivity.class);
                startActivityForResult(loginIntent, requestCode);
                break;
            case R.id.activity_settings_language_layout:
                Intent languageIntent = new Intent(hostActivity, DalsatoLanguageSwitchActivity.class);
                startActivity(languageIntent);
                break;

        }
    }

    /**
     * A false result (cancel) does nothing. The success tip is shown only after clearCache has
     * returned.
     */
    private void onClearCacheConfirmed(boolean confirmed) {
        if (confirmed) {
            CacheUtils.clearCache(hostActivity);
            TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.SettingsActivity_clearSeccess));
        }
    }

    @Override
    public void loadData() {
        // Hides the language row whenever a trial is active, even though initView may have shown
        // it because of the show_multi_language preference.
        if (AppConfig.isTrialActive(hostActivity)){
            languageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the auto-subscription flag from fetchAutoBuyState. It is called with false for
     * empty data, a missing auto_sub, or an unparseable response.
     */
    public interface AutoBuyCallback {
        void success(boolean auto);
    }

    @Override
    public void onFinished() {
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        // Container rows get the card color over the screen background, while all text and icon
        // tints use the primary text color, so a new row must be added to both groups below.
        layout.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        autoLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        darkModeLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        logoutLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        testLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        nightModeLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        notifyLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        backupsLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        clearCacheLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        supportLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        languageLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        autoTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        darkModeTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        nightModeTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        notifyTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        backupsTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        clearCacheTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        supportTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        languageTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        logoutTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        testTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));

        ThemeColors.setTint(darkModeImg, ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(notifyImg, ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(backupsImg, ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(clearCacheImg, ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(supportImg, ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(languageImg, ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(logoutImg, ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(testImg, ThemeColors.getPrimaryTextColor(hostActivity));

        lines.get(0).setBackgroundColor(ThemeColors.getLineColor(hostActivity));
        lines.get(1).setBackgroundColor(ThemeColors.getLineColor(hostActivity));

        // Dismisses a clear-cache dialog that may still be open; the null check covers a screen
        // where the row was never tapped.
        if (clearCacheDialog != null) {
            clearCacheDialog.dismiss();
        }
    }

    private void updateDarkModeText(int mode) {
        // Maps the stored mode to a label: 0 gives DarkModeActivity_with_system, 1 gives
        // DarkModeActivity_drak_mode_close, and any other value, such as 2 or -1, falls through to
        // SettingsActivity_notify_set_open.
        darkModeText.setText(ResourceUtils.getString(hostActivity, mode == 0 ? R.string.DarkModeActivity_with_system : (mode == 1 ? R.string.DarkModeActivity_drak_mode_close : R.string.SettingsActivity_notify_set_open)));
    }

    /**
     * DISABLE_ADS is reset before the login check, so it is cleared even when nobody is logged in.
     * Only a logged-in call blanks the token and uid and then posts IndexFlagEvent(1).
     */
    public static void logout(Activity context) {
        Activity instance = context;
        AppConfig.DISABLE_ADS = false;
        if (!LoginUtils.isLoggedIn(instance)) {
            return;
        }
        LoginUtils.setToken(instance, "");
        LoginUtils.setUid(instance, "");
        EventBus.getDefault().post(new IndexFlagEvent(1));
    }

    /**
     * Tries, in order, the market: URI pinned to the Play Store app, then the web listing URL in
     * any browser, then an error tip. FLAG_ACTIVITY_NEW_TASK is added to both intents.
     */
    public static void openAppStore(Activity context) {
        Activity instance = context;
        try {
            Uri uri = Uri.parse("market://details?id=" + instance.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            // Resolving before starting means a missing Play Store app leads to the web fallback
            // instead of an exception.
            if (intent.resolveActivityInfo(instance.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                instance.startActivity(intent);
            } else {
                // Used only when no activity resolves the market intent; the same package name
                // builds the web listing URL.
                Uri url = Uri.parse("https://play.google.com/store/apps/details?id=" + instance.getPackageName());
                Intent intent2 = new Intent(Intent.ACTION_VIEW, url);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent2.resolveActivityInfo(instance.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    instance.startActivity(intent2);
                } else {
                    TipUtils.showErrorTip(instance, ResourceUtils.getString(instance, R.string.SettingsActivity_nomark));
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or starting shows the same error tip as the case where
            // nothing resolves.
            TipUtils.showErrorTip(instance, ResourceUtils.getString(instance, R.string.SettingsActivity_nomark));
        }
    }

    @Override
    public void onResponse2(String result) {

    }

    /**
     * Runs on the main thread because it updates a view; the event value goes through the same 0,
     * 1 and other mapping as updateDarkModeText.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void darkModeRefresh(SimpleIntEvent event) {
        updateDarkModeText(event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSelf(BooleanEvent event) {
        // Only a false value closes the screen; true is ignored.
        if (!event.value) {
            finish();
        }
    }

    private static void handleAutoBuyState(boolean auto) {
    }

    // 查询自动订阅状态并保存到本地
    public static void fetchAutoBuyState(Activity activity, AutoBuyCallback abc) {
        ReaderParams rp = new ReaderParams(activity);
        // Posts the ReaderParams built for this activity to /user/auto-sub; the whole result is
        // decided in onResponse.
        NetworkClient.getInstance(activity).postJson("/user/auto-sub", rp.build(), new HttpCallback() {
            @Override
            public void onResponse(String json) {
                boolean isAuto;

                try {
                    JSONObject jsonO = new JSONObject(json);
                    if (jsonO.has("data")) {
                        String jsonStr = jsonO.getString("data");
                        // getString on a nested value returns its JSON text, so empty data
                        // compares equal to "{}" or "[]". This path calls back false and returns
                        // early, without writing AUTOBUY and without posting EmptyTick.
                        if (jsonStr.equals("{}") || jsonStr.equals("[]")) {
                            if (null != abc) {
                                abc.success(false);
                            }
                            return;
                        }
                        // If data is not an object, for example a plain string, getJSONObject
                        // throws and the catch below yields false.
                        jsonO = jsonO.getJSONObject("data");
                        if (jsonO.has("auto_sub")) {
                            // Only exactly 1 counts as on. For example, {"data":{"auto_sub":1}}
                            // gives true and stores AUTOBUY=true, while auto_sub 0 or 2 gives
                            // false.
                            isAuto = (jsonO.getInt("auto_sub") == 1) ? true : false;
                            // 设置是否自动
                            PrefsUtils.putBoolean(activity, "AUTOBUY", isAuto);
                        } else {
                            // A missing auto_sub reports false but leaves the stored AUTOBUY
                            // preference unchanged.
                            isAuto = false;
                        }

                    } else {
                        isAuto = false;
                    }

                } catch (JSONException e) {
                    isAuto = false;
                }
                // A null callback is allowed; the preference write and the EmptyTick post still
                // happen.
                if (null != abc) {
                    abc.success(isAuto);
                }
                // Posted after the callback on every path that reaches this point, including parse
                // failures, but not on the empty-data early return.
                EventBus.getDefault().post(new EmptyTick());
            }

            @Override
            public void onFailure(Request call, Exception ex) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode parameter shadows the field of the same name; the literal 1000 matches
        // the field's value. Any other result or request code leaves the screen open.
        if (resultCode == RESULT_OK){
            if (requestCode == 1000){
                finish();
            }
        }
    }
}
