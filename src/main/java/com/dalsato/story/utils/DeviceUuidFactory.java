package com.dalsato.story.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dalsato.story.settings.AppConfig;

import java.util.UUID;

/**
 * Holds one device UUID and one advertising ID in static fields shared by every instance. The UUID
 * is persisted in "device_id.xml" so the same value comes back after a restart.
 */
public class DeviceUuidFactory {
    protected static final String PREFS_FILE_NAME = "device_id.xml";
    protected static final String KEY_DEVICE_ID = "device_id";
    protected static final String KEY_GAID = "gaid";

    protected static UUID deviceUuid = null;
    protected static String gaid = null;

    public DeviceUuidFactory(Context context) {
        // Double-checked lock. The outer test skips locking once the UUID is set, and the inner
        // test stops two threads that both saw null from computing it twice.
        if (deviceUuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (deviceUuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
                    final String id = prefs.getString(KEY_DEVICE_ID, null);
                    // A stored id always wins, so the value stays stable across launches even if
                    // AppConfig.isUdidOne() changes later.
                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        deviceUuid = UUID.fromString(id);

                    } else {
                        String  androidId = Settings.Secure.getString(
                                context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // Use the Android ID unless it's broken, in which case fallback on deviceId,
                        // unless it's not available, then fallback on a random number which we store
                        // to a prefs file
                        try {
                            // When AppConfig.isUdidOne() is true, neither ANDROID_ID nor the
                            // telephony id is consulted.
                            if (AppConfig.isUdidOne()) {
                                deviceUuid = UUID.randomUUID();
                            } else {
                                // Name-based UUIDs are deterministic, so the same ANDROID_ID
                                // always yields the same UUID, even after the prefs file is
                                // cleared.
                                if (!"9774d56d682e549c".equals(androidId)) {
                                    deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                                } else {
                                    final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                                    deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                                }
                            }
                        } catch (Exception e) {
                            // On any failure the exception propagates from the constructor and
                            // nothing is written to the prefs file.
                            throw new RuntimeException(e);
                        }
                        // Write the value out to the prefs file
                        prefs.edit().putString(KEY_DEVICE_ID, deviceUuid.toString()).commit();
                    }
                }
            }
        }
    }

    /**
     * Returns the UUID stored for this device.
     *
     * The UUID is random when the app config asks for it; otherwise it is derived from ANDROID_ID,
     * falling back on TelephonyManager.getDeviceId() if ANDROID_ID is the known broken value, and
     * finally on a random UUID. The value is persisted to SharedPreferences.
     *
     * @return the device UUID as a string
     */
    public String getDeviceId2() {
        // A DeviceUuidFactory must have been constructed first, since deviceUuid is null until
        // then.
        return deviceUuid.toString();
    }


    /**
     * Null until initAdvertisingId runs. After that it holds the stored value ("" if none) until
     * the background fetch replaces it.
     */
    public String getGaid() {
        return gaid;
    }

    /**
     * 初始化广告ID
     */
    public static void initAdvertisingId(Context context) {

        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
            // Loads the last stored ID synchronously so getGaid has a value at once, even before
            // the fetch completes.
            DeviceUuidFactory.gaid = prefs.getString(KEY_GAID, "");
        } catch (Exception e) {
            // ignore
        }

        // 启动后台线程获取Google AdvertisingId
        new Thread(() -> {
            // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on
            // its own thread.
            fetchAdvertisingId(context);
        }).start();

    }

    private static void fetchAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String id = adInfo.getId();
            // An empty ID is neither stored nor cached, so any earlier value is kept.
            if (!TextUtils.isEmpty(id)) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_GAID, id);
                editor.apply();
                DeviceUuidFactory.gaid = id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
