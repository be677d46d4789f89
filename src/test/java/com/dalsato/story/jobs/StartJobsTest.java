package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.ui.activity.DalsatoFirstStartActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: the launcher to the main screen, the guest login, and a start without settings. */
@RunWith(AppTestRunner.class)
public class StartJobsTest {

    /** The launcher intent reaches the main screen, whose Discover tab shows the server's books. */
    @Test
    public void launcherReachesMainScreenWithTheServersBooks() {
        AppDriver.launch();
        Activity main = AppDriver.skipFirstStart();
        main.findViewById(R.id.activity_main_Bookstore).performClick();
        AppDriver.waitFor("the store's books", () -> shows(main.getWindow().getDecorView(), "Ashes of the Ninth Star"));
    }

    /** The first start logs in as a guest; the second start keeps that token and sends no login. */
    @Test
    public void secondStartReusesTheStoredGuestToken() {
        AppDriver.launch();
        Activity main = AppDriver.skipFirstStart();
        String token = LoginUtils.getToken(main);
        assertFalse(token.isEmpty());
        assertNotNull(AppDriver.server().account(token));
        int logins = AppDriver.server().calls("/user/device-login");

        AppDriver.closeAll();
        AppDriver.launch();
        AppDriver.followUntil(DalsatoMainActivity.class);
        assertEquals(token, LoginUtils.getToken(main));
        assertEquals(logins, AppDriver.server().calls("/user/device-login"));
    }

    /** A server that refuses check-setting still lets the app reach its main screen. */
    @Test
    public void refusedSettingsStillReachTheMainScreen() {
        AppDriver.server().failNext("/service/check-setting", 1);
        AppDriver.launch();
        assertTrue(AppDriver.skipFirstStart() != null);
    }

    /** Under "follow system", the default, a system switch to night re-themes the first start's screen. */
    @Test
    public void firstStartTakesTheSystemsNight() {
        AppDriver.launch();
        DalsatoFirstStartActivity first = AppDriver.followUntil(DalsatoFirstStartActivity.class);
        AppDriver.systemNight(first);
        assertTrue(MeJobsTest.isDark(first, R.id.activity_first_start_layout));
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
