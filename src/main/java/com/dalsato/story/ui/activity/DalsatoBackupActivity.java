package com.dalsato.story.ui.activity;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.ProgressEvent;
import com.dalsato.story.ui.dialog.ShelfBackupDialogFragment;
import com.dalsato.story.ui.utils.ShelfSyncManager;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Shelf backup page with two rows: "back up" uploads the local shelf, "sync" merges the cloud
 * shelf into the local one. Each row asks for confirmation with ShelfBackupDialogFragment first.
 * This screen has no view binding, so views are looked up directly.
 */
public class DalsatoBackupActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        showTopBar = true;
        titleResId = R.string.app_backups;
        return R.layout.activity_backup;
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_backup_backups_layout).setOnClickListener(v -> confirm(1));
        findViewById(R.id.activity_backup_synchronization_layout).setOnClickListener(v -> confirm(2));
    }

    /**
     * Type 1 uploads the local shelf, type 2 fetches the cloud shelf. bookFlag is the dialog's
     * "keep local" checkbox.
     */
    private void confirm(int type) {
        new ShelfBackupDialogFragment(hostActivity, type, (comfit, bookFlag) -> {
            if (!comfit) {
                return;
            }
            if (type == 1) {
                ShelfSyncManager.syncShelf(hostActivity, bookFlag, this::showResult);
            } else {
                ShelfSyncManager.fetchShelfCollections(hostActivity, bookFlag, this::showResult);
            }
        }).show(getSupportFragmentManager(), "ShelfBackupDialogFragment");
    }

    private void showResult(int result) {
        runOnUiThread(() -> {
            if (hostActivity == null) {
                return;
            }
            if (result == 100) {
                TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.BackupActivity_synchronization_success));
                EventBus.getDefault().post(new ProgressEvent(true));
            } else {
                TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.BackupActivity_synchronization_fail));
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void onFinished() {
    }
}
