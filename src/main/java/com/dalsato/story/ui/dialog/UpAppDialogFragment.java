/*
 * Shows an update message from a VersionUpdateBean passed in at construction. initView decides
 * everything from its status. At 2 the dialog cannot be cancelled, and the no button and its
 * divider view are hidden; any other status allows closing. The yes button opens the store page
 * for this app's package, and a forced prompt stays open afterwards.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.model.AppUpdate;
import com.dalsato.story.ui.view.ProgressBarView;

/**
 * Update prompt for AppUpdate.version_update: shows its message; "yes" opens the store page of
 * the app. Status 2 is a forced update, so the dialog has no "no" button and cannot be
 * dismissed.
 */
public class UpAppDialogFragment extends BaseDialogFragment {

    @BindView(R.id.dialog_upApp_layout)
    LinearLayout dialogLayout;
    @BindView(R.id.dialog_update_desc_layout)
    LinearLayout descLayout;
    @BindView(R.id.dialog_updateapp_sec)
    TextView upAppDesc;
    @BindView(R.id.imageView)
    View imageView;
    @BindView(R.id.dialog_updateapp_no)
    TextView dialog_updateapp_no;
    @BindView(R.id.dialog_updateapp_yes)
    TextView dialog_updateapp_yes;
    @BindView(R.id.dialog_updateapp_layout)
    View dialog_updateapp_layout;
    @BindView(R.id.dialog_updateapp_view)
    View dialog_updateapp_view;
    @BindView(R.id.materialSeekBar)
    ProgressBarView materialSeekBar;

    /**
     * Must be set by the two-argument constructor; initView reads it without a null check.
     */
    private AppUpdate.VersionUpdateBean update;

    public UpAppDialogFragment() {
    }

    public UpAppDialogFragment(Activity activity, AppUpdate.VersionUpdateBean update) {
        super(Gravity.CENTER, activity);
        this.update = update;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_updateapp;
    }

    @Override
    public void initView() {
        // Only status 2 counts as forced; every other value, including unknown ones, lets the user
        // decline.
        boolean forced = update.getStatus() == 2;
        setCancelable(!forced);
        upAppDesc.setText(update.getMsg());
        // The progress bar is always hidden here.
        materialSeekBar.setVisibility(View.GONE);
        dialog_updateapp_no.setVisibility(forced ? View.GONE : View.VISIBLE);
        dialog_updateapp_view.setVisibility(forced ? View.GONE : View.VISIBLE);
        dialog_updateapp_no.setOnClickListener(v -> dismissAllowingStateLoss());
        dialog_updateapp_yes.setOnClickListener(v -> {
            // startActivity throws when no app handles the market scheme; the catch then opens the
            // https store page instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
            // A forced prompt is not dismissed, so it is still shown when the user comes back.
            if (!forced) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResponse2(String response) {
    }
}
