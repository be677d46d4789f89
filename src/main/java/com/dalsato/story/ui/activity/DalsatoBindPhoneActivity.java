/*
 * Runs a screen where the user enters an email address and a code, then either logs in with them
 * or binds the email, depending on the intent's "type" extra. getLayoutId reads that extra first.
 * initView then sets up text watchers that unlock the code field, the get-code button and the
 * submit button as the inputs fill. onClick passes the space-stripped values to a LoginManager,
 * whose callbacks re-enable the submit button. onFinished recolors the views from ThemeColors, and
 * a main-thread DualFlagEvent can show a success tip and close the screen.
 */
package com.dalsato.story.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.DualFlagEvent;
import com.dalsato.story.ui.utils.CodeCountdownManager;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoBindPhoneActivity extends BaseActivity {
    /**
     * Mode from the "type" extra, default 0: 0 logs in by email and 1 binds an email; it picks the
     * title, the submit label and which LoginManager call onClick makes.
     */
    private int bindType;
    @BindView(R.id.activity_bind_phone_text)
    EditText mActivityBindPhoneText;
    @BindView(R.id.activity_bind_phone_clear)
    ImageView mActivityBindPhoneClear;
    @BindView(R.id.activity_bind_phone_message)
    EditText mActivityBindPhoneMessage;
    @BindView(R.id.activity_bind_phone_get_message_btn)
    TextView mActivityBindPhoneGetMessageBtn;
    @BindView(R.id.activity_bind_phone_btn)
    Button mActivityBindPhoneBtn;
    /**
     * Created in initView and used for sending the email code, the countdown on the get-code
     * button, and the login or bind request.
     */
    private LoginManager codeSender;
    @BindView(R.id.activity_bind_phone_layout)
    LinearLayout layout;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    /**
     * The three divider views, in the listed order; onFinished colors them by index 0 to 2.
     */
    @BindViews({R.id.activity_bind_phone_line, R.id.activity_bind_phone_send_message_line, R.id.activity_bind_phone_message_line})
    List<View> line;

    @Override
    public int getLayoutId() {
        // bindType is stored here along with the title because initView and onClick both read it;
        // any type other than 0 or 1 leaves titleResId untouched.
        showTopBar = true;
        hideTitle = true;
        bindType = launchIntent.getIntExtra("type", 0);
        switch (bindType) {
            case 0:
                titleResId = R.string.LoginActivity_email;
                break;
            case 1:
                titleResId = R.string.UserInfoActivity_bind_email;
                break;
        }
        return R.layout.activity_bind_phone;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        titleView.setText(ResourceUtils.getString(hostActivity, titleResId));
        // Any bindType other than 0 gets the bind label, while the title switch above handles only
        // 0 and 1.
        mActivityBindPhoneBtn.setText(ResourceUtils.getString(hostActivity, bindType == 0 ? R.string.LoginActivity_denglu : R.string.UserInfoActivity_bind));
        codeSender = new LoginManager(hostActivity);
        codeSender.showCountdown(mActivityBindPhoneGetMessageBtn);
        mActivityBindPhoneBtn.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 20, ThemeColors.getMainColor(hostActivity)));
        // Starts locked: the get-code button and the code field wait for an address, and the
        // submit button waits for both fields to have text.
        mActivityBindPhoneGetMessageBtn.setEnabled(false);
        mActivityBindPhoneMessage.setEnabled(false);
        updateSubmitButton(false);
        mActivityBindPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the address locks everything again; the get-code button is grayed only
                // if it was enabled.
                if (s.length() == 0) {
                    mActivityBindPhoneClear.setVisibility(View.GONE);
                    mActivityBindPhoneMessage.setEnabled(false);
                    updateSubmitButton(false);
                    if (mActivityBindPhoneGetMessageBtn.isEnabled()) {
                        mActivityBindPhoneGetMessageBtn.setEnabled(false);
                        mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(hostActivity, R.color.gray_b0));
                    }
                } else {
                    mActivityBindPhoneClear.setVisibility(View.VISIBLE);
                    String s1 = s.toString();
                    if (!TextUtils.isEmpty(s1)) {
                        mActivityBindPhoneMessage.setEnabled(true);
                        // The shared CodeCountdownManager flag stops typing from re-enabling the
                        // get-code button while its counting flag is set.
                        if (!CodeCountdownManager.getInstance().counting) {
                            mActivityBindPhoneGetMessageBtn.setEnabled(true);
                            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(hostActivity, R.color.main_color));
                        }
                        updateSubmitButton(!TextUtils.isEmpty(mActivityBindPhoneMessage.getText().toString()));
                    } else {
                        mActivityBindPhoneMessage.setEnabled(false);
                        updateSubmitButton(false);
                        if (mActivityBindPhoneGetMessageBtn.isEnabled()) {
                            mActivityBindPhoneGetMessageBtn.setEnabled(false);
                            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(hostActivity, R.color.gray_b0));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mActivityBindPhoneMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the code field is checked here, because the address watcher above already
                // keeps this field disabled while the address is empty.
                updateSubmitButton(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mActivityBindPhoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the address field has focus and holds text.
                if (!hasFocus) {
                    mActivityBindPhoneClear.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mActivityBindPhoneText.getText().toString())) {
                        mActivityBindPhoneClear.setVisibility(View.VISIBLE);
                    } else {
                        mActivityBindPhoneClear.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @OnClick({R.id.public_sns_topbar_back, R.id.activity_bind_phone_clear, R.id.activity_bind_phone_get_message_btn, R.id.activity_bind_phone_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_sns_topbar_back:
                finish();
                break;
            case R.id.activity_bind_phone_clear:
                mActivityBindPhoneText.setText("");
                break;
            case R.id.activity_bind_phone_get_message_btn:
                // resetGetCodeButton is passed as the callback taking a success flag, so the
                // button's state is restored after the send attempt.
                codeSender.sendEmailCode(mActivityBindPhoneText.getText().toString(), mActivityBindPhoneGetMessageBtn, this::resetGetCodeButton);
                break;
            case R.id.activity_bind_phone_btn:
                // Disabled first so repeated taps cannot send a second request; the result
                // callbacks re-enable it. For a bindType other than 0 or 1 nothing is sent and the
                // button stays disabled.
                mActivityBindPhoneBtn.setEnabled(false);
                String phone = mActivityBindPhoneText.getText().toString();
                String code = mActivityBindPhoneMessage.getText().toString();
                phone = phone.replace(" ", "");
                code = code.replace(" ", "");
                switch (bindType) {
                    case 0:
                        codeSender.emailLogin(phone, code, this::onBindEmailResult);
                        break;
                    case 1:
                        codeSender.bindEmail(phone, code, this::onBindPhoneResult);
                        break;
                }
                break;
        }
    }

    /**
     * On failure the button returns to main_color with the "get again" text; in either case it is
     * enabled again.
     */
    private void resetGetCodeButton(boolean isGetSuccess) {
        if (!isGetSuccess) {
            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(hostActivity, R.color.main_color));
            mActivityBindPhoneGetMessageBtn.setText(ResourceUtils.getString(hostActivity, R.string.LoginActivity_againgetcode));
        }
        mActivityBindPhoneGetMessageBtn.setEnabled(true);
    }

    @Override
    public void onResponse2(String t) {

    }

    /**
     * Login result only re-enables the submit button and leaves the screen open.
     */
    private void onBindEmailResult(String result) {
        mActivityBindPhoneBtn.setEnabled(true);
    }

    /**
     * A non-null bind result closes the screen; null keeps it open for another try.
     */
    private void onBindPhoneResult(String result) {
        mActivityBindPhoneBtn.setEnabled(true);
        if (result != null) {
            finish();
        }
    }

    /**
     * Enabled look uses main_color with white text; disabled uses the theme's ad background with
     * gray_a9 text. Both use a corner-radius argument of 20.
     */
    private void updateSubmitButton(boolean isTextNotEmpty) {
        if (isTextNotEmpty) {
            mActivityBindPhoneBtn.setEnabled(true);
            mActivityBindPhoneBtn.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 20, ContextCompat.getColor(hostActivity, R.color.main_color)));
            mActivityBindPhoneBtn.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));
        } else {
            mActivityBindPhoneBtn.setEnabled(false);
            mActivityBindPhoneBtn.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 20, ThemeColors.getAdBackgroundColor(hostActivity)));
            mActivityBindPhoneBtn.setTextColor(ContextCompat.getColor(hostActivity, R.color.gray_a9));
        }
    }


    @Override
    public void onFinished() {
        // Applies the current theme and the day/night status bar style, then recolors backgrounds,
        // text and dividers from ThemeColors.
        hostActivity.setTheme(ThemeUtils.getThemeResId(hostActivity));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        layout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        mActivityBindPhoneText.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        mActivityBindPhoneMessage.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        line.get(0).setBackgroundColor(ThemeColors.getLineColor(hostActivity));
        line.get(1).setBackgroundColor(ThemeColors.getLineColor(hostActivity));
        line.get(2).setBackgroundColor(ThemeColors.getLineColor(hostActivity));
        // Only the disabled background depends on the theme, so only that is redrawn; an enabled
        // button keeps its main_color background.
        if (!mActivityBindPhoneBtn. isEnabled()) mActivityBindPhoneBtn.setBackground(DrawableFactory.createRoundedWithColor(hostActivity,20, ThemeColors.getAdBackgroundColor(hostActivity)));
    }

    /**
     * When the event's second flag is true, shows a success tip and finishes after a delay;
     * otherwise does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelf(DualFlagEvent event) {
        if (event.second) {
            TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.LoginActivity_success));
            TipUtils.finishAfterDelay(hostActivity);
        }
    }
}
