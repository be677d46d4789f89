package com.dalsato.story;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dalsato.story.base.DalsatoApplication;

public class AppContext {

    /**
     * Evaluated once, when the class loads. If DalsatoApplication.instance is still null then,
     * loading fails with ExceptionInInitializerError. Only the exact string "2" counts as test.
     */
    private static final boolean testEnvironment = TextUtils.equals(
            "2", DalsatoApplication.instance.getResources2().getString(R.string.apiEnvironment));

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }

    /**
     * Returns null if the application instance has not been set yet.
     */
    public static Context getContext() {
        return DalsatoApplication.instance;
    }

    public static Activity getActivity() {
        return DalsatoApplication.instance.getCurrentActivity();
    }

    public static Resources getResources() {
        return DalsatoApplication.instance.getResources2();
    }

}
