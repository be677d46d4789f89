package com.dalsato.story.network;

import android.app.Activity;
import android.text.TextUtils;

import com.dalsato.story.settings.ApiPaths;
import com.dalsato.story.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the data of the start screens (store channels, shelf, "Me") and keeps the last answer of
 * each in preferences under its cache key, so a screen can show it at once and while offline.
 */
public class ChannelRequest {

    private static ChannelRequest instance;

    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        PATHS.put("storeChannel", ApiPaths.BOOK_CHANNELS);
        PATHS.put("ShelfBook", ApiPaths.USER_BOOK_COLLECT);
        PATHS.put("ShelfComic", ApiPaths.FAV_INDEX);
        PATHS.put("Mine", ApiPaths.USER_INDEX);
    }

    private final List<Call> calls = new ArrayList<>();

    public static ChannelRequest getInstance() {
        if (instance == null) {
            instance = new ChannelRequest();
        }
        return instance;
    }

    /**
     * Pre-loads the store channels into the cache.
     */
    public void request(Activity activity) {
        request(activity, true, "storeChannel", null);
    }

    /**
     * On a first load (refresh false) the cached data is delivered before the request goes out.
     * The answer is cached and delivered; on an error only the cached data stands.
     */
    public void request(Activity activity, boolean refresh, final String cacheKey, final DataCallback callback) {
        loadLocalData(activity, refresh, cacheKey, callback);
        calls.add(ApiClient.getInstance().sendRequest(activity, PATHS.get(cacheKey),
                new ReaderParams(activity).build(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        PrefsUtils.putString(activity, cacheKey, response);
                        if (callback != null) {
                            callback.getHttpData(response);
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                }));
    }

    /**
     * Delivers the cached data of cacheKey, unless refresh is set or nothing is cached.
     */
    public void loadLocalData(Activity activity, boolean refresh, String cacheKey, DataCallback callback) {
        String cached = PrefsUtils.getString(activity, cacheKey, "");
        if (!refresh && callback != null && !TextUtils.isEmpty(cached)) {
            callback.getHttpData(cached);
        }
    }

    public void cancelAll() {
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    public interface DataCallback {
        void getHttpData(String data);
    }
}
