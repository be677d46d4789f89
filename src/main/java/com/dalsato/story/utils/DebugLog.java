/*
 * Static logging methods that take a tag, level and message; every body is empty, so calls have no
 * effect.
 */
package com.dalsato.story.utils;

public class DebugLog {

    private static final boolean DEBUG_ENABLED = false;

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }

}
