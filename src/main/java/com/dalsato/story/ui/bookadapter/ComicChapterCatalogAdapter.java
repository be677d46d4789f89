/*
 * Lists a comic's chapters and tracks which one is current through the shared Comic object. The
 * constructor, updateTime and a tap all write its current chapter fields, and bindItem compares
 * each chapter with current_chapter_id to pick the title colour. A tap also redraws the list and
 * opens the comic reader with that Comic as the "baseComic" extra.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.ui.activity.DalsatoComicLookActivity;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.BookDbHelper;

import java.util.List;

/**
 * A comic's chapters: thumbnail, title, update date and a lock on preview chapters. The current
 * chapter is in the main colour, read ones in grey. A tap opens the comic reader at that chapter.
 */
public class ComicChapterCatalogAdapter extends BaseRecyclerAdapter<ComicChapter, ComicChapterCatalogAdapter.ViewHolder> {
    public Comic comic;
    /**
     * Order the host fragment shows the list in; the list itself is reversed by the fragment.
     */
    public boolean ascending;

    /**
     * Overwrites current_chapter_id on the Comic passed in, so the caller's object sees the change
     * too.
     */
    public ComicChapterCatalogAdapter(List<ComicChapter> chapters, Activity activity, Comic comic, long currentChapterId) {
        super(chapters, activity);
        this.comic = comic;
        comic.current_chapter_id = currentChapterId;
    }

    /**
     * The reader saved its progress at time: the chapter it saved becomes the current one.
     */
    public void updateTime(long time) {
        // Copies the current chapter and display order from the record stored under comic_id; when
        // no record is stored, the in-memory values stay as they were. The method does not redraw
        // the list, so rows keep their old colours until the next bind.
        Comic saved = BookDbHelper.getComicById(comic.comic_id);
        if (saved != null) {
            comic.current_chapter_id = saved.current_chapter_id;
            comic.current_display_order = saved.current_display_order;
        }
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_comic_chapter_catalog, true));
    }

    @Override
    public void bindItem(ViewHolder holder, ComicChapter chapter, int position) {
        ImageLoader.loadImage(context, chapter.small_cover, holder.cover);
        holder.title.setText(chapter.chapter_title);
        // Current takes precedence over read: a chapter that is both current and read gets the
        // main colour, and only read chapters that are not current turn grey.
        if (chapter.chapter_id == comic.current_chapter_id) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        } else if (chapter.IsRead) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.gray_a9));
        } else {
            holder.title.setTextColor(ThemeColors.getPrimaryTextColor(context));
        }
        holder.time.setText(chapter.updated_at);
        // Only is_preview equal to 1 shows the lock. Any other value hides it, which matters
        // because rows are reused.
        holder.lock.setVisibility(chapter.is_preview == 1 ? View.VISIBLE : View.GONE);
        holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
        holder.itemView.setOnClickListener(v -> openChapter(chapter));
    }

    private void openChapter(ComicChapter chapter) {
        comic.setCurrent_chapter_id(chapter.chapter_id);
        comic.setCurrent_display_order(chapter.display_order);
        // The current chapter is changed and the rows redrawn before the reader opens, so the
        // tapped chapter is already highlighted when the user returns.
        notifyDataSetChanged();
        Intent intent = new Intent(context, DalsatoComicLookActivity.class);
        intent.putExtra("baseComic", comic);
        context.startActivity(intent);
    }

    public static class ViewHolder extends BaseViewHolder {
        ImageView cover;
        TextView title;
        TextView time;
        ImageView lock;
        View line;

        public ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.item_comic_chapter_catalog_img);
            title = view.findViewById(R.id.item_comic_chapter_catalog_title);
            time = view.findViewById(R.id.item_comic_chapter_catalog_time);
            lock = view.findViewById(R.id.item_comic_chapter_catalog_lock);
            line = view.findViewById(R.id.public_list_line_id);
        }
    }
}
