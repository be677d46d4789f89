package com.dalsato.story.ui.utils;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dalsato.story.utils.PrefsUtils;

import java.util.Collections;

/**
 * Facebook sign-in: the access token (or the cancel or error) goes to the LoginCallback. The
 * host activity must pass its results to getCallbackManager().
 */
public class FaceBookSdkManager {
    private static FaceBookSdkManager instance;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private LoginCallback loginCallback;

    private FaceBookSdkManager() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                if (loginCallback != null) {
                    loginCallback.onSuccess(result.getAccessToken().getToken());
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (loginCallback != null) {
                    loginCallback.onError(error.getMessage());
                }
            }
        });
    }

    /** One manager for the app; the callback set last receives the results. */
    public static FaceBookSdkManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FaceBookSdkManager();
        }
        return instance;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * isLogin true signs in with the token, false binds it to the current account (read by
     * LoginManager from the FaceBookIsLogin preference).
     */
    public void logIn(Activity activity, boolean isLogin) {
        PrefsUtils.putBoolean(activity, "FaceBookIsLogin", isLogin);
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public interface LoginCallback {
        void onSuccess(String token);

        void onCancel();

        void onError(String error);
    }
}
