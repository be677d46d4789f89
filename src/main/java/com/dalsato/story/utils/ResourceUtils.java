package com.dalsato.story.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.activity.DalsatoMainActivity;

import java.util.Locale;

/**
 * Strings in the app language: the one chosen in the language screen (pref "Language"), else the
 * system's.
 */
public class ResourceUtils {

    private static Resources localizedResources;
    private static String localizedLanguage;

    public static synchronized String getString(Context context, @StringRes int resId) {
        String language = getLanguage(context);
        if (localizedResources == null || !language.equals(localizedLanguage)) {
            Context appContext = DalsatoApplication.instance;
            Configuration config = new Configuration(appContext.getResources().getConfiguration());
            config.setLocale(new Locale(language));
            localizedResources = appContext.createConfigurationContext(config).getResources();
            localizedLanguage = language;
        }
        return localizedResources.getString(resId);
    }

    /**
     * The language code of the app, such as "en", "th", "es" or "pt".
     */
    public static String getLanguage(Context context) {
        String language = PrefsUtils.getString(context, "Language", "");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    /**
     * Makes locale the app language (null keeps the current one) and applies it to the
     * activity's resources. Choosing the system's own language clears the choice, so the app
     * follows the system again. With a switching screen given, the app restarts on its main
     * screen with extra SWITCH 1.
     */
    public static void applyLocale(Locale locale, Activity activity, Class<?> switchingScreen) {
        if (locale != null) {
            String language = locale.getLanguage();
            PrefsUtils.putString(activity, "Language", language.equals(Locale.getDefault().getLanguage()) ? null : language);
        }
        Resources resources = activity.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(new Locale(getLanguage(activity)));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        if (switchingScreen != null) {
            Intent intent = new Intent(activity, DalsatoMainActivity.class);
            intent.putExtra("SWITCH", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * The attribution channel (media source) the app was installed from, "" when unknown.
     */
    public static String getChannel(Context context) {
        return PrefsUtils.getString(context, "media_source", "");
    }

    public static String getBookPath(Context context) {
        return FileUtils.getEbookDir() + "/book/";
    }
}
