package com.dalsato.story.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsato.story.BuildConfig;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one API request: the base parameters every request carries (user token and id,
 * device id, language, app version, os, time, attribution client id) followed by the caller's own.
 * Values are kept as strings; a null value is left out of the JSON body.
 */
public class ReaderParams {

    /**
     * Attribution client ids: clientId from a deep link, afClientId from an AppsFlyer deep link.
     * clientId is sent when set, else afClientId.
     */
    public static String clientId;
    public static String afClientId;

    private final Map<String, String> params = new LinkedHashMap<>();

    public ReaderParams(Context context) {
        // Callers may pass the current activity, which is null while no screen is shown.
        Context ctx = context != null ? context : DalsatoApplication.instance;
        params.put("token", LoginUtils.getToken(ctx));
        params.put("uid", LoginUtils.getUid(ctx));
        params.put("udid", LoginUtils.getUdid(ctx));
        params.put("language", ResourceUtils.getLanguage(ctx));
        params.put("version", BuildConfig.VERSION_NAME);
        params.put("os", "android");
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        String client = TextUtils.isEmpty(clientId) ? afClientId : clientId;
        if (!TextUtils.isEmpty(client)) {
            params.put("client_id", client);
        }
    }

    public void put(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }

    /**
     * The JSON body of the request.
     */
    public String build() {
        return ApiClient.getGson().toJson(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Appends every parameter to the url as a query parameter.
     */
    public String appendToUrl(String url) {
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(builder.indexOf("?") < 0 ? '?' : '&')
                    .append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }

    public void release() {
        params.clear();
    }
}
