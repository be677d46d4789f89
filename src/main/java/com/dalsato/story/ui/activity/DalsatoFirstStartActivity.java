/*
 * First-launch screen where the user picks boy or girl before going on to login. initView clears
 * the "isfirst" preference and paints the commit button disabled. A tap on either image makes that
 * the only choice, saves the "sex" and "sextemp" preferences, swaps both images and enables the
 * button. Commit needs a choice; it then saves "ChooseSex", calls LoginManager.setGenderIfChosen
 * and opens login, while the next button opens login without any choice. commitActive records how
 * the button is painted, which lets updateCommitButton skip repaints and lets onFinished force
 * one.
 */
package com.dalsato.story.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.EmptyPing;
import com.dalsato.story.event.OptionalFlagEvent;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*******
 * 第一次啟動的Activity
 */
public class DalsatoFirstStartActivity extends BaseActivity {

    @BindView(R.id.activity_first_start_layout)
    FrameLayout layout;
    @BindView(R.id.activity_home_viewpager_sex_boy)
    ImageView chooseBoyImage;
    @BindView(R.id.activity_home_viewpager_sex_gril)
    ImageView chooseGirlImage;
    @BindViews({R.id.activity_home_sex_layout})
    List<LinearLayout> linearLayouts;
    @BindView(R.id.activity_first_viewpager_ok)
    TextView commit;
    @BindViews({R.id.activity_first_sex_title})
    List<TextView> textViews;

    /**
     * Set on the first next tap, so repeated taps start login only once.
     */
    private boolean navigated = false;
    /**
     * boySelected and girlSelected are never both true; each image tap sets one and clears the
     * other.
     */
    private boolean boySelected = false;
    private boolean girlSelected = false;
    /**
     * Starts true so that the initView call with false actually paints the disabled style.
     */
    private boolean commitActive = true;

    @Override
    public int getLayoutId() {
        fullScreen = true;
        hideTitle = true;
        return R.layout.activity_firststart;
    }

    @Override
    public void initView() {
        // Written as soon as the screen opens, so the flag is cleared even if the user leaves
        // without choosing.
        PrefsUtils.putBoolean(hostActivity, "isfirst", false);
        updateCommitButton(false);
    }

    @OnClick({R.id.activity_first_viewpager_ok, R.id.activity_home_viewpager_next, R.id.activity_home_viewpager_sex_boy, R.id.activity_home_viewpager_sex_gril})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.activity_home_viewpager_sex_boy:
                // Tapping the image that is already chosen returns early, skipping the preference
                // writes and the repaints.
                if (boySelected) {
                    return;
                }
                boySelected = true;
                girlSelected = false;
                updateCommitButton(true);
                PrefsUtils.putInt(hostActivity, "sex", 1);
                PrefsUtils.putString(hostActivity, "sextemp", "boy");
                chooseBoyImage.setImageResource(R.mipmap.insterest_boy_select);
                chooseGirlImage.setImageResource(R.mipmap.insterest_girl_normal);
                break;
            case R.id.activity_home_viewpager_sex_gril:
                if (girlSelected) {
                    return;
                }
                girlSelected = true;
                boySelected = false;
                updateCommitButton(true);
                PrefsUtils.putInt(hostActivity, "sex", 2);
                PrefsUtils.putString(hostActivity, "sextemp", "gril");
                chooseBoyImage.setImageResource(R.mipmap.insterest_boy_normal);
                chooseGirlImage.setImageResource(R.mipmap.insterest_girl_select);
                break;
            case R.id.activity_first_viewpager_ok:
                // With no choice made, an error tip shows and the screen stays open.
                if (!boySelected && !girlSelected) {
                    TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.firstStartactivity_choosesex));
                    break;
                }
                // Saved from the flags: 2 when boy is chosen, 1 when girl is.
                PrefsUtils.putInt(hostActivity, "ChooseSex", boySelected ? 2 : 1);
                new LoginManager(hostActivity).setGenderIfChosen();
                // openLoginActivity also finishes this screen.
                openLoginActivity(hostActivity);
                break;
            case R.id.activity_home_viewpager_next:
                if (!navigated) {
                    navigated = true;
                    openLoginActivity(hostActivity);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void updateCommitButton(boolean enabled) {
        // Does nothing when the button is already painted for the requested state.
        if (commitActive == enabled) {
            return;
        }
        if (enabled) {
            commit.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 35, ContextCompat.getColor(hostActivity, R.color.main_color)));
            commit.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));
        } else {
            commit.setBackground(DrawableFactory.createRoundedWithColor(hostActivity, 35, ThemeColors.getPanelBackgroundColor(hostActivity)));
            commit.setTextColor(ThemeColors.getHintColor(hostActivity));
        }
        commitActive = enabled;
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void onError2(String error) {
        super.onError2(error);
    }

    @Override
    public void onFinished() {
        hostActivity.setTheme(ThemeUtils.getThemeResId(hostActivity));
        StatusBarUtils.adaptStatusIcons(hostActivity);
        layout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        textViews.get(0).setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        // Flipping commitActive before the call defeats the early return, so the button is
        // repainted in its current state with the new theme's colours. For example, if it was
        // enabled, commitActive becomes false and updateCommitButton(true) repaints it as enabled.
        boolean active = commitActive;
        commitActive = !active;
        updateCommitButton(active);
    }

    @Override
    public void loadData() {

    }

    public void openLoginActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DalsatoLoginActivity.class);
        intent.putExtra("is_enforce_login", true);
        startActivity(intent);
        finish();
    }

    private void openMainActivity() {
        // Returns when the activity is finishing or destroyed, so no screen is started from it.
        if (hostActivity.isFinishing() || hostActivity.isDestroyed())
            return;

        Intent intent = new Intent();
        intent.setClass(hostActivity, DalsatoMainActivity.class);
        intent.putExtra("isDefaultOpen", true);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_alpha_open, R.anim.activity_stay);
        finish();
    }

    /**
     * Has no body; it only receives EmptyPing posts on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginRefresh(EmptyPing emptyPing) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts OptionalFlagEvent, then the default key handling runs as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new OptionalFlagEvent());
        }
        return super.onKeyDown(keyCode, event);
    }
}
