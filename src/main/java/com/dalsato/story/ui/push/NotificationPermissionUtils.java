/*
 * Checks whether the app may post notifications, opens a system settings screen for them, and
 * turns a push payload map into a deep-link launch. isNotificationEnabled chooses by API level
 * between an AppOps check below Oreo and a query of the hidden notification service from Oreo on,
 * both done through reflection. Reflection failures fall back to false or to the public
 * NotificationManager API. handleSkip reads string values from the payload and hands the parsed
 * numbers to DeepLinkHelper. All members are static and share no mutable state.
 */
package com.dalsato.story.ui.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalsato.story.ui.utils.DeepLinkHelper;
import com.dalsato.story.utils.EmailValidator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class NotificationPermissionUtils {
    /**
     * Names of hidden platform members resolved by reflection at call time.
     */
    private static final String checkOpMethodName = "checkOpNoThrow";
    private static final String opPostNotificationField = "OP_POST_NOTIFICATION";

    //判断通道状态是否打开
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnabledByService(context);
        } else {
            return isEnabledByAppOps(context);
        }
    }

    //Android 4.4-Android 8.0之前
    public static boolean isEnabledByAppOps(Context context) {
        boolean isEnable = false;
        // Below KitKat no check is made and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(
                        checkOpMethodName, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass
                        .getDeclaredField(opPostNotificationField);

                // The field is static, so the object passed to get is ignored and the constant
                // value of the operation code is returned.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Enabled only when the returned mode equals MODE_ALLOWED; any reflection
                // exception above leaves isEnable false.
                isEnable = ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, packageName)
                        == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException |
                    InvocationTargetException | IllegalAccessException ignored) {
            }
        }
        return isEnable;
    }

    //Android 8.O
    public static boolean isEnabledByService(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is not public, so it is made accessible before being invoked on the
            // manager instance.
            Method getServiceMethod = notificationManager.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object iNotificationManager = getServiceMethod.invoke(notificationManager);

            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            Class<?> iNotificationManagerClass = iNotificationManager.getClass();
            Method areNotificationsEnabledMethod = iNotificationManagerClass.getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            areNotificationsEnabledMethod.setAccessible(true);
            return (boolean) areNotificationsEnabledMethod.invoke(iNotificationManager, packageName, uid);
        } catch (Exception e) {
            // Fallback when any reflection step fails: the public areNotificationsEnabled exists
            // from Nougat (24), and below that the result is false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
        }
    }

    //跳转
    public static void openNotificationSettings(Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            // From Lollipop on, the app's notification settings page is requested, with the
            // package and uid also passed under the extra keys app_package and app_uid alongside
            // the standard extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                // Request code 1 is used for every branch; onSettingsResult has an empty body.
                activity.startActivityForResult(intent, 1);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {  // 19
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 1);
            } else {
                // Versions below Lollipop other than KitKat open the general settings screen.
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
            }
        } catch (Exception e) {
            // Any exception from starting the chosen screen falls back to general settings; this
            // call is not itself guarded.
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
        }
    }

    public static void handleSkip(Activity activity, final String title, HashMap<String, String> hashMap) {
        // A null map or one without skip_type does nothing.
        if (hashMap == null || !hashMap.containsKey("skip_type")) {
            return;
        }
        String skip_type = hashMap.get("skip_type");
        String skip_content = hashMap.get("skip_content");
        String content_type = hashMap.get("content_type");
        if (TextUtils.isEmpty(skip_type)) {
            return;
        }
        // A non-numeric skip_type is ignored; when content_type is not numeric, 1 is passed, so a
        // payload of skip_type "3" and content_type "x" builds with 3 and 1.
        if (EmailValidator.isNumeric(skip_type)) {
            Intent intent = DeepLinkHelper.buildIntent(activity, Integer.parseInt(skip_type),
                    skip_content, (EmailValidator.isNumeric(content_type) ? Integer.parseInt(content_type) : 1), title);
            if (intent != null) {
                // setFlags replaces any flags buildIntent set, leaving only
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }

    public static void onSettingsResult(Activity activity) {
    }
}
