package com.dalsato.story;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;

import com.dalsato.story.ui.activity.DalsatoFirstStartActivity;
import com.dalsato.story.ui.activity.DalsatoLoginActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in server, sends the launcher intent to SplashActivity (the
 * application is the manifest's DalsatoApplication), runs the main looper and starts each activity the app asks
 * for until DalsatoMainActivity shows, taps its four tabs, and saves a PNG of each screen under target/screens/.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final File SCREENS = new File("screens");

    @Test
    public void start() throws Exception {
        save(AppDriver.launch(), "1-splash");
        Activity first = AppDriver.followUntil(DalsatoFirstStartActivity.class);
        save(first, "2-first-start");
        AppDriver.click(first.findViewById(R.id.activity_home_viewpager_next));
        Activity login = AppDriver.followUntil(DalsatoLoginActivity.class);
        save(login, "3-login");
        AppDriver.click(login.findViewById(R.id.public_close));
        Activity main = AppDriver.followUntil(DalsatoMainActivity.class);
        save(main, "4-main");
        int[] tabs = {R.id.activity_main_Bookshelf, R.id.activity_main_Bookstore,
                R.id.activity_main_taskCenter, R.id.activity_main_mine};
        String[] names = {"5-shelf", "6-discover", "7-welfare", "8-me"};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            AppDriver.run(3);
            save(main, names[i]);
        }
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
