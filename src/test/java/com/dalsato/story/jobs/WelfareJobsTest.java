/*
 * Drives the app's rewards tab and its promo-code menu end to end under Robolectric, and asserts
 * the coin balance, task states and dialogs the app shows after each tap. Each test starts from
 * mainOn, which calls freshDevice, launches the app, gets past the first-start screens through
 * AppDriver, clicks a tab's radio button and waits until a marker TextView has text. Views are
 * found by their shown text with withText, and taps go to the nearest clickable ancestor. Dialogs
 * are found by walking the fragment managers recursively. A new user's balance reads 50 and each
 * reward asserted here moves it to 60, so the tests wait on that text rather than sleeping for a
 * fixed time.
 */
package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.model.Book;
import com.dalsato.story.popdialog.PopDialogHelper;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.dialog.PromoCodeDialog;
import com.dalsato.story.ui.dialog.PromoCodeSuccessBookDialog;
import com.dalsato.story.ui.dialog.PromoCodeSuccessDialog;
import com.dalsato.story.ui.dialog.TaskCenterSignDialogFragment;
import com.dalsato.story.ui.dialog.ToastDialog;
import com.dalsato.story.ui.dialog.WelfareSignInTipsDialog;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.DeviceUuidFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.UUID;

/** The welfare jobs, from the Welfare tab of the main screen against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WelfareJobsTest {

    /**
     * A new device (so a new guest user on the server) with no pop-up records: Robolectric keeps the app's
     * static fields from one test to the next, and ANDROID_ID is the same in each.
     */
    static void freshDevice() {
        // This runs before AppDriver.launch in mainOn, so the app starts with the new id already
        // in place.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString());
        try {
            for (String field : new String[]{"currentDay", "showRecords"}) {
                // Both fields are static, so null is the instance passed to Field.set, and
                // getDeclaredField with setAccessible reaches them even if they are private.
                Field f = PopDialogHelper.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            }
            // The static deviceUuid is cleared the same way, so nothing from an earlier test is
            // left in it.
            Field f = DeviceUuidFactory.class.getDeclaredField("deviceUuid");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A field that cannot be found or set becomes a test failure that carries the
            // reflective exception as its cause.
            throw new AssertionError(e);
        }
    }

    /** The app from its launcher on a new device, on the given tab once it has loaded. */
    static FragmentActivity mainOn(int tab, int loadedId) {
        freshDevice();
        // The device must be fresh before this launch, and skipFirstStart returns the main
        // activity past its first-start screens.
        AppDriver.launch();
        FragmentActivity main = AppDriver.skipFirstStart();
        ((RadioButton) main.findViewById(tab)).performClick();
        // text() gives "" for an empty or absent view, so the wait keeps polling until the tab has
        // filled the marker view.
        AppDriver.waitFor("the tab", () -> text(main, loadedId).length() > 0);
        return main;
    }

    static FragmentActivity welfare() {
        // The task center counts as loaded once the coin total view shows any text.
        return mainOn(R.id.activity_main_taskCenter, R.id.head_task_center_list_all);
    }

    static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        // Returning "" instead of null lets waits call length() or equals on the result without a
        // null check.
        return view == null ? "" : view.getText().toString();
    }

    /** The view showing exactly this text under root, or null. */
    static View withText(View root, String text) {
        // A view matches only if it is shown, so a hidden view with the same label is skipped. The
        // search is depth-first in child order, so the first visible match wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row (the nearest clickable parent) that shows this text. */
    static void tapRow(Activity a, String text) {
        // Searches the whole window from the decor view, so rows inside nested lists are found
        // too.
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The loop above climbs from the label to the first ancestor with a click listener,
        // because the row holds the listener rather than its text view.
        v.performClick();
    }

    /** The status button of a task row ("Go" or "Done"). */
    static String taskState(Activity a, String label) {
        // Starts from the label's parent and climbs until a container holds a status view, which
        // is taken to be the label's row.
        View row = (View) withText(a.getWindow().getDecorView(), label).getParent();
        while (row.findViewById(R.id.listview_taskcenter_status) == null) row = (View) row.getParent();
        // findViewById on the row searches only that row, so the status comes from this task and
        // not from another row.
        return ((TextView) row.findViewById(R.id.listview_taskcenter_status)).getText().toString();
    }

    /** The dialog fragment of this type showing anywhere in the activity, or null. */
    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        // Starts at the activity's support fragment manager, and find also descends into child
        // fragments, so dialogs shown by a tab fragment are found too.
        return find(a.getSupportFragmentManager(), type);
    }

    private static <T extends DialogFragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Only added fragments match, so a dialog that has been dismissed and removed counts
            // as absent and assertNull can check that it closed.
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            // Child managers are searched only for added fragments, depth-first, and the first
            // match found is returned.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The text of the app's own toast-style tip (ToastDialog) showing last. */
    static String tip() {
        // The latest dialog is returned only when it is a ToastDialog, otherwise "". A wait can
        // then compare with equals until the app's tip appears.
        return ShadowDialog.getLatestDialog() instanceof ToastDialog ? ((ToastDialog) ShadowDialog.getLatestDialog()).getContent() : "";
    }

    static void closeSignPopUp(FragmentActivity main) {
        // The sign-in pop-up appears on its own after the tab loads, so it is awaited before its
        // close button is clicked.
        AppDriver.waitFor("the sign-in pop-up", () -> dialog(main, WelfareSignInTipsDialog.class) != null);
        dialog(main, WelfareSignInTipsDialog.class).getDialog().findViewById(R.id.dialog_iv_close_new_activity).performClick();
        // Half a second of app time lets the dismissal finish before the test goes on.
        AppDriver.run(0.5);
    }

    @Test
    public void checkInDailyInTheTaskCenter() {
        FragmentActivity main = welfare();
        closeSignPopUp(main);
        // Before signing, the button reads "Sign in", the Check in task is "Go" and the balance is
        // 50.
        assertEquals("Sign in", text(main, R.id.activity_taskcenter_sign));
        assertEquals("Go", taskState(main, "Check in"));
        assertEquals("50", text(main, R.id.head_task_center_list_all));
        main.findViewById(R.id.activity_taskcenter_sign).performClick();
        AppDriver.waitFor("the sign-in result", () -> dialog(main, TaskCenterSignDialogFragment.class) != null);
        View result = dialog(main, TaskCenterSignDialogFragment.class).getView();
        // The result dialog shows the 10 coins earned today and the bonus for the next day.
        assertEquals("+10 Coins", ((TextView) result.findViewById(R.id.dialog_sign_golds)).getText().toString());
        assertEquals("+10 Bonus tomorrow", ((TextView) result.findViewById(R.id.dialog_sign_golds_tomorrow)).getText().toString());
        // The balance goes from 50 to 60 only after the tab reloads, so the test waits on the
        // text. Then the sign button shows tomorrow's bonus and the task reads Done.
        AppDriver.waitFor("the reload", () -> text(main, R.id.head_task_center_list_all).equals("60"));
        assertEquals("+10 Bonus tomorrow", text(main, R.id.activity_taskcenter_sign));
        assertEquals("Done", taskState(main, "Check in"));
    }

    @Test
    public void signInFromThePopUp() {
        FragmentActivity main = welfare();
        AppDriver.waitFor("the sign-in pop-up", () -> dialog(main, WelfareSignInTipsDialog.class) != null);
        // The card's views are read from the dialog's window decor view rather than from the
        // fragment's view.
        View card = dialog(main, WelfareSignInTipsDialog.class).getDialog().getWindow().getDecorView();
        TextView button = card.findViewById(R.id.welfare_sign_in_tips_card_btn);
        assertEquals("Sign in", button.getText().toString());
        button.performClick();
        // The same button changes its text once the sign-in response arrives, so polling it waits
        // for the request.
        AppDriver.waitFor("the card after signing", () -> button.getText().toString().contains("Checked in for 1 day"));
        // The coins earned are shown in a toast with a custom view and read from its
        // sign_in_success_coins field.
        assertEquals("+10", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sign_in_success_coins)).getText().toString());
        // Signed already: the button shows more (the task center) and closes the pop-up.
        button.performClick();
        // One second of app time lets the pop-up close and the tab update its balance.
        AppDriver.run(1);
        assertNull(dialog(main, WelfareSignInTipsDialog.class));
        // Signing from the pop-up earns the same 10 coins as the task center, 50 to 60.
        assertEquals("60", text(main, R.id.head_task_center_list_all));
    }

    @Test
    public void adTasksFindNoAdAndEarnNothing() {
        FragmentActivity main = welfare();
        closeSignPopUp(main);
        tapRow(main, "Watch an ad");
        // Two seconds of app time give the ad request room to finish or fail before the checks.
        AppDriver.run(2);
        // The AdMob stand-in has no ad: nothing shows, so no watch is reported and nothing is earned.
        assertEquals("50", text(main, R.id.head_task_center_list_all));
        assertEquals("Go", taskState(main, "Watch an ad"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This passes when no activity was started or when one was started without an explicit
        // component.
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void redeemPromoCodesForCoinsAndABook() {
        // The promo code row is on the Mine tab, and the user id text there marks it as loaded.
        FragmentActivity main = mainOn(R.id.activity_main_mine, R.id.fragment_mine_head_user_info_id);
        tapRow(main, "Promo code");
        AppDriver.waitFor("the promo code dialog", () -> dialog(main, PromoCodeDialog.class) != null);
        View form = dialog(main, PromoCodeDialog.class).getView();
        ((EditText) form.findViewById(R.id.promo_code_input_edit_text)).setText("nosuchcode");
        form.findViewById(R.id.promo_code_finish).performClick();
        // The server's refusal shows as a ToastDialog tip and leaves the form open for another
        // try.
        AppDriver.waitFor("the refusal", () -> tip().equals("Invalid promo code"));
        ((EditText) form.findViewById(R.id.promo_code_input_edit_text)).setText(" welcome100 ");
        form.findViewById(R.id.promo_code_finish).performClick();
        AppDriver.waitFor("the coins", () -> dialog(main, PromoCodeSuccessDialog.class) != null);
        assertEquals("You got 100 coins", ((TextView) dialog(main, PromoCodeSuccessDialog.class).getView()
                .findViewById(R.id.promo_code_success_coin)).getText().toString());
        // Success closes the input dialog and opens the coins dialog in its place.
        assertNull(dialog(main, PromoCodeDialog.class));

        AppDriver.run(0.5); // the menu drops taps within 400 ms of the last
        tapRow(main, "Promo code");
        AppDriver.waitFor("the promo code dialog", () -> dialog(main, PromoCodeDialog.class) != null);
        View again = dialog(main, PromoCodeDialog.class).getView();
        ((EditText) again.findViewById(R.id.promo_code_input_edit_text)).setText("FREEBOOK");
        again.findViewById(R.id.promo_code_finish).performClick();
        // A code can grant a book instead of coins, and the dialog names it.
        AppDriver.waitFor("the book", () -> dialog(main, PromoCodeSuccessBookDialog.class) != null);
        assertEquals("Ashes of the Ninth Star", ((TextView) dialog(main, PromoCodeSuccessBookDialog.class).getView()
                .findViewById(R.id.promo_code_success_book_name)).getText().toString());
        // The granted book, id 1002, is saved locally with is_collect set to 1.
        Book book = BookDbHelper.getBook(1002);
        assertNotNull(book);
        assertEquals(1, book.is_collect);
    }

    @Test
    public void promoCodeRules() {
        FragmentActivity main = mainOn(R.id.activity_main_mine, R.id.fragment_mine_head_user_info_id);
        tapRow(main, "Promo code");
        AppDriver.waitFor("the promo code dialog", () -> dialog(main, PromoCodeDialog.class) != null);
        View form = dialog(main, PromoCodeDialog.class).getView();
        // An empty code is caught before any request.
        ((EditText) form.findViewById(R.id.promo_code_input_edit_text)).setText("   ");
        // A blank code is refused with a platform toast, read through ShadowToast, and not with
        // the ToastDialog tip that server refusals use.
        form.findViewById(R.id.promo_code_finish).performClick();
        assertEquals("Please enter the promo code", ShadowToast.getTextOfLatestToast());
        // A code works once per user.
        ((EditText) form.findViewById(R.id.promo_code_input_edit_text)).setText("WELCOME100");
        form.findViewById(R.id.promo_code_finish).performClick();
        AppDriver.waitFor("the coins", () -> dialog(main, PromoCodeSuccessDialog.class) != null);
        // The same half-second pause as in the previous test keeps the next tap on the menu from
        // being dropped.
        AppDriver.run(0.5);
        tapRow(main, "Promo code");
        AppDriver.waitFor("the promo code dialog", () -> dialog(main, PromoCodeDialog.class) != null);
        View again = dialog(main, PromoCodeDialog.class).getView();
        ((EditText) again.findViewById(R.id.promo_code_input_edit_text)).setText("WELCOME100");
        again.findViewById(R.id.promo_code_finish).performClick();
        // The same user redeeming the same code again is refused by the server's tip.
        AppDriver.waitFor("the refusal", () -> tip().equals("This code has already been used"));
        // The input dialog stays open after a refusal, unlike after a success.
        assertNotNull(dialog(main, PromoCodeDialog.class));
    }

    @Test
    public void rateTheAppForATaskReward() {
        FragmentActivity main = welfare();
        closeSignPopUp(main);
        tapRow(main, "Rate the app");
        // The tap opens the store page for the app's own package through a market: URI.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.dalsato.story", store.getDataString());
        // The reward of 10 coins arrives without any further step in the test, taking the balance
        // from 50 to 60.
        AppDriver.waitFor("the reward", () -> text(main, R.id.head_task_center_list_all).equals("60"));
        assertEquals("Done", taskState(main, "Rate the app"));
        // A done task ignores taps.
        tapRow(main, "Rate the app");
        // No activity is started by the second tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signingTwiceADayIsRefused() {
        FragmentActivity main = welfare();
        AppDriver.waitFor("the sign-in pop-up", () -> dialog(main, WelfareSignInTipsDialog.class) != null);
        // Check in from the task center while the pop-up still offers it.
        main.findViewById(R.id.activity_taskcenter_sign).performClick();
        AppDriver.waitFor("the sign-in result", () -> dialog(main, TaskCenterSignDialogFragment.class) != null);
        // The pop-up button still reads as not signed in, and is clicked to try a second sign-in
        // that day.
        TextView popUp = dialog(main, WelfareSignInTipsDialog.class).getDialog().findViewById(R.id.welfare_sign_in_tips_card_btn);
        popUp.performClick();
        // The refusal comes as a ToastDialog tip with the server's message.
        AppDriver.waitFor("the refusal", () -> tip().equals("Already checked in today"));
        AppDriver.run(1);
        // The balance holds at 60, so only one reward of 10 was paid, and the pop-up button does
        // not switch to its checked-in text.
        assertEquals("60", text(main, R.id.head_task_center_list_all));
        assertFalse(popUp.getText().toString().contains("Checked in"));
        // Signed: the task center's button now asks for an ad, which the stand-in never has.
        main.findViewById(R.id.activity_taskcenter_sign).performClick();
        // After the tap, the sign button's text ends with "tomorrow".
        AppDriver.waitFor("the button's new text", () -> text(main, R.id.activity_taskcenter_sign).endsWith("tomorrow"));
    }
}
