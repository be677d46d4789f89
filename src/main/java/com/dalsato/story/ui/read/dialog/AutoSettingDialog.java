/*
 * Bottom-anchored, full-width dialog where the reader sets the auto-read speed between 10 and 15
 * or stops auto reading. Each plus or minus click writes the new speed straight into ReadConfig
 * and refreshes the label and the button dimming. The running reader only hears of the change when
 * the dialog is dismissed. savedSpeed is reset on every show so the dismiss handler can tell
 * whether the speed changed during this showing. Paged modes then restart or resume AutoReadTimer,
 * while scroll mode re-posts message 0 to the activity adapter's scrollHandler.
 */
package com.dalsato.story.ui.read.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.util.List;

public class AutoSettingDialog extends Dialog {
    /**
     * Must be the ReadActivity passed as context, because the dismiss and exit paths reach its
     * adapter's scrollHandler directly.
     */
    private final ReadActivity activity;
    /**
     * Current level, kept within 10..15 by onClick and written to ReadConfig on every change.
     */
    public int speed;
    /**
     * Speed at the last show(); the dismiss handler compares it with speed to choose between
     * restart and resume.
     */
    public int savedSpeed;
    private ReadConfig readConfig;
    /**
     * Optional outer settings dialog, closed together with auto reading on exit.
     */
    private SettingDialog settingDialog;

    @BindView(R.id.auto_setting_speed_text)
    TextView autoSettingSpeed;
    @BindView(R.id.auto_setting_layout)
    LinearLayout autoSettingLayout;
    /**
     * Index 0 is the title, 1 the exit text, 2 the speed text (the same view as autoSettingSpeed)
     * and 3 the plus label; code below addresses entries by these positions.
     */
    @BindViews({R.id.auto_setting_title, R.id.auto_setting_exit, R.id.auto_setting_speed_text, R.id.auto_setting_add_text})
    List<TextView> autoSettingTextList;
    /**
     * Index 0 is the minus button and 1 the plus button; refreshSpeedText dims them by index.
     */
    @BindViews({R.id.auto_setting_subtract, R.id.auto_setting_add})
    List<FrameLayout> autoSettingLayoutList;

    public AutoSettingDialog(Context context) {
        super(context,R.style.setting_dialog);
        // A context that isn't a ReadActivity fails here with a ClassCastException.
        activity= (ReadActivity) context;
    }

    public void setSettingDialog(SettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        this.setContentView(R.layout.dialog_auto_setting);
        // The window width is set to the default display's pixel width so the bottom panel spans
        // the screen.
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        getWindow().setAttributes(p); // 设置生效
        // Binding must follow setContentView because the bindings search the window's decor view;
        // the view fields stay null until then.
        ButterKnife.bind(this);
        readConfig = ReadConfig.getInstance();
        // Both start from the stored speed, so a dismiss without clicks counts as unchanged and
        // resumes the timer.
        speed = savedSpeed = readConfig.getAutoSpeed();
        refreshSpeedText();
        bindListeners();
    }

    private void bindListeners() {
        this.setOnDismissListener(dialog -> onAutoDismissed(dialog));
    }

    /**
     * A finished timer means auto reading was exited, so nothing is resumed.
     */
    private void onAutoDismissed(final DialogInterface dialog) {
        StatusBarUtils.setupImmersionBar(activity, 1);
        if (AutoReadTimer.getInstance().isFinished()) {
            return;
        }
        // In paged modes the timer takes the new level; a changed speed restarts the page
        // countdown, an unchanged one resumes where it paused.
        if (readConfig.getPageMode() != PageMode.SCROLL) {
            AutoReadTimer.getInstance().setSpeedLevel(speed);
            if (savedSpeed != speed) {
                AutoReadTimer.getInstance().restart();
            } else {
                AutoReadTimer.getInstance().resume();
            }
        } else {
            // In scroll mode any pending message 0 is removed first so only one is queued, and
            // scrolling restarts after 10 ms.
            activity.adapter.scrollHandler.removeMessages(0);
            activity.adapter.scrollHandler.sendEmptyMessageDelayed(0, 10);
        }
    }


    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so the views are bound before applyTheme
        // touches them.
        super.show();
        // Resetting the baseline here makes the change check apply per showing, so speeds set
        // during an earlier showing don't trigger a restart.
        savedSpeed = speed;
        applyTheme();
    }


    /**
     * Night mode picks a dark background with gray text, day mode a light one with dark text; the
     * layout gets 8 dp top corners and square bottom corners. The speed text colour set here is
     * overwritten by the next refreshSpeedText.
     */
    private void applyTheme() {
        int bgres;
        int color;
        if (DalsatoApplication.instance.isNightMode()){
            bgres=R.color.black_1c;
            color=R.color.gray_7f;
        }else {
            bgres=R.color.white_fa;
            color=R.color.black_3;
        }
        autoSettingLayout.setBackground(DrawableFactory.createCornerRadiiDp(activity,8,8,0,0,  ContextCompat.getColor(activity, bgres)));
        autoSettingTextList.get(0).setTextColor(ContextCompat.getColor(activity,color));
        autoSettingTextList.get(1).setTextColor(ContextCompat.getColor(activity,color));
        autoSettingSpeed.setTextColor(ContextCompat.getColor(activity,color));
    }

    @OnClick({R.id.auto_setting_add, R.id.auto_setting_exit, R.id.auto_setting_subtract})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_setting_add:
                // Upper bound 15: further clicks are ignored, and the plus button is already
                // dimmed.
                if (speed >= 15) {
                    return;
                }
                speed++;
                readConfig.setAutoSpeed(speed);
                refreshSpeedText();
                break;
            case R.id.auto_setting_subtract:
                // Lower bound 10, mirrored by the dimmed minus button.
                if (speed <= 10) {
                    return;
                }
                speed--;
                readConfig.setAutoSpeed(speed);
                refreshSpeedText();
                break;
            case R.id.auto_setting_exit:
                // The toast shows on every exit click, but this dialog dismisses itself only when
                // it cancelled a running, unfinished timer; the pending scroll message is removed
                // as well so scroll mode stops.
                TipUtils.showToast(activity, ResourceUtils.getString(activity,R.string.ReadActivity_auto_read_close));
                if (AutoReadTimer.getInstance().isRunning() && !AutoReadTimer.getInstance().isFinished()) {
                    AutoReadTimer.getInstance().cancel();
                    activity.adapter.scrollHandler.removeMessages(0);
                    dismiss();
                }
                // The outer settings dialog is closed whenever it is showing, whatever the timer
                // state.
                if (settingDialog != null && settingDialog.isShowing()) {
                    settingDialog.dismiss();
                }
                break;
        }
    }



    /**
     * Writes the number and dims whichever bound can't move further: at speed 10 the minus button
     * gets alpha 0.5 and plus 1, at 15 the reverse, and at 12 both are 1.
     */
    private void refreshSpeedText() {

        autoSettingSpeed.setText("" + speed);
        // These colours differ from applyTheme's and replace them on the speed text from the first
        // click on.
        int color = !DalsatoApplication.instance.isNightMode() ? R.color.gray_46 : R.color.white;
        autoSettingTextList.get(2).setTextColor(ContextCompat.getColor(activity, color));
        if (speed <= 10) {
            autoSettingLayoutList.get(0).setAlpha(0.5f);
        } else {
            autoSettingLayoutList.get(0).setAlpha(1f);
        }

        if (speed >= 15) {
            autoSettingLayoutList.get(1).setAlpha(0.5f);
        } else {
            autoSettingLayoutList.get(1).setAlpha(1f);
        }
    }
}
