/*
 * Lets the user follow the system theme or force day or night, saving the choice under
 * "dark_mode". initView reads the saved value to set the system switch and the manual checkmarks.
 * The switch and the two manual rows all go through applyMode. applyMode saves the mode, notifies
 * ListenerRegistry, toggles the app's night state when it differs, and posts the mode on EventBus.
 * onFinished paints this screen's own views from ThemeColors.
 */
package com.dalsato.story.ui.activity;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.SimpleIntEvent;
import com.dalsato.story.ui.callback.ListenerRegistry;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.PrefsUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Dark mode page. The "dark_mode" preference holds 0 to follow the system, 1 for day and 2 for
 * night; ListenerRegistry re-themes the open screens, and DalsatoApplication.toggleNightMode keeps
 * the night switch (window brightness) in step.
 */
public class DalsatoDarkModeActivity extends BaseActivity {

    @BindView(R.id.activity_dark_mode_layout)
    LinearLayout layout;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.activity_dark_mode_system_SwitchButton)
    SwitchButton systemBtn;
    @BindView(R.id.activity_dark_mode_manual_layout)
    LinearLayout manualLayout;
    @BindView(R.id.public_list_line_id)
    View line;
    @BindViews({R.id.activity_dark_mode_system_layout, R.id.activity_dark_mode_ordinary_layout, R.id.activity_dark_mode_dark_layout})
    List<RelativeLayout> relativeLayouts;
    @BindViews({R.id.activity_dark_mode_system_title, R.id.activity_dark_mode_ordinary_text, R.id.activity_dark_mode_dark_text})
    List<TextView> textViews;
    @BindViews({R.id.activity_dark_mode_ordinary_image, R.id.activity_dark_mode_dark_image})
    List<ImageView> changeModeImage;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        titleResId = R.string.SettingsActivity_dark_mode;
        return R.layout.activity_dark_mode;
    }

    @Override
    public void initView() {
        int mode = PrefsUtils.getInt(hostActivity, "dark_mode", 0);
        systemBtn.setChecked(mode == 0);
        showMode(mode);
        // Turning the system switch off keeps the current look, because the app's present night
        // state picks 2 or 1; turning it on gives 0.
        systemBtn.setOnCheckedChangeListener((view, isChecked) ->
                applyMode(isChecked ? 0 : (DalsatoApplication.instance.isNightMode() ? 2 : 1)));
    }

    @OnClick({R.id.activity_dark_mode_ordinary_layout, R.id.activity_dark_mode_dark_layout})
    public void darkClick(View view) {
        // The dark row gives mode 2 and the ordinary row gives mode 1.
        applyMode(view.getId() == R.id.activity_dark_mode_dark_layout ? 2 : 1);
    }

    private void applyMode(int mode) {
        // For mode 0 the night flag comes from the system configuration; for example, a device in
        // night mode gives true. Modes 1 and 2 ignore the configuration.
        boolean night = mode == 2 || (mode == 0 && (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        // Written first, so the stored mode is already the new one when ListenerRegistry notifies.
        PrefsUtils.putInt(hostActivity, "dark_mode", mode);
        ListenerRegistry.notifyAllListeners();
        // toggleNightMode flips the state, so it runs only when the wanted state differs; calling
        // it every time would invert an already correct state.
        if (night != DalsatoApplication.instance.isNightMode()) {
            DalsatoApplication.instance.toggleNightMode();
        }
        showMode(mode);
        EventBus.getDefault().post(new SimpleIntEvent(mode));
    }

    private void showMode(int mode) {
        // The manual rows hide while the system is followed; INVISIBLE keeps each checkmark's
        // space, so the rows don't shift.
        manualLayout.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        changeModeImage.get(0).setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);
        changeModeImage.get(1).setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void onFinished() {
        // Colors are read from ThemeColors rather than fixed, so the repaint follows whichever
        // theme is active.
        layout.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        line.setBackgroundColor(ThemeColors.getLineColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        for (RelativeLayout item : relativeLayouts) {
            item.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        }
        for (TextView text : textViews) {
            text.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        }
    }
}
