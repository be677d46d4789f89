package com.dalsato.story;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RadioButton;

import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The start command (README): does the host's part of starting the app as Android would. It starts the
 * stand-in server, sends the launcher intent to SplashActivity (the application is the manifest's
 * DalsatoApplication), runs the main looper, starts each activity the app asks for until
 * DalsatoMainActivity shows, taps its four tabs, and saves a PNG of each screen under target/screens/.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final File SCREENS = new File("screens");

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(8787);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.dalsato.story", SplashActivity.class.getName());
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            save(screen, "1-splash");
            screen = followUntil(DalsatoMainActivity.class, 30);
            save(screen, "2-main");
            int[] tabs = {R.id.activity_main_Bookshelf, R.id.activity_main_Bookstore,
                    R.id.activity_main_taskCenter, R.id.activity_main_mine};
            String[] names = {"3-shelf", "4-discover", "5-welfare", "6-me"};
            for (int i = 0; i < tabs.length; i++) {
                ((RadioButton) screen.findViewById(tabs[i])).performClick();
                run(3);
                save(screen, names[i]);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper (and lets the network threads answer) and starts each activity the app starts. */
    static Activity followUntil(Class<? extends Activity> target, int seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (System.nanoTime() < end) {
            run(0);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("screen: " + type.getSimpleName());
                if (type == target) {
                    run(3);
                    return started;
                }
            }
        }
        throw new AssertionError(target.getSimpleName() + " did not show within " + seconds + " s");
    }

    /** Idles the main looper for about the given seconds of wall time, so that server answers arrive. */
    static void run(int seconds) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            SystemClock.sleep(0);
            Thread.sleep(20);
        } while (System.nanoTime() < end);
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screens/" + name + ".png");
    }
}
