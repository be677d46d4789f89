/*
 * Asks the server for an ad through "/advert/video-check" and hands the parsed AdBean to a
 * callback, with null standing for no ad.
 */
package com.dalsato.story.ui.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;

public class AdLoader {

    /**
     * When AppConfig disallows it, the callback gets null at once and no request is sent; a
     * network error also gives null.
     */
    public static void loadVideoCheckAd(Activity activity, int type, int position, AdCallback callback) {
        if (!AppConfig.isEmailLoginAllowed(activity)) {
            if (callback != null) {
                callback.getBaseAd(null);
            }
            return;
        }

        ReaderParams params = new ReaderParams(activity);
        params.put("type", type);
        params.put("position", position);

        ApiClient.getInstance().sendRequest(activity, "/advert/video-check", params.build(),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        // An empty response calls the callback not at all, so callers cannot rely
                        // on always hearing back.
                        if (!TextUtils.isEmpty(response)) {
                            AdBean adBean = ApiClient.getGson().fromJson(response, AdBean.class);
                            if (callback != null) {
                                callback.getBaseAd(adBean);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorString) {
                        if (callback != null) {
                            callback.getBaseAd(null);
                        }
                    }
                });
    }


    public interface AdCallback {
        void getBaseAd(AdBean adBean);
    }

    public interface StringCallback {
        void onResult(String popDlgTitle);
    }
}
