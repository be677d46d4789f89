/*
 * Drives account sign-in and binding for one Activity: email-code login and email binding, silent
 * device login with retries, and Facebook and Google sign-in that end in a server login or bind
 * call. Each path posts parameters through ApiClient. A login response goes to
 * handleLoginResponse, which may ask the user to confirm before finishLogin stores the token and
 * uid through saveUserInfo and posts EventBus events. The constructor wires the Facebook callback
 * and builds the Google client, so both are ready before any sign-in starts. The email methods
 * share the countdown helper, which is stopped when a code request fails or a login or bind
 * succeeds.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.BooleanEvent;
import com.dalsato.story.event.DualFlagEvent;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.dialog.DialogHelper;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ValidateUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginManager.java
 * 登录管理
 */
public class LoginManager {
    /**
     * Used for tips, dialogs and request context, and in the Google flow to get back onto the UI
     * thread after the background token exchange.
     */
    private final Activity activity;
    /**
     * Public so the caller can start Facebook login; initFacebook sets its login callback, which
     * forwards a token to loginWithThirdParty as type 1.
     */
    public FaceBookSdkManager faceBookManager;
    /**
     * Built in initGoogleSignIn with a server auth code request; the sign-in result Intent is
     * handled by handleGoogleResult.
     */
    public GoogleSignInClient googleClient;
    public Intent signInIntent;
    /**
     * Taken lazily from CodeCountdownManager.getInstance(), so it stays null until showCountdown
     * or sendEmailCode runs; the response callbacks check it for null for that reason.
     */
    private CodeCountdownManager countdownTimer;
    public boolean isRegistering;
    public boolean isLoggedIn;

    /**
     * In the email and bind flows, success("") means the server accepted the request and
     * success(null) means validation or the request failed. Device login passes null in both
     * cases.
     */
    public interface SuccessCallback {
        void success(String message);
    }

    public interface ResultListener {
        void getResult(boolean isSuccess);
    }

    /**
     * The field is assigned first because both init methods below read the activity.
     */
    public LoginManager(Activity activity) {
        this.activity = activity;
        initFacebook();
        initGoogleSignIn();
    }

    /**
     * Rebinds the shared countdown to a new TextView, for example after the screen is recreated,
     * without starting a new countdown.
     */
    public void showCountdown(TextView textView) {
        if (countdownTimer == null) {
            countdownTimer = CodeCountdownManager.getInstance();
        }
        countdownTimer.bind(activity, textView);
    }


    public void sendEmailCode(String email, TextView textView, final ResultListener listener) {
        email = email.replace(" ", "");

        // An invalid email returns before the listener is called, so the caller gets no result in
        // that case.
        if (!ValidateUtils.isEmail(email)) {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.LoginActivity_emailerrpr));
            return;
        }
        if (countdownTimer == null) {
            countdownTimer = CodeCountdownManager.getInstance();
        }
        countdownTimer.bind(activity, textView);
        // The countdown starts before the request completes: 60 * 1000 = 60000 ms. An error
        // response stops it so the user can ask for a code again at once.
        countdownTimer.startCountdown(60 * 1000);
        ReaderParams reqBody = new ReaderParams(activity);
        reqBody.put("email", email);
        ApiClient.getInstance().sendRequest(activity, "/message/send-email", reqBody.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String respData) {
                TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.edit_Invitation_getcode));
                if (listener != null) {
                    listener.getResult(true);
                }
            }

            @Override
            public void onErrorResponse(String errMsg) {
                if (listener != null) {
                    listener.getResult(false);
                }
                if (countdownTimer != null) {
                    countdownTimer.stopCountdown();
                }
            }
        });
    }

    /**
     * Unlike emailLogin, this method strips no spaces; the email and code are sent exactly as
     * given.
     */
    public void bindEmail(String email, String code, final SuccessCallback callback) {
        if (!ValidateUtils.isEmail(email)) {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.LoginActivity_emailerrpr));
            callback.success(null);
            return;
        }

        if (!TextUtils.isEmpty(code)) {
            ReaderParams reqBody = new ReaderParams(activity);
            reqBody.put("email", email);
            reqBody.put("code", code);
            ApiClient.getInstance().sendRequest(activity, "/user/bind-email", reqBody.build(), new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(String respData) {
                    // These two posts tell screens subscribed on the default EventBus about the
                    // bind. The countdown is stopped only on success, so a failed bind leaves it
                    // running.
                    EventBus.getDefault().post(new IndexFlagEvent(3));
                    EventBus.getDefault().post(new BooleanEvent(true));
                    if (callback != null) {
                        callback.success("");
                    }

                    if (countdownTimer != null) {
                        countdownTimer.stopCountdown();
                    }
                }

                @Override
                public void onErrorResponse(String errMsg) {
                    if (callback != null) {
                        callback.success(null);
                    }
                }
            });
        } else {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.LoginActivity_codenull));
            callback.success(null);
        }
    }

    public void emailLogin(String email, String code, final SuccessCallback callback) {
        // Both inputs lose all spaces, so a code typed as "  " becomes empty and is rejected
        // below.
        email = email.replaceAll(" ", "");
        code = code.replaceAll(" ", "");
        // These early returns skip the callback, unlike the request outcomes below.
        if (!ValidateUtils.isEmail(email)) {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.LoginActivity_emailerrpr));
            return;
        }
        ReaderParams reqBody = new ReaderParams(activity);
        if (TextUtils.isEmpty(code)) {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.LoginActivity_codenull));
            return;
        } else {
            reqBody.put("code", code);
        }

        reqBody.put("email", email);
        ApiClient.getInstance().sendRequest(activity, "/user/email-login", reqBody.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String respData) {
                // The flags mean coin event true, success tip shown and bind warning on. An
                // already registered account can therefore raise the confirm dialog first, while
                // callback.success("") still fires right away whatever the user chooses.
                handleLoginResponse(true, true, false, true, respData);
                if (countdownTimer != null) {
                    countdownTimer.stopCountdown();
                }
                if (callback != null) {
                    callback.success("");
                }
            }

            @Override
            public void onErrorResponse(String errMsg) {
                if (callback != null) {
                    callback.success(null);
                }
            }
        });
    }

    /**
     * Starts at attempt 0 with a maximum of 3, which allows up to four requests in total.
     */
    public void loginDevice(boolean isNormal, boolean showSuccessTip, SuccessCallback callback) {
        loginDeviceRetry(isNormal, showSuccessTip, 3, 0, callback);
    }

    /**
     * Returns early when a token already marks the user as logged in, but still calls the callback
     * so callers can continue.
     */
    public void loginDeviceRetry(final boolean isNormal, final boolean showSuccessTip, final int maxTimes, int times, final SuccessCallback callback) {
        if (LoginUtils.isLoggedIn(DalsatoApplication.instance)) {
            if (callback != null) {
                callback.success(null);
            }
            return;
        }
        // A waiting dialog is shown for each call and dismissed after the callback in both
        // outcomes.
        LoadingDialogManager.showWaiting(activity);
        ReaderParams reqBody = new ReaderParams(DalsatoApplication.instance);
        postDeviceLogin(reqBody.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String respData) {
                // When isNormal is true, only the user info is stored. When it is false, the
                // response goes through handleLoginResponse with no tip and no bind warning, which
                // also posts the login events.
                if (!isNormal) {
                    handleLoginResponse(false, false, false, false, respData);
                } else {
                    saveUserInfo(respData);
                }
                if (callback != null) {
                    callback.success(null);
                }
                LoadingDialogManager.dismissCurrent();
            }

            @Override
            public void onErrorResponse(String errMsg) {
                if (callback != null) {
                    callback.success(null);
                }
                LoadingDialogManager.dismissCurrent();
            }
        }, maxTimes, times);
    }

    /**
     * 登录接口，需要重试
     */
    private void postDeviceLogin(String params, final ApiClient.ResponseCallback callback, final int maxTimes, final int times) {
        // On each failure the method calls itself with times + 1. Trace for maxTimes 3: attempts
        // 0, 1, 2 and 3 are made, and only the failure at 3 reaches the caller's onErrorResponse.
        // Errors from earlier attempts are never reported.
        if (times <= maxTimes) {
            // Uses whichever activity the application reports as current, so a retry follows the
            // screen on top rather than this manager's activity.
            ApiClient.getInstance().sendRequest(DalsatoApplication.instance.getCurrentActivity(), "/user/device-login", params, new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(String respData) {
                    if (callback != null) {
                        callback.onResponse(respData);
                    }
                }

                @Override
                public void onErrorResponse(String errMsg) {
                    if (times < maxTimes) {
                        postDeviceLogin(params, callback, maxTimes, times + 1);
                    } else {
                        if (callback != null) {
                            callback.onErrorResponse(errMsg);
                        }
                    }
                }
            });
        }
    }

    /**
     * isConsumeCoin is passed into DualFlagEvent, and show controls the success tip. With warnBind
     * true and account_registered equal to 1, a confirm dialog decides the outcome: confirm
     * finishes the login and notifies /user/login-finish, while cancel saves nothing.
     */
    public void handleLoginResponse(final boolean isConsumeCoin, final boolean show, final boolean needRegister, boolean warnBind, final String respData) {

        boolean accRegistered = false;
        try {
            JSONObject json = new JSONObject(respData);
            // A missing field, or JSON that cannot be parsed, counts as not registered. Bad JSON
            // therefore skips the dialog and reaches finishLogin, where saveUserInfo shows the
            // error tip.
            accRegistered = 1 == json.optInt("account_registered", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (warnBind && accRegistered) {
            DialogHelper.showPublicDialog(activity, DalsatoApplication.instance.getAppResources().getString(R.string.login_bind_tips_title),
                    DalsatoApplication.instance.getAppResources().getString(R.string.login_bind_tips_content),
                    DalsatoApplication.instance.getAppResources().getString(R.string.login_bind_tips_cancel),
                    DalsatoApplication.instance.getAppResources().getString(R.string.login_bind_tips_confirm), isConfirm -> {
                        if (isConfirm) {
                            finishLogin(isConsumeCoin, show, respData);
                            // The request has a null callback, so its result is ignored.
                            ApiClient.getInstance().sendRequest(activity, "/user/login-finish", new ReaderParams(activity).build(), null);
                        }
                    }, true);
        } else {
            finishLogin(isConsumeCoin, show, respData);
        }

    }


    private void finishLogin(boolean isConsumeCoin, boolean show, String respData) {
        saveUserInfo(respData);

        // Posted as sticky so that a subscriber registered later still receives the latest value.
        EventBus.getDefault().postSticky(new IndexFlagEvent(1));

        EventBus.getDefault().post(new DualFlagEvent(isConsumeCoin, true));

        if (show) {
            TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.LoginActivity_success));
        }
    }

    private void saveUserInfo(String respData) {
        try {
            JSONObject json = new JSONObject(respData);
            // getString throws when a key is missing. Because the token is stored before uid is
            // read, a response without "uid" still leaves the token saved, then jumps to the error
            // tip and skips every later step.
            LoginUtils.setToken(DalsatoApplication.instance, json.getString("user_token"));
            String userId = json.getString("uid");
            LoginUtils.setUid(DalsatoApplication.instance, userId);
            // An empty uid is reported to AppsFlyer as "unknown".
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(TextUtils.isEmpty(userId) ? "unknown" : userId, DalsatoApplication.instance);
            if (DalsatoApplication.instance != null) {
                DalsatoApplication.instance.syncDeviceToken(null);
            }
            // auto_sub equal to 1 stores true and any other integer stores false. A missing
            // auto_sub throws after the token and uid are already saved.
            PrefsUtils.putBoolean(DalsatoApplication.instance, "AUTOBUY", json.getInt("auto_sub") == 1);
            setGenderIfChosen();
            // is_new is optional; only the value 1 logs the "registration" event.
            if (json.has("is_new") && json.getInt("is_new") == 1) {
                AnalyticsTracker.logEvent(activity, "registration");
            }
        } catch (JSONException e) {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.LoginActivity_error));
        }
    }

    /**
     * A gender choice waits in "ChooseSex", where 0 means none. It is cleared before sending, so
     * it is sent at most once even if the request fails.
     */
    public void setGenderIfChosen() {
        if (LoginUtils.isLoggedIn(DalsatoApplication.instance)) {
            int sex = PrefsUtils.getInt(DalsatoApplication.instance, "ChooseSex", 0);
            if (sex != 0) {
                PrefsUtils.putInt(DalsatoApplication.instance, "ChooseSex", 0);

                ReaderParams reqBody = new ReaderParams(activity);
                reqBody.put("gender", sex + "");
                ApiClient.getInstance().sendRequest(activity, "/user/set-gender", reqBody.build(), null);
            }
        }

    }

    /**
     * 判断是否登录
     */
    public static boolean ensureLoggedIn(Activity activity) {
        // Returns false after opening the login flow, so callers should abandon their action when
        // the result is false.
        if (!LoginUtils.isLoggedIn(activity)) {
            new LoginNavigator().startLogin(activity);
            return false;
        }
        return true;
    }

    /**
     * Facebook 初始化回调
     */
    private void initFacebook() {
        // On success the token goes to loginWithThirdParty as type 1. Cancel and error only log
        // through consumeMessage and dismiss any loading dialog.
        faceBookManager = FaceBookSdkManager.getInstance(activity);
        faceBookManager.setLoginCallback(new FaceBookSdkManager.LoginCallback() {
            @Override
            public void onSuccess(String s) {
                TipUtils.consumeMessage("http2accessToken", "received");
                loginWithThirdParty(activity, 1, s);
            }

            @Override
            public void onCancel() {
                TipUtils.consumeMessage("http2FaceBookError", "onCancel");
                LoadingDialogManager.dismissCurrent();
            }

            @Override
            public void onError(String s) {
                TipUtils.consumeMessage("http2FaceBookError", s);
                LoadingDialogManager.dismissCurrent();
            }
        });
    }

    /**
     * 第三方登录
     */
    public void loginWithThirdParty(final Activity activity, int thirdType, String accessToken) {

        ReaderParams reqData = new ReaderParams(activity);
        reqData.put("type", thirdType + "");
        reqData.put("access_token", accessToken);

        // The type selects the endpoint. A prefs flag of true, the default, means login, and false
        // means bind to the current account. For Google and Line a false flag is reset to true, so
        // the next call logs in again; the Facebook flag is not changed here.
        boolean isLogin = false;
        String url = "";
        if (thirdType == 1) {
            isLogin = PrefsUtils.getBoolean(activity, "FaceBookIsLogin", true);
            url = isLogin ? "/user/facebook-login" : "/user/facebook-bind";
        } else if (thirdType == 2) {
            isLogin = PrefsUtils.getBoolean(activity, "GoogleIsLogin", true);
            url = isLogin ? "/user/google-login" : "/user/google-bind";
            if (!isLogin) {
                PrefsUtils.putBoolean(activity, "GoogleIsLogin", true);
            }
        } else if (thirdType == 3) {
            isLogin = PrefsUtils.getBoolean(activity, "LineIsLogin", true);
            url = isLogin ? "/user/line-login" : "/user/line-bind";
            if (!isLogin) {
                PrefsUtils.putBoolean(activity, "LineIsLogin", true);
            }
        }

        // Copied into an effectively final local so the anonymous callback can read it.
        boolean finalIsLogin = isLogin;

        ApiClient.getInstance().sendRequest(activity, url, reqData.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String respData) {
                LoadingDialogManager.dismissCurrent();
                // The login path goes through handleLoginResponse with the bind warning on. The
                // bind path only posts IndexFlagEvent(0) and BooleanEvent(true) and stores no
                // token.
                if (finalIsLogin) {
                    handleLoginResponse(false, false, false, true, respData);
                } else {
                    EventBus.getDefault().post(new IndexFlagEvent(0));
                    EventBus.getDefault().post(new BooleanEvent(true));
                }
            }

            @Override
            public void onErrorResponse(String errMsg) {
                LoadingDialogManager.dismissCurrent();
            }
        });
    }


    /**
     * 谷歌登录回调处理
     */
    public void handleGoogleResult(Intent data, final ResultCallback callback) {

        // getResult throws ApiException when sign-in failed or was cancelled. A null account ends
        // the method without calling the callback.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);

            if (account != null) {
                String authCode = account.getServerAuthCode();
                // Without a server auth code there is nothing to exchange, so failure is reported.
                if (authCode == null) {
                    if (callback != null) {
                        callback.result(false);
                    }
                    return;
                }
                //获取accesstoken
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The code exchange is a blocking HTTP call, so it runs on a new
                            // thread. It sends the client id, client secret and auth code to the
                            // token endpoint, with a redirect URI built from the API URL.
                            GsonFactory jsonFactory = GsonFactory.getDefaultInstance();
                            GoogleAuthorizationCodeTokenRequest tokenRequest = new GoogleAuthorizationCodeTokenRequest(
                                    new NetHttpTransport(),
                                    jsonFactory,
                                    "https://oauth2.googleapis.com/token",
                                    DalsatoApplication.instance.getAppResources().getString(R.string.GOOGLE_CLIENT_ID),
                                    DalsatoApplication.instance.getAppResources().getString(R.string.GOOGLE_CLIENT_SECRET),
                                    authCode,
                                    AppConfig.getApiUrl() + "/oauth2callback"
                            );

                            String accessToken = tokenRequest.execute().getAccessToken();
                            if (accessToken != null) {
                                // loginWithThirdParty touches the loading dialog and EventBus, so
                                // it is posted back to the UI thread. A successful exchange never
                                // calls the callback; the outcome arrives through the login events
                                // instead.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginWithThirdParty(activity, 2, accessToken);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            TipUtils.consumeMessage("googleLogin", e.getMessage());
                            // This call runs on the background thread, so a callback that updates
                            // views must post to the UI thread itself.
                            if (callback != null) {
                                callback.result(false);
                            }
                        }
                    }
                }).start();
            }
        } catch (ApiException e) {
            TipUtils.consumeMessage("googleLogin", e.getMessage());
            if (callback != null) {
                callback.result(false);
            }
        }
    }

    /**
     * Used only by the Google flow, and the shown code only ever passes false.
     */
    public interface ResultCallback {
        void result(boolean isSuccess);
    }

    // 谷歌登录初始化
    private void initGoogleSignIn() {
        // The server auth code is needed by the exchange in handleGoogleResult. The ID token and
        // email are requested as well, all with the same client id.
        GoogleSignInOptions mGoogleSignInOptions1 = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode(DalsatoApplication.instance.getAppResources().getString(R.string.GOOGLE_CLIENT_ID)).requestIdToken(DalsatoApplication.instance.getAppResources().getString(R.string.GOOGLE_CLIENT_ID)).requestEmail().build();
        googleClient = GoogleSignIn.getClient(activity, mGoogleSignInOptions1);
    }

}
