/*
 * Application class that holds the process-wide instance, main-thread handler and ObjectBox store,
 * and starts the app's SDKs. attachBaseContext runs in every process and gives each non-main
 * process its own WebView data directory. onCreate initializes the database, Firebase,
 * notification channel, permissions, lifecycle listener, deep links, advertising id and ads only
 * in the process named after the package. Other methods send push tokens to the server, read and
 * flip the night-mode preference, and forward memory warnings to the lifecycle listener.
 */
package com.dalsato.story.base;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.XXPermissions;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.dalsato.story.ObjectBoxModel;
import com.dalsato.story.R;
import com.dalsato.story.event.StatusEvent;
import com.dalsato.story.fcm.FcmRegistrar;
import com.google.firebase.FirebaseApp;
import com.dalsato.story.network.HttpCallback;
import com.dalsato.story.network.NetworkClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.analytics.DeepLinkRouter;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.DeviceUuidFactory;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.cache.CacheUtils;
import com.dalsato.story.ads.AdsHelper;

import io.objectbox.BoxStore;

import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

public class DalsatoApplication extends Application {
    private Resources resources;
    /**
     * Set in attachBaseContext, before onCreate, so code running during startup in any process can
     * reach the application.
     */
    public static DalsatoApplication instance = null;
    private BoxStore boxStore;
    private FragmentActivity currentActivity;
    private boolean isForegroundFlag;
    private ActivityLifecycleListener lifecycleListener;
    public Handler mainHandler = null;

    /**
     * Caches the Resources from the first call and returns that same object afterwards.
     */
    public Resources getResources2() {
        if (resources == null) {
            resources = getResources();
        }

        return resources;
    }

    public Resources getAppResources() {
        return getResources2();
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public void setBoxStore(BoxStore boxStore) {
        this.boxStore = boxStore;
    }

    public FragmentActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(FragmentActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public boolean isForeground() {
        return isForegroundFlag;
    }

    public void setForeground(boolean isForegroundFlag) {
        this.isForegroundFlag = isForegroundFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setInstance(this);
        mainHandler = new Handler(Looper.getMainLooper());
        // From API 28, WebView does not allow one data directory to be shared by several processes
        // of an app, so each secondary process gets a suffix equal to its name.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(this);
            if (!"com.dalsato.story".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public static void setInstance(DalsatoApplication inst) {
        instance = inst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getProcessName returns null when the current pid is not listed, and then this
        // initialization is skipped.
        if ("com.dalsato.story".equals(getProcessName(this))) {
            setInstance(this);
            initApp();
        }
    }

    private void initApp() {
        initBoxStore();
        initSdks(this);
        XXPermissions.setDebugMode(false);
        XXPermissions.setScopedStorage(true);
        // The listener is created only here, so in other processes getLifecycleListener returns
        // null and the memory callbacks do nothing.
        lifecycleListener = new ActivityLifecycleListener(this);
        registerActivityLifecycleCallbacks(lifecycleListener);
        DeepLinkRouter.init(this);
        DeviceUuidFactory.initAdvertisingId(this);
        AdsHelper.initAds(this);
    }

    private void initBoxStore() {
        try {
            boxStore = ObjectBoxModel.createBoxStoreBuilder().androidContext(instance).build();
        } catch (Throwable throwable) {
            // On the first failure for this version, clear stored data once and retry
            if (!PrefsUtils.getBoolean(this, "1.9.2", false)) {
                CacheUtils.clearCache(instance);
                PrefsUtils.putBoolean(this, "1.9.2", true);
            }

            // The retry runs whether or not data was just cleared: on a later failure, with the
            // flag already set, it is attempted without clearing, and an exception from it
            // propagates out of onCreate.
            boxStore = ObjectBoxModel.createBoxStoreBuilder().androidContext(instance).build();
        }
    }

    private void initSdks(final Context context) {
        FirebaseApp.initializeApp(context);
        FcmRegistrar.subscribe();
        createNotificationChannel();
        // Reports policy consent to MobSDK as granted; both callback results are ignored.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    public void syncDeviceToken(String token) {
        // A null token falls back to the one stored under PUSH_TOKEN, while the Firebase token is
        // always read from FCM_TOKEN. When neither is available nothing is sent. For example, with
        // no push token but a stored Firebase token, only fb_token goes into the request. Each
        // token sent is also passed to TipUtils.consumeMessage under its key.
        if (token == null) {
            token = PrefsUtils.getString(this, "PUSH_TOKEN", "");
        }

        String fbToken = PrefsUtils.getString(this, "FCM_TOKEN", "");
        if (!TextUtils.isEmpty(token) || !TextUtils.isEmpty(fbToken)) {
            ReaderParams reqParams = new ReaderParams(getBaseContext());
            if (!TextUtils.isEmpty(token)) {
                TipUtils.consumeMessage("PUSH_TOKEN", token);
                reqParams.put("device_id", token);
            }
            if (!TextUtils.isEmpty(fbToken)) {
                TipUtils.consumeMessage("FCM_TOKEN", fbToken);
                reqParams.put("fb_token", fbToken);
            }

            if (!TextUtils.isEmpty(token) || !TextUtils.isEmpty(fbToken)) {
                // Both the response body and any failure are discarded.
                NetworkClient.getInstance(getBaseContext()).postJson("/user/sync-device", reqParams.build(), new HttpCallback() {
                    @Override
                    public void onResponse(String body) {
                    }

                    @Override
                    public void onFailure(Request call, Exception e) {
                    }
                });
            }
        }
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26. The channel id is the package name and importance 4 is
        // IMPORTANCE_HIGH. The vibration pattern waits 0 ms, vibrates 180 ms, pauses 80 ms, then
        // vibrates 120 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager)this.getSystemService("notification");
            NotificationChannel channel = new NotificationChannel("com.dalsato.story", this.getResources().getString(R.string.appName), 4);
            channel.setDescription("notification");
            channel.enableLights(true);
            channel.setLightColor(-16711936);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0L, 180L, 80L, 120L});
            notificationManager.createNotificationChannel(channel);
        }

    }

    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        } else {
            // Scans the running processes for the entry whose pid matches this one and returns its
            // name. It returns null for a null context, a null or empty list, or when no pid
            // matches.
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            if (processInfoList != null && !processInfoList.isEmpty()) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfoList.iterator();

                ActivityManager.RunningAppProcessInfo info;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    info = iterator.next();
                } while(info.pid != android.os.Process.myPid());

                return info.processName;
            } else {
                return null;
            }
        }
    }

    public boolean isNightMode() {
        return PrefsUtils.getBoolean(this, "UseNightMode", false);
    }

    public boolean toggleNightMode() {
        // Stores the inverse of the saved value, so a false setting becomes true, then posts a
        // StatusEvent with the new mode and returns it.
        boolean newMode = !PrefsUtils.getBoolean(this, "UseNightMode", false);
        PrefsUtils.putBoolean(this, "UseNightMode", newMode);
        org.greenrobot.eventbus.EventBus.getDefault().post(new StatusEvent(newMode));
        return newMode;
    }

    public ActivityLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Reaches the listener through the static instance and swallows any exception, so a
        // listener failure never escapes the system callback.
        try {
            DalsatoApplication app = instance;
            if (app != null) {
                ActivityLifecycleListener listener = app.getLifecycleListener();
                if (listener != null) {
                    listener.logTrimLevel(level);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Same forwarding as onTrimMemory, for the low-memory warning.
        try {
            DalsatoApplication app = instance;
            if (app != null) {
                ActivityLifecycleListener listener = app.getLifecycleListener();
                if (listener != null) {
                    listener.logLowMemory();
                }
            }
        } catch (Exception e) {
        }
    }
}
