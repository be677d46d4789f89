/*
 * A centered dialog, which back presses and outside touches cannot dismiss, that asks whether to
 * back up or synchronize the shelf. backupType selects the texts and icon. The confirm button
 * reports (true, checked state) and the cancel button reports (false, false) to the
 * BackupCallback. The check row toggles the flag and its icon. Each button dismisses the dialog
 * after reporting.
 */
package com.dalsato.story.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.List;

public class ShelfBackupDialogFragment extends BaseDialogFragment {
    @BindView(R.id.dialog_shelf_backup_layout)
    LinearLayout layout;
    /**
     * Index order matters to initView: 0 is the title, 1 the info text, 2 the confirm button label
     * and 3 the check row label.
     */
    @BindViews({R.id.dialog_shelf_backup_title, R.id.dialog_shelf_backup_info
            , R.id.dialog_shelf_backup_comfit,
            R.id.dialog_shelf_backup_check_tv})
    List<TextView> textViews;
    /**
     * Index 0 is the header image and index 1 is the check-row icon.
     */
    @BindViews({R.id.dialog_shelf_backup_img, R.id.dialog_shelf_backup_check_image})
    List<ImageView> imageViews;
    /**
     * Only a value of 1 selects the backup texts. Any other value, including this default, selects
     * synchronization.
     */
    private int backupType = 2;
    private BackupCallback callback = null;
    /**
     * Starts true, so confirming without touching the check row reports bookFlag as true.
     */
    private boolean checked = true;

    public ShelfBackupDialogFragment() {
    }

    public ShelfBackupDialogFragment(FragmentActivity activity, int type, BackupCallback callback) {
        super(Gravity.CENTER, activity);
        // With cancelling disabled, the dialog closes only through its two buttons, and each one
        // reports to the callback when one is set.
        setCancelable(false);
        this.backupType = type;
        this.callback = callback;
    }

    @OnClick({R.id.dialog_shelf_backup_cancel, R.id.dialog_shelf_backup_comfit, R.id.dialog_shelf_backup_check_layout})
    public void onDialogBackupOnclick(View view) {
        switch (view.getId()) {
            case R.id.dialog_shelf_backup_comfit:
                if (callback != null) {
                    callback.onResult(true, checked);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_shelf_backup_cancel:
                if (callback != null) {
                    // Cancel reports bookFlag as false whatever the check row shows.
                    callback.onResult(false, false);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_shelf_backup_check_layout:
                // The icon is chosen from the old value before the flip. An unchecked row shows
                // the checked icon, and then checked becomes true.
                if (!checked) {
                    imageViews.get(1).setImageResource(R.mipmap.book_checked);
                } else {
                    imageViews.get(1).setImageResource(R.mipmap.book_unchecked);
                }
                checked = !checked;
                break;
        }


    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_shelf_backup;
    }

    @Override
    public void initView() {
        // Leaves a 25dp gap on each side. Example: 1080px at density 3 gives 1080 - 150 = 930px.
        int dialogWidth = ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 50.0F);
        ViewGroup.LayoutParams linearLayoutParams = layout.getLayoutParams();
        linearLayoutParams.width = dialogWidth;
        layout.setLayoutParams(linearLayoutParams);
        layout.setBackground(
                DrawableFactory.createRoundedColor(
                        ImageUtils.dpToPx(activity, 10.0F),
                        ThemeColors.getBackgroundColor(activity)));
        if (backupType == 1) {
            textViews.get(0).setText(ResourceUtils.getString(activity, R.string.BackupActivity_backups));
            textViews.get(1).setText(ResourceUtils.getString(activity, R.string.BackupActivity_backups_info));
            textViews.get(2).setText(ResourceUtils.getString(activity, R.string.app_backups));
            textViews.get(3).setText(ResourceUtils.getString(activity, R.string.BackupActivity_backup_save_shelf));
            imageViews.get(0).setImageResource(R.mipmap.icon_shelf_synchronization);
        } else {
            textViews.get(0).setText(ResourceUtils.getString(activity, R.string.BackupActivity_synchronization));
            textViews.get(1).setText(ResourceUtils.getString(activity, R.string.BackupActivity_synchronization_info));
            textViews.get(2).setText(ResourceUtils.getString(activity, R.string.app_synchronization));
            textViews.get(3).setText(ResourceUtils.getString(activity, R.string.BackupActivity_synchronization_save_shelf));
            imageViews.get(0).setImageResource(R.mipmap.icon_shelf_backup);
        }
    }

    @Override
    public void onResponse2(String title) {

    }

    @Override
    public void loadData() {

    }

    public interface BackupCallback {
        /**
         * comfit is true only from the confirm button. bookFlag carries the check state only in
         * that case.
         */
        void onResult(boolean comfit, boolean bookFlag);
    }
}
