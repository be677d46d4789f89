/*
 * Accepts text only when it is non-empty and matches Android's email address pattern.
 */
package com.dalsato.story.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidateUtils {

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
