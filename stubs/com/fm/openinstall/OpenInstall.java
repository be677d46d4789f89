// Stand-in for the OpenInstall SDK: there is no attribution service here, so install and wake-up
// queries report no channel data (on the main thread, after the caller returns, as the SDK does).
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    /** Nothing to register without the service. */
    public static void init(Context context) {
    }

    public static void getInstall(AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData("")));
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(new AppData("")));
    }
}
