package com.dalsato.story;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoFirstStartActivity;
import com.dalsato.story.ui.activity.DalsatoLoginActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Does the host's part for tests and the start command: the stand-in server on the port the app's apiUrl names
 * (one per JVM), the launcher intent, and a main looper that runs while the server's answers arrive.
 */
public final class AppDriver {
    /**
     * How long a test waits for the app's answer (a screen, a server reply, what follows from it): several times the
     * slowest seen on a busy machine. A wait ends as soon as its condition holds, so this costs nothing when the app
     * is right.
     */
    public static final int ANSWER_SECONDS = 60;
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    private AppDriver() {
    }

    public static StandInServer server() {
        try {
            return StandInServer.shared();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts SplashActivity with the launcher intent, as Android does when the app's icon is tapped. */
    public static Activity launch() {
        server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return show(Robolectric.buildActivity(SplashActivity.class, launch));
    }

    /** Follows a first start to the main screen as a user who skips both: the choice's "next", the login's close. */
    public static DalsatoMainActivity skipFirstStart() {
        click(followUntil(DalsatoFirstStartActivity.class).findViewById(R.id.activity_home_viewpager_next));
        click(followUntil(DalsatoLoginActivity.class).findViewById(R.id.public_close));
        return followUntil(DalsatoMainActivity.class);
    }

    /** Runs the main looper, starting each activity the app starts, until one of the given type shows. */
    public static <T extends Activity> T followUntil(Class<T> target) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(ANSWER_SECONDS);
        while (System.nanoTime() < end) {
            run(0);
            Activity started = startNext();
            if (started != null && target.isInstance(started)) {
                run(2);
                return target.cast(started);
            }
        }
        throw new AssertionError(target.getSimpleName() + " did not show within " + ANSWER_SECONDS + " s");
    }

    /** Builds and shows the next activity the app asked for, or returns null when it asked for none. */
    public static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + type.getSimpleName());
            return show(Robolectric.buildActivity(type, next));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity show(ActivityController<? extends Activity> controller) {
        shown.add(controller);
        return controller.setup().get();
    }

    /** Finishes every activity shown so far, as when the user backs out of the app. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : shown) {
            if (!controller.get().isFinishing()) {
                controller.get().finish();
            }
        }
        shown.clear();
        run(0);
    }

    /** Switches the system to night, as a device's quick setting does, and hands the change to the activity shown. */
    public static void systemNight(Activity activity) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK | Configuration.UI_MODE_NIGHT_YES;
        RuntimeEnvironment.setQualifiers("+night");
        for (ActivityController<? extends Activity> controller : shown) {
            if (controller.get() == activity) {
                controller.configurationChange(config);
            }
        }
        run(0);
    }

    /**
     * Taps the view as a user does, then runs the main looper once: ButterKnife's click listeners take one click
     * per frame and re-enable themselves through the looper, so a click left unidled would mute the next ones.
     */
    public static void click(View view) {
        view.performClick();
        run(0);
    }

    /** Sends a request the way the app does (its base parameters, its ApiClient); answers {data, error code}. */
    public static String[] ask(Activity activity, String path, Object... keysAndValues) {
        ReaderParams params = new ReaderParams(activity);
        for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        String[] answer = new String[2];
        ApiClient.getInstance().sendRequest(activity, path, params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponse(String error) {
                answer[1] = error;
            }
        });
        waitFor(path, () -> answer[0] != null || answer[1] != null);
        return answer;
    }

    /** Idles the main looper for about the given seconds of wall time, so that the server's answers arrive. */
    public static void run(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.nanoTime() < end);
    }

    /**
     * Runs the main looper until the condition holds; fails after ANSWER_SECONDS. It runs the looper at least once,
     * as a tap needs (see click), even when the condition holds already.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(ANSWER_SECONDS);
        do {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            run(0);
        } while (!condition.getAsBoolean());
    }
}
