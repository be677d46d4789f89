/*
 * Robolectric test that opens a set of screens one at a time, each with the extras it reads, and
 * checks that none finishes itself and that each puts views into its content frame. The shared
 * test server starts first so requests sent during setup get answers. For each screen, open builds
 * it through the full lifecycle, idles the main looper for about a second for replies, and then
 * asserts.
 */
package com.dalsato.story;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalsato.story.model.Book;
import com.dalsato.story.model.Comic;
import com.dalsato.story.ui.activity.DalsatoAboutUsActivity;
import com.dalsato.story.ui.activity.DalsatoBackupActivity;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookCatalogMarkActivity;
import com.dalsato.story.ui.activity.DalsatoBookEndRecommendActivity;
import com.dalsato.story.ui.activity.DalsatoComicCatalogActivity;
import com.dalsato.story.ui.activity.DalsatoComicDownActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicLookActivity;
import com.dalsato.story.ui.activity.DalsatoCommentActivity;
import com.dalsato.story.ui.activity.DalsatoCommentInfoActivity;
import com.dalsato.story.ui.activity.DalsatoDarkModeActivity;
import com.dalsato.story.ui.activity.DalsatoFeedBackPostActivity;
import com.dalsato.story.ui.activity.DalsatoLookBigImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Each activity written for the first commit's starters opens with the extras those starters put. */
@RunWith(AppTestRunner.class)
public class ActivitiesTest {

    @Test
    public void eachActivityOpensWithItsStartersExtras() {
        // Must run before the first open so that requests sent while screens set up find a server
        // listening.
        AppDriver.server();
        Book book = new Book();
        // 1001 matches the current_id given to the comment screen and 2001 matches the comic_id of
        // the comic info screen, so these screens all point at one book and one comic.
        book.book_id = 1001;
        book.name = "The Lighthouse at Gull's End";
        Comic comic = new Comic();
        comic.comic_id = 2001;
        comic.name = "Pocket Dragon";
        open(DalsatoBaseOptionActivity.class, new Intent().putExtra("OPTION", 8).putExtra("productType", 1)
                .putExtra("recommend_id", "1").putExtra("recommend_name", "Picks"));
        open(DalsatoBookCatalogMarkActivity.class, new Intent().putExtra("book", book));
        open(DalsatoBookEndRecommendActivity.class, new Intent().putExtra("book", book));
        open(DalsatoCommentActivity.class, new Intent().putExtra("productType", 1).putExtra("current_id", 1001L));
        open(DalsatoCommentInfoActivity.class, new Intent().putExtra("productType", 1).putExtra("comment_id", "1"));
        open(DalsatoComicInfoActivity.class, new Intent().putExtra("comic_id", 2001L));
        open(DalsatoComicLookActivity.class, new Intent().putExtra("baseComic", comic));
        open(DalsatoComicCatalogActivity.class, new Intent().putExtra("baseComic", comic));
        open(DalsatoComicDownActivity.class, new Intent().putExtra("baseComic", comic));
        open(DalsatoFeedBackPostActivity.class, new Intent());
        open(DalsatoLookBigImageActivity.class, new Intent().putExtra("position", 0)
                .putStringArrayListExtra("snsShowPictures", new ArrayList<>(Arrays.asList("x.png"))));
        open(DalsatoDarkModeActivity.class, new Intent());
        open(DalsatoAboutUsActivity.class, new Intent());
        open(DalsatoBackupActivity.class, new Intent());
    }

    private static void open(Class<? extends Activity> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup drives create, start, postCreate, resume and visible, so an exception in any of
        // these steps fails the test here, named by the stack trace.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles the main looper for about a second so that server replies and posted work run
        // before the checks.
        AppDriver.run(1);
        // Catches a screen that calls finish during setup or when handling replies, for example on
        // extras it cannot read.
        assertFalse(type.getSimpleName() + " closed", activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content is the frame that setContentView fills, so zero children means no
        // layout was set.
        assertTrue(type.getSimpleName() + " shows nothing", content.getChildCount() > 0);
    }
}
