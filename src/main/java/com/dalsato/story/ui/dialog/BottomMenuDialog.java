/*
 * Shows a menu that slides up from the bottom of the screen, with one row for each string in the
 * array and a separate cancel row. Tapping a row passes its position and text to the listener's
 * onRangeInserted, with 0 as the first argument, and then dismisses the dialog. The dialog is kept
 * in the public field, so the row and cancel listeners and any outside caller all act on the same
 * instance.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ScreenUtils;

public class BottomMenuDialog {
	/**
	 * Reassigned on every show call. The click listeners dismiss whatever this field holds at the
	 * moment of the tap.
	 */
	public Dialog dialog;

	public void show(final Activity activity, final String[] array, final RangeChangeListener listener){
		this.dialog = new Dialog(activity,R.style.BottomDialog);
    	View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottommenu, null);
    	LinearLayout linearLayout=view.findViewById(R.id.dialog_bottommenu_layout);
    	LayoutInflater layoutInflater=LayoutInflater.from(activity);

    	// Each entry gets a fixed 45 dp row. An empty array adds no rows, so only the cancel row
    	// appears.
    	for (int i=0;i<array.length;i++){
    		LinearLayout.LayoutParams layoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,ImageUtils.dpToPx(activity,45));
			final View inflate = layoutInflater.inflate(R.layout.item_dialog_bottommenu, null);
			TextView textView=inflate.findViewById(R.id.dialog_bottommenu_text);
			View view1=inflate.findViewById(R.id.dialog_bottommenu_view);
			// The last row hides its divider view, so no separator is drawn under the final entry.
			if (i==array.length-1){
				view1.setVisibility(View.GONE);
			}
			textView.setText(array[i]);
			linearLayout.addView(inflate, layoutParamss);
			// A final copy of i is needed because the anonymous listener cannot capture the
			// changing loop variable.
			final int index = i;
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For example, with {"Copy","Delete"}, tapping the second row sends (0, 1,
					// "Delete").
					listener.onRangeInserted(0,index,array[index]);
					dialog.dismiss();
				}
			});
		}

		linearLayout.setBackground(DrawableFactory.createRoundedWithColor(activity,10, ThemeColors.getCardColor(activity)));
		TextView cancel = view.findViewById(R.id.dialog_bottommenu_cancle);
    	cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	cancel.setBackground(DrawableFactory.createRoundedWithColor(activity,10, ThemeColors.getCardColor(activity)));

		dialog.setContentView(view);
		// The root view only has layout params after setContentView, so the full-screen width has
		// to be applied here rather than before.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		layoutParams.width = ScreenUtils.getInstance(activity).getScreenWidth();
		view.setLayoutParams(layoutParams);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
    	dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
    	dialog.show();
    	dialog.onWindowFocusChanged(false);
    	dialog.setCanceledOnTouchOutside(true);
    }
}
