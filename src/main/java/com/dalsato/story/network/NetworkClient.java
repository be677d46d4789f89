/*
 * Sends HTTP GET and JSON POST requests asynchronously with OkHttp and hands the body text or the
 * failure to an HttpCallback. One shared instance is reached through getInstance. Each request
 * method builds a new OkHttpClient with 60-second timeouts, adds an interceptor and an event
 * listener when their classes were found by reflection, stores the client in a field and enqueues
 * one call on it. Callbacks run on OkHttp's background threads, so callers must switch to the main
 * thread before touching views.
 */
package com.dalsato.story.network;

import android.content.Context;
import android.text.TextUtils;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.NetworkUtils;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkClient {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile NetworkClient instance;

    private OkHttpClient client;
    /**
     * These hold Class objects resolved once below, or null when the lookup failed, and each
     * request makes fresh instances from them.
     */
    private static Class captureInterceptorClass;
    private static Class networkListenerClass;

    static {
        // If a class is absent or fails to load, the error is dropped and its field stays null, so
        // requests go out without that piece.
        try {
            captureInterceptorClass = Class.forName("com.dalsato.story.magiclibrary.network.CaptureInfoInterceptor");
        } catch (Throwable e) {
        }
        try {
            networkListenerClass = Class.forName("com.dalsato.story.magiclibrary.network.time.NetworkListener");
        } catch (Throwable e) {
        }
    }

    /**
     * The context is accepted but ignored, and the object holds no state from it.
     */
    private NetworkClient(Context context) {
    }

    /**
     * Reorders the system's answers for a host, moving IPv4 addresses ahead of IPv6 ones unless
     * NetworkUtils reports network type 1.
     */
    public class CustomDns implements Dns {
        @Override
        public List<InetAddress> lookup(String s) throws UnknownHostException {
            // An empty or null host goes straight to the system resolver without reordering.
            if (TextUtils.isEmpty(s)) {
                return Dns.SYSTEM.lookup(s);
            }

            try {
                List<InetAddress> result = new ArrayList<>();
                InetAddress[] inetAddresses = InetAddress.getAllByName(s);
                for (InetAddress address : inetAddresses) {
                    // For the answers [v6a, v4b, v6c] on any type other than 1, v6a is appended,
                    // v4b goes to the front and v6c is appended, giving [v4b, v6a, v6c]. On type 1
                    // every address goes to the front, giving the reversed [v6c, v4b, v6a].
                    if (NetworkUtils.getNetworkType(DalsatoApplication.instance) == 1 || address instanceof Inet4Address) {
                        result.add(0, address);
                    } else {
                        result.add(address);
                    }
                }
                return result;
            } catch (NullPointerException e) {
                return Dns.SYSTEM.lookup(s);
            }
        }
    }

    /**
     * Both wrappers ignore the call and return the listener unchanged, so each request's events
     * reach the one listener made for it.
     */
    private static EventListener wrapListener(EventListener listener, okhttp3.Call call) {
        return listener;
    }

    private static EventListener wrapEventListener(EventListener listener, okhttp3.Call call) {
        return listener;
    }

    public static NetworkClient getInstance(Context context) {
        return getInstance(context, true);
    }

    /**
     * Only the first call constructs the instance, and later calls return it whatever context or
     * capture flag they pass.
     */
    public static NetworkClient getInstance(Context context, boolean capture) {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the enqueued call so the caller can cancel it. A null callback means the outcome is
     * discarded.
     */
    public okhttp3.Call enqueueGet(String url, HttpCallback callback) {
        Interceptor captureInterceptor = null;
        // newInstance needs a public no-argument constructor, and any failure leaves the
        // interceptor null.
        try {
            if (captureInterceptorClass != null) {
                captureInterceptor = (Interceptor) captureInterceptorClass.newInstance();
            }
        } catch (Throwable e) {
        }
        EventListener listener = null;
        try {
            if (networkListenerClass != null) {
                listener = (EventListener) networkListenerClass.newInstance();
            }
        } catch (Throwable e) {
        }

        // A new client is built for each request, so each request gets its own interceptor and
        // listener instances, and the field keeps only the most recent client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        if (captureInterceptor != null) {
            builder.addInterceptor(captureInterceptor);
        }
        if (listener != null) {
            EventListener finalListener = listener;
            // This client only ever makes the one call below, so the factory hands its listener to
            // that call alone.
            builder.eventListenerFactory(call -> wrapEventListener(finalListener, call));
        }
        this.client = builder.build();

        final Request request = new Request.Builder()
                .url(url)
                .method("GET", null)
                .build();

        // enqueue returns at once, and the callbacks below run later on OkHttp's dispatcher
        // thread.
        okhttp3.Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null)
                    callback.onFailure(request, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // A failure while reading the response is reported through onFailure. Exceptions
                // thrown by the callback itself are swallowed.
                try {
                    // The HTTP status is not checked, so the body of an error response such as 404
                    // reaches onResponse just like a success.
                    if (callback != null) {
                        String string;
                        try {
                            // string() reads the whole body into memory and closes it, so it can
                            // run only once per response.
                            string = response.body().string();
                        } catch (IOException e) {
                            callback.onFailure(request, e);
                            return;
                        }
                        callback.onResponse(string);
                    }
                } catch (Throwable e) {
                }
            }
        });

        return call;
    }

    /**
     * 用post 提交 json 数据
     *
     * @param jsonStr jsonObject.toString()
     */
    public okhttp3.Call postJson(String path, String jsonStr, HttpCallback callback) {
        // The path is appended to the configured API base with no separator added, so it must
        // carry any needed slash. simplify is always false from here.
        return postJsonRequest(AppConfig.getApiUrl() + path, jsonStr, callback, false);
    }

    public okhttp3.Call postJsonRequest(String url, String jsonStr, HttpCallback callback, boolean simplify) {

        // Passes the URL and JSON body to TipUtils under the key "bwhttp2" before the request is
        // built.
        TipUtils.consumeMessage("bwhttp2", url + " \n  " + jsonStr);

        Interceptor captureInterceptor = null;
        try {
            if (captureInterceptorClass != null) {
                captureInterceptor = (Interceptor) captureInterceptorClass.newInstance();
            }
        } catch (Throwable e) {
        }

        EventListener listener = null;
        try {
            if (networkListenerClass != null) {
                listener = (EventListener) networkListenerClass.newInstance();
            }
        } catch (Throwable e) {
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        if (captureInterceptor != null) {
            builder.addInterceptor(captureInterceptor);
        }
        if (listener != null) {
            EventListener finalListener = listener;
            builder.eventListenerFactory(call -> wrapListener(finalListener, call));
        }
        this.client = builder.build();

        final Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
                .build();

        okhttp3.Call call = this.client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null)
                    callback.onFailure(request, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // A failure while reading the response is reported through onFailure. Exceptions
                // thrown by the callback itself are swallowed.
                if (callback != null) {
                    String string;
                    try {
                        // As in enqueueGet, bodies from error statuses also reach onResponse.
                        string = response.body().string();
                    } catch (IOException e) {
                        callback.onFailure(request, e);
                        return;
                    }
                    try {
                        callback.onResponse(string);

                    } catch (Throwable e) {
                    }
                }
            }
        });

        return call;
    }
}
