/*
 * Drives the app's account screens through Robolectric against a local StandInServer, and checks
 * each outcome both on screen and in the server's record of the account. Most tests begin as a
 * fresh guest through guest(), which installs a new device id and taps the device login. They then
 * build a screen with open() or pick up the one the app started with next(), tap views with
 * click() or tapRow(), and wait on AppDriver for asynchronous work. tip(), question() and
 * menuRow() read whichever dialog ShadowDialog saw last, so they depend on the order dialogs
 * appear. me() follows the token stored at that moment, and post() acts as a second user the app
 * never sees.
 */
package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.ui.activity.DalsatoBindPhoneActivity;
import com.dalsato.story.ui.activity.DalsatoFirstStartActivity;
import com.dalsato.story.ui.activity.DalsatoLoginActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoSettingActivity;
import com.dalsato.story.ui.activity.DalsatoUserInfoActivity;
import com.dalsato.story.ui.activity.DalsatoUserOutActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.ui.dialog.SetCodeDialog;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.utils.DeviceUuidFactory;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.StandInServer;

/** The account jobs, each through the screens the app opens for it. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {
    /**
     * Every screen, preference, token and started intent the tests inspect lives in this one
     * application object.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read accounts, mailed codes and call counts from this server, and script failures
     * with failNext.
     */
    private final StandInServer server = AppDriver.server();

    @Test
    public void firstStartPicksReadingPreference() {
        // Only the constructor's side effect matters: the device id it replaces makes the later
        // device login create a new guest instead of reusing an earlier test's.
        new NewInstall(app);
        AppDriver.launch();
        Activity first = AppDriver.followUntil(DalsatoFirstStartActivity.class);
        // Tapping OK before any gender is chosen must show the choose-sex tip instead of moving
        // on.
        click(first, R.id.activity_first_viewpager_ok);
        assertEquals(app.getString(R.string.firstStartactivity_choosesex), tip());
        click(first, R.id.activity_home_viewpager_sex_gril);
        click(first, R.id.activity_first_viewpager_ok);
        Activity login = AppDriver.followUntil(DalsatoLoginActivity.class);
        assertTrue(first.isFinishing());
        // Nobody is logged in yet: the choice waits for the login, here the guest one.
        assertFalse(LoginUtils.isLoggedIn(app));
        click(login, R.id.fragment_login_device_login);
        AppDriver.followUntil(DalsatoMainActivity.class);
        // The pick on the first-start screen reaches the server only once the guest exists;
        // editProfile also expects 1 after choosing the Female row.
        assertEquals(1, me().get("gender").getAsInt());
    }

    @Test
    public void googleSignIn() {
        String account = "google-" + UUID.randomUUID();
        String guest = guest();
        DalsatoLoginActivity login = open(DalsatoLoginActivity.class);
        click(login, R.id.fragment_login_google_login);
        // Play services are absent here: the code's own check refuses and no sign-in starts.
        assertEquals(app.getString(R.string.LoginActivity_error), tip());
        // The sign-in service's answer, handed in where the app receives it: the account's access token.
        new LoginManager(login).loginWithThirdParty(login, 2, account);
        AppDriver.waitFor("login screen closes", login::isFinishing);
        // The token is the same as the guest's, so the Google account was attached to the existing
        // guest instead of creating a new user.
        assertEquals(guest, LoginUtils.getToken(app));
        assertEquals(account, me().get("google").getAsString());
    }

    @Test
    public void facebookSignIn() {
        String account = "facebook-" + UUID.randomUUID();
        guest();
        DalsatoLoginActivity login = open(DalsatoLoginActivity.class);
        click(login, R.id.fragment_login_facebook_login);
        // No nextAccessToken is set yet, so this first tap yields no account.
        AppDriver.run(1);
        assertFalse("not signed in: the screen stays", login.isFinishing());
        // The next Facebook login hands back this value, so the second tap signs in as this
        // account.
        com.facebook.login.LoginManager.nextAccessToken = account;
        click(login, R.id.fragment_login_facebook_login);
        AppDriver.waitFor("login screen closes", login::isFinishing);
        assertEquals(account, me().get("facebook").getAsString());
    }

    @Test
    public void emailSignInWithCode() {
        String address = "reader-" + UUID.randomUUID() + "@example.com";
        guest();
        DalsatoLoginActivity login = open(DalsatoLoginActivity.class);
        click(login, R.id.fragment_login_third_login);
        DalsatoBindPhoneActivity page = next(DalsatoBindPhoneActivity.class);
        ((EditText) page.findViewById(R.id.activity_bind_phone_text)).setText("reader.example.com");
        click(page, R.id.activity_bind_phone_get_message_btn);
        assertEquals(app.getString(R.string.LoginActivity_emailerrpr), tip());
        // No code was mailed for the refused text, which shows the refusal happened before any
        // send.
        assertNull(server.mailTo("reader.example.com"));
        sendCode(page, address);
        ((EditText) page.findViewById(R.id.activity_bind_phone_message)).setText("wrong");
        click(page, R.id.activity_bind_phone_btn);
        AppDriver.waitFor("refusal", () -> "Wrong verification code".equals(tip()));
        // After the server refuses the code, the button is enabled again so the user can correct
        // the code and retry.
        assertTrue(page.findViewById(R.id.activity_bind_phone_btn).isEnabled());
        ((EditText) page.findViewById(R.id.activity_bind_phone_message)).setText(server.mailTo(address));
        click(page, R.id.activity_bind_phone_btn);
        // A sign-in started from the login screen closes both the code page and the login screen
        // behind it.
        AppDriver.waitFor("signed in", () -> login.isFinishing() && page.isFinishing());
        assertEquals(address, me().get("email").getAsString());
    }

    @Test
    public void bindEmailFromProfile() {
        String address = "bind-" + UUID.randomUUID() + "@example.com";
        guest();
        DalsatoUserInfoActivity info = open(DalsatoUserInfoActivity.class);
        tapRow(info, "Email");
        DalsatoBindPhoneActivity page = next(DalsatoBindPhoneActivity.class);
        // Opened from the profile, the same code page labels its button as a bind action.
        assertEquals(app.getString(R.string.UserInfoActivity_bind), ((TextView) page.findViewById(R.id.activity_bind_phone_btn)).getText().toString());
        sendCode(page, address);
        ((EditText) page.findViewById(R.id.activity_bind_phone_message)).setText(server.mailTo(address));
        click(page, R.id.activity_bind_phone_btn);
        AppDriver.waitFor("bound", page::isFinishing);
        // desc scans the list again on each poll, so this waits until the profile refreshes the
        // Email row.
        AppDriver.waitFor("profile shows the email", () -> address.equals(desc(info, "Email")));
    }

    @Test
    public void linkGoogleAndFacebookFromProfile() {
        String google = "google-" + UUID.randomUUID(), facebook = "facebook-" + UUID.randomUUID();
        guest();
        DalsatoUserInfoActivity info = open(DalsatoUserInfoActivity.class);
        tapRow(info, "Google");
        // The default of true means the check passes only if the tap actually stored false under
        // GoogleIsLogin.
        assertFalse(PrefsUtils.getBoolean(app, "GoogleIsLogin", true));
        // The Google token goes to the profile's own login helper, the call the sign-in result
        // would reach.
        info.loginHelper.loginWithThirdParty(info, 2, google);
        AppDriver.waitFor("google linked", () -> "Linked".equals(desc(info, "Google")));
        tapRow(info, "Facebook");
        // When the Facebook app is not installed, the row only shows a toast that names the
        // missing app.
        assertEquals(app.getString(R.string.LoginActivity_no_app) + "[Facebook]", ShadowToast.getTextOfLatestToast());
        // The package name is registered with Robolectric's package manager so the next tap passes
        // the installed-app check.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebookApp);
        com.facebook.login.LoginManager.nextAccessToken = facebook;
        tapRow(info, "Facebook");
        AppDriver.waitFor("facebook linked", () -> "Linked".equals(desc(info, "Facebook")));
        assertEquals(google, me().get("google").getAsString());
        assertEquals(facebook, me().get("facebook").getAsString());
    }

    @Test
    public void readAgreementAndPrivacyPolicy() {
        AppDriver.launch();
        // Waits until the launch has stored a non-empty app_user preference, which the agreement
        // links depend on, before opening the login screen.
        AppDriver.waitFor("agreement addresses", () -> !PrefsUtils.getString(app, "app_user", "").isEmpty());
        DalsatoLoginActivity login = open(DalsatoLoginActivity.class);
        click(login, R.id.activity_login_contract);
        DalsatoWebViewActivity page = next(DalsatoWebViewActivity.class);
        assertEquals(app.getString(R.string.AboutActivity_xieyi), ((TextView) page.findViewById(R.id.public_sns_topbar_title)).getText().toString());
        // The page must load the server's user agreement; startsWith allows anything after the
        // path.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl().startsWith(base() + "/page/user"));
        // The login screen is still live, so its second link starts another web page, and next()
        // picks that one up.
        click(login, R.id.activity_login_contract2);
        page = next(DalsatoWebViewActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl().startsWith(base() + "/page/privacy"));
    }

    @Test
    public void editProfile() {
        guest();
        DalsatoUserInfoActivity info = open(DalsatoUserInfoActivity.class);
        // Rows are filled only after the profile request returns, so the test waits until the
        // Nickname row has a description.
        AppDriver.waitFor("rows", () -> desc(info, "Nickname") != null);
        assertEquals(me().get("nickname").getAsString(), desc(info, "Nickname"));
        tapRow(info, "Nickname");
        SetCodeDialog dialog = (SetCodeDialog) info.getSupportFragmentManager().findFragmentByTag("SetCodeDialog");
        // A one-letter name is refused with the name-size tip and the dialog stays open for the
        // retry below.
        dialog.getEditCode().setText("A");
        click(dialog.getView(), R.id.dialog_set_code_sure);
        assertEquals(app.getString(R.string.UserInfoActivity_namesize), tip());
        dialog.getEditCode().setText("Alice");
        click(dialog.getView(), R.id.dialog_set_code_sure);
        AppDriver.waitFor("nickname shown", () -> "Alice".equals(desc(info, "Nickname")));
        tapRow(info, "Gender");
        // Row 1 of the bottom menu is Female, as the wait that follows confirms.
        menuRow(1).performClick();
        AppDriver.waitFor("gender shown", () -> "Female".equals(desc(info, "Gender")));
        // A refused change closes the waiting dialog it opened and keeps the old gender.
        server.failNext("/user/set-gender", 1);
        // Counting the calls first lets the wait below detect exactly the request this tap sends.
        int sent = server.calls("/user/set-gender");
        tapRow(info, "Gender");
        menuRow(0).performClick();
        AppDriver.waitFor("the change sent", () -> server.calls("/user/set-gender") > sent);
        // The extra second lets the failure callback run before the dialogs are checked.
        AppDriver.run(1);
        assertFalse("a waiting dialog is left", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.id_tv_loadingmsg) != null));
        assertEquals("Female", desc(info, "Gender"));
        // The current avatar is kept so the wait can tell when the upload has replaced it.
        String avatar = me().get("avatar").getAsString();
        tapRow(info, "Avatar");
        menuRow(0).performClick();
        // Menu row 0 starts an activity for a result; the test checks the app's request code,
        // 1078, and answers through that same intent.
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1078, camera.requestCode);
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        // A 64x64 bitmap of one colour arrives under the "data" extra with RESULT_OK, the shape of
        // a camera thumbnail result, and the app uploads it.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppDriver.waitFor("avatar uploaded", () -> !avatar.equals(me().get("avatar").getAsString()));
        // The earlier changes survive the upload, and gender stays at 1 (Female) despite the
        // refused change.
        assertEquals("Alice", me().get("nickname").getAsString());
        assertEquals(1, me().get("gender").getAsInt());
    }

    @Test
    public void switchAccountFromSettings() {
        String account = "google-" + UUID.randomUUID();
        // Another install signs in with this Google account first, so the account already belongs
        // to a different user when the app tries it.
        post("/user/google-login", "type", "2", "access_token", account);
        String guest = guest();
        DalsatoSettingActivity settings = open(DalsatoSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_settings_logout).getVisibility());
        click(settings, R.id.activity_settings_logout);
        ShadowActivity.IntentForResult forLogin = shadowOf(settings).getNextStartedActivityForResult();
        // Settings starts the login screen for a result with request code 1000. The screen is
        // built from that same intent so its result can be handed back below.
        assertEquals(1000, forLogin.requestCode);
        DalsatoLoginActivity login = Robolectric.buildActivity(DalsatoLoginActivity.class, forLogin.intent).setup().get();
        // The login screen opened for switching accounts hides the device login.
        assertEquals(View.GONE, login.findViewById(R.id.fragment_login_device_login).getVisibility());
        // The account is held by another user: the app asks first, and cancel keeps the guest.
        new LoginManager(login).loginWithThirdParty(login, 2, account);
        click(question(null).getWindow().getDecorView(), R.id.dialog_public_cancel);
        assertEquals(guest, LoginUtils.getToken(app));
        // The cancelled dialog is kept so that question(first) waits for a new dialog instead of
        // returning the old one again.
        Dialog first = ShadowDialog.getLatestDialog();
        new LoginManager(login).loginWithThirdParty(login, 2, account);
        click(question(first).getWindow().getDecorView(), R.id.dialog_public_confirm);
        AppDriver.waitFor("login screen closes", login::isFinishing);
        // Confirming moves the device to the other user's account, so the stored token changes.
        assertNotEquals(guest, LoginUtils.getToken(app));
        assertEquals(account, me().get("google").getAsString());
        // Handing the login screen's result code back makes settings finish.
        shadowOf(settings).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deleteAccountAndWithdraw() {
        guest();
        DalsatoSettingActivity settings = open(DalsatoSettingActivity.class);
        click(settings, R.id.activity_settings_logout_layout);
        DalsatoUserOutActivity out = next(DalsatoUserOutActivity.class);
        AppDriver.waitFor("application form", () -> text(out, R.id.activity_user_out_title).startsWith("Delete account"));
        // The apply button stays unclickable until the agreement image is tapped just below.
        assertFalse("the agreement is not ticked yet", out.findViewById(R.id.activity_userout_apply).isClickable());
        click(out, R.id.activity_userout_img_layout);
        click(out, R.id.activity_userout_apply);
        // The server flags the account as leaving once the application is sent.
        AppDriver.waitFor("applied", () -> me().get("leaving").getAsBoolean());
        assertEquals(app.getString(R.string.UserInfoActivity_outuser_applyyet), tip());
        // Reopened for an account with a pending application, the screen shows the withdraw button
        // instead of the form.
        DalsatoUserOutActivity pending = open(DalsatoUserOutActivity.class);
        AppDriver.waitFor("withdraw form", () -> pending.findViewById(R.id.activity_userout_apply_out).getVisibility() == View.VISIBLE);
        click(pending, R.id.activity_userout_apply_out);
        AppDriver.waitFor("withdrawn", () -> !me().get("leaving").getAsBoolean());
        assertEquals(app.getString(R.string.UserInfoActivity_outuser_applyno), tip());
    }

    @Test
    public void bindingAnEmailHeldByAnotherUserIsRefused() {
        String address = "held-" + UUID.randomUUID() + "@example.com";
        // Another user claims the address through the server's email login, using the code read
        // from the server's mailbox.
        post("/message/send-email", "email", address);
        post("/user/email-login", "email", address, "code", server.mailTo(address));
        guest();
        DalsatoUserInfoActivity info = open(DalsatoUserInfoActivity.class);
        tapRow(info, "Email");
        DalsatoBindPhoneActivity page = next(DalsatoBindPhoneActivity.class);
        sendCode(page, address);
        ((EditText) page.findViewById(R.id.activity_bind_phone_message)).setText("  ");
        click(page, R.id.activity_bind_phone_btn);
        assertEquals(app.getString(R.string.LoginActivity_codenull), tip());
        ((EditText) page.findViewById(R.id.activity_bind_phone_message)).setText(server.mailTo(address));
        click(page, R.id.activity_bind_phone_btn);
        // The server refuses the bind, so the page stays open and the guest's email stays JSON
        // null.
        AppDriver.waitFor("refusal", () -> "This account is bound to another user".equals(tip()));
        assertFalse(page.isFinishing());
        assertTrue(me().get("email").isJsonNull());
    }

    // ---- the app's parts, driven as a user does ----

    /** Signs in as a guest through the login screen's device login of a new install; returns the token. */
    private String guest() {
        // The instance is discarded, because only the new device id its constructor stores
        // matters.
        new NewInstall(app);
        Activity login = open(DalsatoLoginActivity.class);
        click(login, R.id.fragment_login_device_login);
        // Device login is asynchronous, so the method returns only once a token is stored.
        AppDriver.waitFor("guest token", () -> LoginUtils.isLoggedIn(app));
        return LoginUtils.getToken(app);
    }

    /** A new install has a new device id (Robolectric keeps the app's static fields from test to test). */
    private static final class NewInstall extends DeviceUuidFactory {
        NewInstall(Context context) {
            super(context);
            // DeviceUuidFactory's own constructor runs first, and then its deviceUuid is
            // overwritten with a random id.
            deviceUuid = UUID.randomUUID();
        }
    }

    /**
     * The method types the address, taps send, and waits until the server holds a code, which
     * callers read with server.mailTo.
     */
    private void sendCode(Activity page, String address) {
        ((EditText) page.findViewById(R.id.activity_bind_phone_text)).setText(address);
        click(page, R.id.activity_bind_phone_get_message_btn);
        AppDriver.waitFor("code mailed", () -> server.mailTo(address) != null);
    }

    /**
     * setup() runs create, start and resume on an intent that carries no extras, unlike the
     * intents the app builds itself.
     */
    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    /** Builds the most recent activity of the given type that the app started (as Android would show it). */
    private <T extends Activity> T next(Class<T> type) {
        // A one-slot array lets the lambda record its match.
        Intent[] found = new Intent[1];
        AppDriver.waitFor(type.getSimpleName() + " started", () -> {
            // Each poll drains the whole queue of started intents and keeps the last match, so
            // intents of other types are dropped and a later next() will not see them.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // The activity is built from the app's own intent, so its extras reach the screen.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static void click(Activity activity, int id) {
        // The search runs through the decor view so that views anywhere in the window are found.
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // AppDriver advances 0.3 so that work the click posts can run before the test reads the
        // screen.
        AppDriver.run(0.3);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the app's last tip (ToastDialog). */
    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is null when no dialog was shown or when the latest dialog has no tv_content
        // view, such as a question.
        TextView content = dialog == null ? null : dialog.findViewById(R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }

    /** The app's next question (DialogHelper's public dialog) after the given one. */
    private static Dialog question(Dialog before) {
        // Only a dialog other than before that has a confirm button counts; passing null accepts
        // the first such dialog.
        AppDriver.waitFor("question", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static View menuRow(int index) {
        // The bottom menu must be the most recently shown dialog, since the lookup reads only the
        // latest one.
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottommenu_layout)).getChildAt(index);
    }

    /** The profile row of the title, scrolled into view (null when the list has none). */
    private static View row(DalsatoUserInfoActivity info, String title) {
        RecyclerView list = info.findViewById(R.id.user_info_recyclerView);
        // The scan starts at the top and makes at most 10 passes, scrolling 300 px after each.
        // Rows about 3000 px or more down are never reached, and the method then returns null.
        list.scrollToPosition(0);
        for (int step = 0; step < 10; step++) {
            // A frame runs before each scan so the children reflect the last scroll.
            AppDriver.run(0);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (title.equals(((TextView) row.findViewById(R.id.item_user_info_title)).getText().toString())) return row;
            }
            list.scrollBy(0, 300);
        }
        return null;
    }

    private static String desc(DalsatoUserInfoActivity info, String title) {
        View row = row(info, title);
        // A missing row gives null rather than throwing, so waits can keep polling.
        return row == null ? null : ((TextView) row.findViewById(R.id.item_user_info_desc)).getText().toString();
    }

    private static void tapRow(DalsatoUserInfoActivity info, String title) {
        // The row is looked up again before the tap, since scrolling and rebinding can replace the
        // view the wait found; the pauses on each side let the list settle and the tap's work run.
        AppDriver.waitFor(title + " row", () -> row(info, title) != null);
        AppDriver.run(0.5);
        row(info, title).performClick();
        AppDriver.run(0.5);
    }

    private JsonObject me() {
        // The lookup uses whatever token is stored now, so after an account switch it returns the
        // new user.
        return server.account(LoginUtils.getToken(app));
    }

    private String base() {
        // The server listens on loopback at a port it chooses itself.
        return "http://127.0.0.1:" + server.port();
    }

    /** A request of another install (a user other than this app's). */
    private JsonElement post(String path, String... params) {
        JsonObject body = new JsonObject();
        // params are name/value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) body.addProperty(params[i], params[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
            // Enabling output makes HttpURLConnection send the JSON body as a POST.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The reply is parsed as a JSON object and only its data member is returned.
            return com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data");
        } catch (java.io.IOException e) {
            // I/O failures become an AssertionError so the test fails without checked exceptions.
            throw new AssertionError(e);
        }
    }
}
