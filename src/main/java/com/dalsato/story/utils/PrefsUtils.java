/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each call looks the
 * file up again through prefs, and each put writes with apply. Lists make a round trip through the
 * app's shared Gson: put turns a list into a JSON string stored under the key, and get parses that
 * string back as a List of the given item class.
 */
package com.dalsato.story.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.network.ApiClient;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings in one SharedPreferences file. Lists are stored as JSON.
 */
public class PrefsUtils {

    /**
     * Every read and write goes through this one file, so renaming it leaves all saved settings
     * unreachable.
     */
    private static final String FILE_NAME = "dalsato_prefs";

    /**
     * A null context (a screen already closed) falls back to the application.
     */
    private static SharedPreferences prefs(Context context) {
        return (context != null ? context : DalsatoApplication.instance).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * An empty list when nothing is stored.
     */
    public static <T> List<T> get(Context context, String key, Class<T> itemClass) {
        String json = getString(context, key, "");
        // A missing key reads as "" through getString, so both an absent key and a stored empty
        // string give a new, modifiable empty list instead of null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // TypeToken.getParameterized builds the generic type List<itemClass> at runtime, so Gson
        // creates items of itemClass instead of generic maps.
        return ApiClient.getGson().fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after this already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, List<?> list) {
        // The list is kept as a plain string under key, so getString on the same key returns the
        // raw JSON.
        putString(context, key, ApiClient.getGson().toJson(list));
    }
}
