package com.dalsato.story.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalsato.story.R;
import com.dalsato.story.ui.utils.TipUtils;

/**
 * Connection state of the device.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the active network (1 is wifi), or -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    /**
     * Shows the no-network tip when offline.
     */
    public static void checkNetwork(Activity activity) {
        if (!isNetworkAvailable(activity)) {
            TipUtils.showErrorTipRes(activity, R.string.splashactivity_nonet);
        }
    }
}
