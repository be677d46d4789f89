/*
 * Supplies comic rows to the download manager page. loadItems keeps the stored comics with at
 * least one downloaded chapter; bindRow shows cover, name and a downloaded/total count; open
 * starts the comic viewer; delete undoes the downloads.
 */
package com.dalsato.story.ui.fragment;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.ui.activity.DalsatoComicLookActivity;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Download manager page of comics: one row per comic with downloaded chapters (down_chapters).
 * The page itself is DownMangerBookFragment's; only the items differ.
 */
public class DownMangerComicFragment extends DownMangerBookFragment {

    @Override
    protected List<?> loadItems() {
        List<Comic> comics = new ArrayList<>();
        for (Comic comic : BookDbHelper.getAllComics()) {
            // Comics whose down_chapters is 0 or less are left out, so a comic reset by delete
            // drops off the list on the next load.
            if (comic.down_chapters > 0) {
                comics.add(comic);
            }
        }
        return comics;
    }

    @Override
    protected void bindRow(Object item, ImageView cover, TextView title, TextView desc) {
        Comic comic = (Comic) item;
        ImageLoader.loadImage(activity, comic.vertical_cover, cover);
        title.setText(comic.name);
        // E.g. 5 of 40 chapters downloaded reads 5/40.
        desc.setText(comic.down_chapters + "/" + comic.total_chapter);
    }

    @Override
    protected void open(Object item) {
        startActivity(new Intent(activity, DalsatoComicLookActivity.class).putExtra("baseComic", (Comic) item));
    }

    /**
     * Removes the stored image lists of the downloaded chapters and resets the comic's count.
     */
    @Override
    protected void delete(Object item) {
        Comic comic = (Comic) item;
        for (ComicChapter chapter : BookDbHelper.getComicChapters(comic.comic_id)) {
            // Only chapters marked downloaded (downStatus 1) have a file to remove; each is
            // unmarked and saved so its record matches the disk.
            if (chapter.downStatus == 1) {
                new File(FileUtils.getEbookDir() + "/comic/down/" + chapter.ComicChapterPath + ".bw").delete();
                chapter.downStatus = 0;
                chapter.ComicChapterPath = null;
                BookDbHelper.save(chapter, ComicChapter.class);
            }
        }
        // Setting the count to 0 is what hides the comic once the page reloads.
        comic.down_chapters = 0;
        BookDbHelper.save(comic, Comic.class);
    }
}
