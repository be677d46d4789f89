/*
 * Reads and writes reader settings in one named SharedPreferences file through a lazily created
 * singleton. Each put goes through one shared editor and is written with commit, which blocks
 * until the value is stored.
 */
package com.dalsato.story.ui.read.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsato.story.base.DalsatoApplication;

public class ReaderPreferences {

    private final static String PREF_NAME = "IReader_pref";
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private static volatile ReaderPreferences instance = null;

    private ReaderPreferences() {
        // Opened on the application context with the MODE_MULTI_PROCESS flag, so the instance does
        // not hold any Activity.
        prefs = DalsatoApplication.instance.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock ensure
     * only one instance is built even when threads race.
     */
    public static ReaderPreferences getInstance() {
        if (instance == null) {
            synchronized (ReaderPreferences.class) {
                if (instance == null) {
                    instance = new ReaderPreferences();
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return prefs.getString(key, "");
    }

    public void putString(String key, String val) {
        editor.putString(key, val);
        // commit writes synchronously on the calling thread and returns only after the write
        // finishes.
        editor.commit();
    }

    public void putInt(String key, int val) {
        editor.putInt(key, val);
        editor.commit();
    }

    public void putBoolean(String key, boolean val) {
        editor.putBoolean(key, val);
        editor.commit();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public void putFloat(String key, float val) {
        editor.putFloat(key, val);
        editor.commit();
    }

}
