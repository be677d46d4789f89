/*
 * Sends requests through the ApiClient singleton to the server that AppDriver provides, and checks
 * what reaches the callbacks: unwrapped data on success, the numeric code as the error when the
 * code is nonzero, and readable chapter content from an encrypted response. send blocks while it
 * pumps the main looper, so callbacks posted there can run.
 */
package com.dalsato.story.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.base.DalsatoApplication;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ApiClientTest {

    /**
     * Fetched once for the class and shared by all tests.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.server();
    }

    /**
     * Sends a request as the app does and runs the main looper until a callback came: {response, error}.
     */
    private static String[] send(String path, ReaderParams params) throws InterruptedException {
        // Slot 0 receives the response and slot 1 the error, and at most one is expected to be
        // filled.
        final String[] result = new String[2];
        ApiClient.getInstance().sendRequest(DalsatoApplication.instance, path, params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                result[0] = response;
            }

            @Override
            public void onErrorResponse(String error) {
                result[1] = error;
            }
        });
        // Up to 500 rounds of 20 ms, about ten seconds, each idling the main looper. On a timeout
        // both slots stay null.
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void successDeliversUnwrappedData() throws Exception {
        String[] result = send("/user/device-login", new ReaderParams(DalsatoApplication.instance));
        assertNull(result[1]);
        JSONObject data = new JSONObject(result[0]);
        // The success payload has no "code" key, so the client has stripped the wrapper and passed
        // on only the data.
        assertFalse(data.has("code"));
        assertFalse(data.getString("user_token").isEmpty());
    }

    @Test
    public void nonZeroCodeReachesErrorPath() throws Exception {
        // failNext makes the next request to this path answer with code 5, and the error callback
        // receives it as the string "5".
        server.failNext("/user/index", 5);
        String[] result = send("/user/index", new ReaderParams(DalsatoApplication.instance));
        assertNull(result[0]);
        assertEquals("5", result[1]);
    }

    @Test
    public void encryptedDataArrivesDecrypted() throws Exception {
        ReaderParams params = new ReaderParams(DalsatoApplication.instance);
        params.put("book_id", 1001);
        String[] result = send("/chapter/text", params);
        assertNull(result[1]);
        assertTrue(new JSONObject(result[0]).getString("content").length() > 0);
    }
}
