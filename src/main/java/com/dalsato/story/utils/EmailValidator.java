package com.dalsato.story.utils;

import android.text.TextUtils;

/**
 * Checks on text taken from links and push payloads.
 */
public class EmailValidator {

    /**
     * True for a non-empty run of ASCII digits.
     */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[0-9]+");
    }
}
