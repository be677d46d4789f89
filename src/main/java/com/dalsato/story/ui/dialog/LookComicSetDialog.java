/*
 * Builds a full-width bottom sheet with two switches for the comic reader. One switch stores the
 * page-turn preference under the key "fanye_ToggleButton", which defaults to true. The other
 * toggles the app-wide night mode. Both switches start from the current stored or app state, and
 * each change takes effect immediately without any confirm step.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.suke.widget.SwitchButton;

public class LookComicSetDialog {
    public static Dialog createDialog(final Activity activity){
    	Dialog dialog = new Dialog(activity,R.style.BottomDialog);
    	View view = LayoutInflater.from(activity).inflate(R.layout.dialog_lookcomicset, null);
    	SwitchButton fanye = view.findViewById(R.id.dialog_lookcomicset_fanye_ToggleButton);
    	SwitchButton yejian = view.findViewById(R.id.dialog_lookcomicset_yejian_ToggleButton);
    	// An unset preference reads as true, so the switch starts checked on first use.
    	if (PrefsUtils.getBoolean(activity,"fanye_ToggleButton",true)){
    		fanye.setChecked(true);
		}else {
    		fanye.setChecked(false);
		}
		// The switch mirrors the current app state, so its starting position matches whatever mode
		// is active.
		if (DalsatoApplication.instance.isNightMode()){
    		yejian.setChecked(true);
		}else {
    		yejian.setChecked(false);
		}
		fanye.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				PrefsUtils.putBoolean(activity,"fanye_ToggleButton",isChecked);
			}
		});
		yejian.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				// isChecked is not used. Each change flips the mode, which only stays in sync
				// because the switch started from the real state.
				DalsatoApplication.instance.toggleNightMode();
			}
		});
    	dialog.setContentView(view);
		// Layout params only exist after setContentView. They are widened to the full screen width
		// so the sheet spans edge to edge.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		layoutParams.width = ScreenUtils.getInstance(activity).getScreenWidth();
		view.setLayoutParams(layoutParams);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
    	dialog.getWindow().setWindowAnimations(R.style.TranslateDialogFragment);
    	dialog.show();
    	dialog.onWindowFocusChanged(false);
    	dialog.setCanceledOnTouchOutside(true);
    	// The dialog is returned already showing, so the caller can dismiss it.
    	return dialog;
    }
}
