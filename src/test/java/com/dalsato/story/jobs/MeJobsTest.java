/*
 * Exercises the Me tab and the screens reached from it: account summary, messages, settings and
 * dark mode, notification switches, feedback and replies, online service, the about page, comments
 * on novels and comics, switching accounts, switching the language, the web page's script bridge
 * and push notifications. Most tests start from me() and tap menu rows by their visible text
 * through WelfareJobsTest helpers. They then take the screen that starts from
 * AppDriver.followUntil. Server effects are checked by counting calls, by queueing forced failures
 * with failNext, or by asking endpoints directly with AppDriver.ask. The Config qualifier gives
 * every test a 360 by 1600 dp screen.
 */
package com.dalsato.story.jobs;

import static com.dalsato.story.jobs.WelfareJobsTest.mainOn;
import static com.dalsato.story.jobs.WelfareJobsTest.tapRow;
import static com.dalsato.story.jobs.WelfareJobsTest.text;
import static com.dalsato.story.jobs.WelfareJobsTest.tip;
import static com.dalsato.story.jobs.WelfareJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.fcm.MyFirebaseMessagingService;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.JsBridge;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoAboutUsActivity;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.activity.DalsatoCommentActivity;
import com.dalsato.story.ui.activity.DalsatoDarkModeActivity;
import com.dalsato.story.ui.activity.DalsatoLanguageSwitchActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.ui.activity.DalsatoFeedBackListActivity;
import com.dalsato.story.ui.activity.DalsatoFeedBackPostActivity;
import com.dalsato.story.ui.activity.DalsatoFeedBackReplyListActivity;
import com.dalsato.story.ui.activity.DalsatoNotifyManagerActivity;
import com.dalsato.story.ui.activity.DalsatoSettingActivity;
import com.dalsato.story.ui.fragment.MyCommentFragment;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.suke.widget.SwitchButton;

import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab and settings jobs, from the Me tab of the main screen against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeJobsTest {

    static FragmentActivity me() {
        return mainOn(R.id.activity_main_mine, R.id.fragment_mine_head_user_info_id);
    }

    /** Taps a Me menu row and shows the screen it starts. */
    static <T extends Activity> T open(Activity from, String row, Class<T> type) {
        tapRow(from, row);
        // The type parameter lets callers pass Activity.class when they need only some screen, as
        // the messages and comments tests do.
        return AppDriver.followUntil(type);
    }

    @Test
    public void myAccountSummary() {
        FragmentActivity main = me();
        // substring(4) drops the "ID: " prefix. For example, "ID: 1234" gives uid "1234", and the
        // name line must then read "Reader 1234".
        String uid = text(main, R.id.fragment_mine_head_user_info_id).substring(4);
        assertTrue(text(main, R.id.fragment_mine_head_user_info_id).startsWith("ID: 1"));
        assertEquals("Reader " + uid, text(main, R.id.fragment_mine_head_user_name));
        assertEquals("Bonus", text(main, R.id.fragment_mine_head_wallet_coupon_name));
        assertEquals("50", text(main, R.id.fragment_mine_head_wallet_coupon_value));
        // Each of the six rows must be present somewhere in the window. The assert names the
        // missing row in its message.
        for (String row : new String[]{"Messages", "My comments", "Promo code", "Help and feedback", "Settings", "About us"}) {
            assertNotNull(row, withText(main.getWindow().getDecorView(), row));
        }
    }

    @Test
    public void readMyMessages() {
        Activity messages = open(me(), "Messages", Activity.class);
        AppDriver.waitFor("the messages", () -> withText(messages.getWindow().getDecorView(), "Welcome") != null);
    }

    @Test
    public void changeSettingsAndNightMode() {
        DalsatoSettingActivity settings = open(me(), "Settings", DalsatoSettingActivity.class);
        SwitchButton autoBuy = settings.findViewById(R.id.activity_settings_auto);
        // The current value is read with a default of true. The wait passes once the stored value
        // differs from it, whichever way the toggle moved.
        boolean before = PrefsUtils.getBoolean(settings, "AUTOBUY", true);
        autoBuy.toggle();
        AppDriver.waitFor("the auto-buy state", () -> PrefsUtils.getBoolean(settings, "AUTOBUY", true) != before);
        // Night mode is a stored switch the themes read.
        assertFalse(PrefsUtils.getBoolean(settings, "UseNightMode", false));
        ((SwitchButton) settings.findViewById(R.id.activity_settings_night_mode_SwitchButton)).toggle();
        // Time is advanced before the check so that the toggle's stored effect can be seen.
        AppDriver.run(1);
        assertTrue(PrefsUtils.getBoolean(settings, "UseNightMode", false));
        // Night on the dark-mode page darkens the open screens and the ones opened after it; day restores them.
        AppDriver.click(settings.findViewById(R.id.activity_settings_dark_mode_layout));
        DalsatoDarkModeActivity dark = AppDriver.followUntil(DalsatoDarkModeActivity.class);
        ((SwitchButton) dark.findViewById(R.id.activity_dark_mode_system_SwitchButton)).toggle();
        AppDriver.click(dark.findViewById(R.id.activity_dark_mode_dark_layout));
        // Both the dark-mode page and the settings screen still open beneath it must turn dark.
        assertTrue(isDark(dark, R.id.activity_dark_mode_layout) && isDark(settings, R.id.activity_settings_layout));
        dark.finish();
        AppDriver.click(settings.findViewById(R.id.activity_settings_dark_mode_layout));
        DalsatoDarkModeActivity opened = AppDriver.followUntil(DalsatoDarkModeActivity.class);
        // A freshly opened page is dark from the start, which shows that the choice is stored and
        // not just applied to the screens that were open.
        assertTrue(isDark(opened, R.id.activity_dark_mode_layout));
        AppDriver.click(opened.findViewById(R.id.activity_dark_mode_ordinary_layout));
        // The ordinary choice must restore both screens, so the check fails if either one stays
        // dark.
        assertFalse(isDark(opened, R.id.activity_dark_mode_layout) || isDark(settings, R.id.activity_settings_layout));
        // Under "follow system" a system switch to night re-themes the open screen without recreating it.
        ((SwitchButton) opened.findViewById(R.id.activity_dark_mode_system_SwitchButton)).toggle();
        AppDriver.systemNight(opened);
        // The page is not destroyed yet is dark, so the system change re-themed it in place.
        assertFalse(opened.isDestroyed());
        assertTrue(isDark(opened, R.id.activity_dark_mode_layout));
    }

    static boolean isDark(Activity activity, int id) {
        // Reads the root's background as a ColorDrawable and treats luminance below 0.5 as dark;
        // white has luminance 1 and black 0. A background of any other drawable type throws
        // ClassCastException.
        return Color.luminance(((ColorDrawable) activity.findViewById(id).getBackground()).getColor()) < 0.5f;
    }

    @Test
    public void manageNotifications() {
        // Notifications are enabled in the shadow NotificationManager before the settings screen
        // opens, so the app sees them as allowed.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        DalsatoSettingActivity settings = open(me(), "Settings", DalsatoSettingActivity.class);
        settings.findViewById(R.id.activity_settings_switch_notify_layout).performClick();
        DalsatoNotifyManagerActivity notify = AppDriver.followUntil(DalsatoNotifyManagerActivity.class);
        ListView list = notify.findViewById(R.id.activity_notify_list);
        AppDriver.waitFor("the push switches", () -> list.getAdapter().getCount() == 3);
        // getView with a null convertView inflates a fresh row for position 0, and that row's
        // switch is the one the test toggles.
        SwitchButton updates = list.getAdapter().getView(0, null, list).findViewById(R.id.item_notify_manager_switch);
        assertTrue(updates.isChecked());
        // The call count is taken before the toggle, so the wait detects the one new request.
        int sent = AppDriver.server().calls("/user/update-push-state");
        updates.toggle();
        AppDriver.waitFor("the change sent", () -> AppDriver.server().calls("/user/update-push-state") > sent);
        AppDriver.run(1);
        // The change was accepted, so after a second the switch stays off.
        assertFalse(updates.isChecked());
        // A refused change puts the switch back.
        AppDriver.server().failNext("/user/update-push-state", 1);
        // Position 2 is the third of the three switches. With the next request forced to fail, the
        // wait passes only when the switch returns to checked.
        SwitchButton offers = list.getAdapter().getView(2, null, list).findViewById(R.id.item_notify_manager_switch);
        offers.toggle();
        AppDriver.waitFor("the switch put back", offers::isChecked);
    }

    @Test
    public void giveFeedbackAndReadTheReply() {
        FragmentActivity main = me();
        DalsatoFeedBackPostActivity post = open(main, "Help and feedback", DalsatoFeedBackPostActivity.class);
        // An empty feedback is caught before any request.
        post.findViewById(R.id.activity_feed_back_submit).performClick();
        // The hint appears and the screen stays open, so an empty post is refused on the screen
        // itself.
        assertEquals("Please enter something", tip());
        assertFalse(post.isFinishing());
        AppDriver.run(0.5);
        ((EditText) post.findViewById(R.id.activity_feedback_content)).setText("The night theme is too dark");
        post.findViewById(R.id.activity_feed_back_submit).performClick();
        AppDriver.waitFor("the post", post::isFinishing);

        DalsatoFeedBackPostActivity again = open(main, "Help and feedback", DalsatoFeedBackPostActivity.class);
        // The top bar's right button on the post screen opens the list of this user's feedback.
        again.findViewById(R.id.public_sns_topbar_right_other).performClick();
        DalsatoFeedBackListActivity mine = AppDriver.followUntil(DalsatoFeedBackListActivity.class);
        AppDriver.waitFor("my feedback", () -> withText(mine.getWindow().getDecorView(), "The night theme is too dark") != null);
        tapRow(mine, "The night theme is too dark");
        DalsatoFeedBackReplyListActivity replies = AppDriver.followUntil(DalsatoFeedBackReplyListActivity.class);
        AppDriver.waitFor("support's reply", () -> withText(replies.getWindow().getDecorView(),
                "Support: Thank you for telling us. We are looking into it.") != null);
        // A refused reply goes back into the box, so the typed text is not lost.
        AppDriver.server().failNext("/answer/post-feedback", 1);
        // The count is taken after the failure is queued. The refused request still counts as a
        // call, so the wait passes even though it fails.
        int sent = AppDriver.server().calls("/answer/post-feedback");
        EditText reply = replies.findViewById(R.id.activity_comment_list_add_comment);
        reply.setText("It is still too dark");
        // IME_ACTION_SEND sends the reply as the keyboard's send key would.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.waitFor("the reply sent", () -> AppDriver.server().calls("/answer/post-feedback") > sent);
        AppDriver.run(1);
        // After the refused send, the box still holds the typed text.
        assertEquals("It is still too dark", reply.getText().toString());
    }

    @Test
    public void contactOnlineService() {
        DalsatoFeedBackPostActivity help = open(me(), "Help and feedback", DalsatoFeedBackPostActivity.class);
        // The expected URL is built from the local server's port, and it must match both the
        // stored preference and the started intent.
        String url = "http://127.0.0.1:" + AppDriver.server().port() + "/page/service";
        assertEquals(url, PrefsUtils.getString(help, "online_service", ""));
        help.findViewById(R.id.into_online).performClick();
        // The shadow application records the ACTION_VIEW intent for the service page instead of
        // opening a browser.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void readAboutUs() {
        DalsatoAboutUsActivity about = open(me(), "About us", DalsatoAboutUsActivity.class);
        // The text arrives after the screen opens, hence the wait rather than an immediate check.
        AppDriver.waitFor("the text", () -> text(about, R.id.activity_about_us_content).startsWith("Dalsato Story brings"));
    }

    @Test
    public void seeMyComments() {
        FragmentActivity main = me();
        ReaderParams params = new ReaderParams(main);
        params.put("book_id", 1001);
        params.put("content", "The keeper's diary made me cry");
        // A one-element array holds the flag because the anonymous callback can only capture
        // effectively final variables.
        boolean[] posted = {false};
        // The comment on book 1001 is posted through ApiClient with ReaderParams before the list
        // opens. onErrorResponse does nothing, so a failed post shows up only as the wait timing
        // out.
        ApiClient.getInstance().sendRequest(main, "/comment/post", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                posted[0] = true;
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
        AppDriver.waitFor("the comment", () -> posted[0]);
        Activity mine = open(main, "My comments", Activity.class);
        AppDriver.waitFor("my comment", () -> withText(mine.getWindow().getDecorView(), "The keeper's diary made me cry") != null);
        // The entry also shows the title of the book that was commented on.
        assertNotNull(withText(mine.getWindow().getDecorView(), "The Lighthouse at Gull's End"));
    }

    @Test
    public void anotherAccountsCommentsReplaceTheListOnSignIn() {
        FragmentActivity main = me();
        // AppDriver.ask posts the comment as the current user, without going through any screen.
        AppDriver.ask(main, "/comment/post", "book_id", 1001, "content", "Written before the switch");
        DalsatoBaseOptionActivity mine = open(main, "My comments", DalsatoBaseOptionActivity.class);
        // The first MyCommentFragment is taken as the novels list. The comics test below takes the
        // last one.
        View novels = mine.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyCommentFragment)
                .findFirst().get().getView();
        AppDriver.waitFor("my comment", () -> withText(novels, "Written before the switch") != null);
        // This user holds a Google account already, so another one signs in as a new user, who has no comments.
        AppDriver.ask(main, "/user/google-bind", "access_token", "google-" + UUID.randomUUID());
        String before = LoginUtils.getToken(main);
        // The latest dialog is remembered so that the wait can tell when a new one, the switch
        // question, appears.
        Dialog shown = ShadowDialog.getLatestDialog();
        new LoginManager(main).loginWithThirdParty(main, 2, "google-" + UUID.randomUUID());
        AppDriver.waitFor("the switch question", () -> ShadowDialog.getLatestDialog() != shown);
        // Confirming the question switches the session, which the next wait sees as a changed
        // token.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_public_confirm));
        AppDriver.waitFor("the new user", () -> !before.equals(LoginUtils.getToken(main)));
        // The same fragment view is reused after the switch and must show its no-result view for
        // the new user.
        AppDriver.waitFor("no comments", () -> novels.findViewById(R.id.fragment_option_noresult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commentOnAComicShowsOnItsListAndUnderMyComments() {
        FragmentActivity main = me();
        DalsatoComicInfoActivity info = ComicJobsTest.openDetail(2001);
        AppDriver.waitFor("the comic's details", () -> text(info, R.id.fragment_comic_info_des_tv).startsWith("A dragon"));
        AppDriver.click(info.findViewById(R.id.fragment_comic_info_content_write_comment_layout));
        // The input is found by its fragment tag. getDialog stays null until the fragment shows,
        // hence the wait.
        DialogFragment input = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("bookInfoInputCommentDialogFragment");
        AppDriver.waitFor("the comment input", () -> input.getDialog() != null);
        EditText comment = input.getDialog().findViewById(R.id.dialog_book_info_input_comment_editText);
        comment.setText("The dragon steals the show");
        AppDriver.click(input.getDialog().findViewById(R.id.dialog_book_info_input_comment_post));
        // The test takes an emptied input box as the sign that the post went through. The reply
        // below is checked the same way.
        AppDriver.waitFor("the comment posted", () -> comment.length() == 0);
        // The comic's page counts it; "view all" lists it, and a reply answers it there.
        DalsatoComicInfoActivity again = ComicJobsTest.openDetail(2001);
        // Only the prefix of the count text is checked, so the number inside the brackets is not
        // fixed.
        AppDriver.waitFor("the count", () -> text(again, R.id.fragment_comic_info_add_comment_nums).startsWith("View all comments ("));
        AppDriver.click(again.findViewById(R.id.fragment_comic_info_add_comment));
        DalsatoCommentActivity list = AppDriver.followUntil(DalsatoCommentActivity.class);
        AppDriver.waitFor("the comment listed", () -> withText(list.getWindow().getDecorView(), "The dragon steals the show") != null);
        // Tapping the comment row makes the reply box below answer that comment.
        tapRow(list, "The dragon steals the show");
        EditText reply = list.findViewById(R.id.activity_comment_list_add_comment);
        reply.setText("It breathes bubbles");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.waitFor("the reply posted", () -> reply.length() == 0);
        DalsatoBaseOptionActivity mine = open(main, "My comments", DalsatoBaseOptionActivity.class);
        View comics = mine.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyCommentFragment)
                .reduce((novels, last) -> last).get().getView();
        AppDriver.waitFor("my comic comments", () -> withText(comics, "The dragon steals the show") != null
                && withText(comics, "It breathes bubbles") != null && withText(comics, "Pocket Dragon") != null);
    }

    @Test
    public void switchTheLanguage() {
        FragmentActivity main = me();
        // Each row of the language page restarts the main screen in its language: its Me tab reads so.
        String[][] rows = {{"ไทย", "ฉัน"}, {"Español", "Yo"}, {"português", "Eu"}, {"Seguir o sistema", "Me"}};
        for (String[] row : rows) {
            DalsatoSettingActivity settings = open(main, "Settings", DalsatoSettingActivity.class);
            AppDriver.click(settings.findViewById(R.id.activity_settings_language_layout));
            tapRow(AppDriver.followUntil(DalsatoLanguageSwitchActivity.class), row[0]);
            DalsatoMainActivity again = AppDriver.followUntil(DalsatoMainActivity.class);
            // The restarted main screen carries SWITCH set to 1, which marks it as restarted by
            // the language change.
            assertEquals(1, again.getIntent().getIntExtra("SWITCH", 0));
            assertEquals(row[1], text(again, R.id.activity_main_mine));
            AppDriver.click(again.findViewById(R.id.activity_main_mine));
            // The loop waits for the Me header to fill before the next pass, so the next Settings
            // tap lands on a loaded screen.
            AppDriver.waitFor("the Me tab", () -> text(again, R.id.fragment_mine_head_user_info_id).length() > 0);
            // The next pass opens Settings from the restarted screen, and the final check reads
            // preferences through it.
            main = again;
        }
        // Following the system again clears the choice.
        assertEquals("", PrefsUtils.getString(main, "Language", ""));
    }

    @Test
    public void webPageCallsTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalsatoWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:" + AppDriver.server().port() + "/events").putExtra("title", "Events");
        DalsatoWebViewActivity web = Robolectric.buildActivity(DalsatoWebViewActivity.class, intent).setup().get();
        // The JsBridge registered under the name decoObject is taken from the shadow WebView and
        // called directly, as page script would call it.
        JsBridge page = (JsBridge) shadowOf((WebView) web.findViewById(R.id.activity_webview)).getJavascriptInterface("decoObject");
        page.copy("{\"copy\":\"GULL2026\"}");
        assertEquals("GULL2026", web.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        page.webview("{\"url\":\"http://127.0.0.1/rules\",\"title\":\"Rules\"}");
        DalsatoWebViewActivity rules = AppDriver.followUntil(DalsatoWebViewActivity.class);
        // The check uses startsWith, so anything the app appends after the given URL is accepted.
        assertTrue(rules.getIntent().getStringExtra("url").startsWith("http://127.0.0.1/rules"));
        // skip_type 1 with skip_content "1001" must open the book info screen with book_id 1001.
        page.gotoPage("{\"skip_type\":1,\"skip_content\":\"1001\"}");
        DalsatoBookInfoActivity book = AppDriver.followUntil(DalsatoBookInfoActivity.class);
        assertEquals(1001, book.getIntent().getLongExtra("book_id", 0));
        page.material("{}");
        // Calling material with an empty object finishes the web screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void receivePushNotifications() {
        FragmentActivity main = me();
        MyFirebaseMessagingService service = new MyFirebaseMessagingService();
        // The token is built from the session token, so it differs per account. The server stores
        // it as a JSON string, so the comparison adds quotes.
        String token = "fcm-" + LoginUtils.getToken(main);
        service.onNewToken(token);
        AppDriver.waitFor("the token on the server", () -> AppDriver.server().account(LoginUtils.getToken(main))
                .get("fb_token").toString().equals('"' + token + '"'));
        Bundle push = new Bundle();
        // The gcm.n keys are Firebase's notification fields for title and body. skip_type and
        // skip_content ride along as data, as in the bridge's gotoPage call.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "New chapter");
        push.putString("gcm.n.body", "The Lighthouse at Gull's End has a new chapter");
        push.putString("skip_type", "1");
        push.putString("skip_content", "1001");
        service.onMessageReceived(new RemoteMessage(push));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The last of all posted notifications is taken as the new one.
        Notification shown = shadowOf(nm).getAllNotifications().get(shadowOf(nm).size() - 1);
        assertEquals("New chapter", shadowOf(shown).getContentTitle().toString());
        // Sending contentIntent stands for the user tapping the notification. CanceledException is
        // checked, so it is wrapped in an AssertionError that fails the test.
        try {
            shown.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        DalsatoBookInfoActivity book = AppDriver.followUntil(DalsatoBookInfoActivity.class);
        // The tap must lead to the book named by skip_content.
        assertEquals(1001, book.getIntent().getLongExtra("book_id", 0));
    }
}
