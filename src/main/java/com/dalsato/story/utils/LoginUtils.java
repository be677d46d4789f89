package com.dalsato.story.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signed-in user (token and uid from the login answer), the device ids, and the MD5 digest
 * used for cache file names and for telling changed answers from repeated ones.
 */
public class LoginUtils {

    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_UID = "uid";

    /**
     * A guest (device) login also yields a token, so it counts as logged in.
     */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public static String getToken(Context context) {
        return PrefsUtils.getString(context, KEY_TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        PrefsUtils.putString(context, KEY_TOKEN, token);
    }

    public static String getUid(Context context) {
        return PrefsUtils.getString(context, KEY_UID, "");
    }

    public static void setUid(Context context, String uid) {
        PrefsUtils.putString(context, KEY_UID, uid);
    }

    public static String getUdid(Context context) {
        return new DeviceUuidFactory(context).getDeviceId2();
    }

    /**
     * "" until the advertising id has been read.
     */
    public static String getGaid(Context context) {
        String gaid = new DeviceUuidFactory(context).getGaid();
        return gaid == null ? "" : gaid;
    }

    /**
     * The MD5 digest of text as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
