// Stand-in for the Facebook Login SDK (facebook-login, not served): a login attempt ends as "not signed in"
// (onCancel to the registered callback), unless a test has handed in the account's access token.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    /** The access token of the account that signs in next (handed in by a test); null = not signed in. */
    public static String nextAccessToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String token = nextAccessToken;
        nextAccessToken = null;
        if (callback != null && token != null) {
            callback.onSuccess(new LoginResult(new AccessToken(token, "standin", token, permissions, null, null, null, null, null, null)));
        } else if (callback != null) {
            callback.onCancel();
        }
    }

    public void logOut() {
    }
}
