package com.dalsato.story.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.utils.TipUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Sends API requests through NetworkClient and unwraps the {code, msg, data} envelope. Callbacks
 * run on the main thread: onResponse gets data as JSON text ("" when absent; a string data is an
 * encrypted payload and arrives decrypted), onErrorResponse gets the code as a string, or the
 * failure message when no answer came. A non-zero code also shows msg as an error tip.
 */
public class ApiClient {

    private static volatile ApiClient instance;
    private static final Gson gson = new Gson();

    /**
     * Requests still waiting for an answer, cancelled by release.
     */
    private final Set<Call> pendingCalls = new HashSet<>();

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public Call sendRequest(final Context context, String path, String body, final ResponseCallback callback) {
        final Call[] sent = new Call[1];
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                if (finish(sent)) {
                    deliver(callback, false, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(String jsonStr) {
                if (!finish(sent)) {
                    return;
                }
                int code = -1;
                String msg = "";
                String data = "";
                try {
                    JsonObject envelope = JsonParser.parseString(jsonStr).getAsJsonObject();
                    code = envelope.get("code").getAsInt();
                    JsonElement msgElement = envelope.get("msg");
                    if (msgElement != null && !msgElement.isJsonNull()) {
                        msg = msgElement.getAsString();
                    }
                    JsonElement dataElement = envelope.get("data");
                    if (code == 0 && dataElement != null && !dataElement.isJsonNull()) {
                        data = dataElement.isJsonPrimitive() && dataElement.getAsJsonPrimitive().isString()
                                ? AesDecryptor.getInstance().decrypt(dataElement.getAsString())
                                : dataElement.toString();
                    }
                } catch (Exception e) {
                    code = -1;
                }
                if (code == 0) {
                    deliver(callback, true, data);
                } else {
                    final String tip = msg;
                    if (context instanceof Activity && !TextUtils.isEmpty(tip)) {
                        DalsatoApplication.instance.mainHandler.post(() -> TipUtils.showErrorTip((Activity) context, tip));
                    }
                    deliver(callback, false, String.valueOf(code));
                }
            }
        };
        // The lock is held until the call is recorded, so finish always runs after it.
        synchronized (pendingCalls) {
            sent[0] = NetworkClient.getInstance(context).postJson(path, body, httpCallback);
            pendingCalls.add(sent[0]);
        }
        return sent[0];
    }

    /**
     * Forgets a call that has ended; returns false when it was cancelled. The call is read under the lock: an
     * answer may arrive before sendRequest has recorded it.
     */
    private boolean finish(Call[] sent) {
        synchronized (pendingCalls) {
            pendingCalls.remove(sent[0]);
            return !sent[0].isCanceled();
        }
    }

    private static void deliver(final ResponseCallback callback, final boolean success, final String result) {
        if (callback == null) {
            return;
        }
        DalsatoApplication.instance.mainHandler.post(() -> {
            if (success) {
                callback.onResponse(result);
            } else {
                callback.onErrorResponse(result);
            }
        });
    }

    /**
     * Cancels every request still waiting; their callbacks are not called.
     */
    public void release() {
        synchronized (pendingCalls) {
            for (Call call : new ArrayList<>(pendingCalls)) {
                call.cancel();
            }
            pendingCalls.clear();
        }
    }

    public interface ResponseCallback {
        void onResponse(String response);

        void onErrorResponse(String error);
    }

    /**
     * Forwards to listener while it is set; clearing listener detaches a request whose answer is
     * no longer wanted.
     */
    public static class RequestCallback implements ResponseCallback {
        public ResponseCallback listener;

        public RequestCallback(ResponseCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(String response) {
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(String error) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
    }
}
