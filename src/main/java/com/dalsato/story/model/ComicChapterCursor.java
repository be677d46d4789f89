/*
 * Writes ComicChapter objects into the ObjectBox store through a native cursor handle. Static
 * fields cache each property's numeric id from ComicChapter_, so put can tag each value without a
 * lookup. put splits the entity's fields across four collect calls in a fixed order. The first
 * call carries PUT_FLAG_FIRST to open the record. The last passes flag 2 with the object's id to
 * finish it, and returns the id the store settled on, which is then written back to chapter_id.
 * The nested Factory is what ComicChapter_ hands out so the store can build a cursor for a
 * transaction.
 */
package com.dalsato.story.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the ComicChapter entity.
 */
@SuppressWarnings("unused")
public final class ComicChapterCursor extends Cursor<ComicChapter> {
  /**
   * Reads chapter_id, the same field that put writes the assigned id back into.
   */
  private static final ComicChapter_.ComicChapterIdGetter ID_GETTER = ComicChapter_.__ID_GETTER;

  /**
   * These are property ids, not ordinals: comic_id is declared with id 2 in ComicChapter_, so this
   * field holds 2.
   */
  private static final int __ID_comic_id = ComicChapter_.comic_id.id;
  private static final int __ID_chapter_title = ComicChapter_.chapter_title.id;
  private static final int __ID_subtitle = ComicChapter_.subtitle.id;
  private static final int __ID_small_cover = ComicChapter_.small_cover.id;
  private static final int __ID_display_order = ComicChapter_.display_order.id;
  private static final int __ID_is_vip = ComicChapter_.is_vip.id;
  private static final int __ID_is_preview = ComicChapter_.is_preview.id;
  private static final int __ID_updated_at = ComicChapter_.updated_at.id;
  private static final int __ID_last_chapter = ComicChapter_.last_chapter.id;
  private static final int __ID_next_chapter = ComicChapter_.next_chapter.id;
  private static final int __ID_display_label = ComicChapter_.display_label.id;
  private static final int __ID_ComicChapterPath = ComicChapter_.ComicChapterPath.id;
  private static final int __ID_IsRead = ComicChapter_.IsRead.id;
  private static final int __ID_ImagesText = ComicChapter_.ImagesText.id;
  private static final int __ID_current_read_img_order = ComicChapter_.current_read_img_order.id;
  private static final int __ID_current_read_img_image_id = ComicChapter_.current_read_img_image_id.id;
  private static final int __ID_downStatus = ComicChapter_.downStatus.id;
  private static final int __ID_can_read = ComicChapter_.can_read.id;

  public ComicChapterCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ComicChapter_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(ComicChapter entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(ComicChapter entity) {
    String chapter_title = entity.chapter_title;
    // A null string is sent with property id 0 instead of its real id, so the collect call skips
    // that slot and leaves the property unwritten.
    int __id2 = chapter_title != null ? __ID_chapter_title : 0;
    String subtitle = entity.subtitle;
    int __id3 = subtitle != null ? __ID_subtitle : 0;
    String small_cover = entity.small_cover;
    int __id4 = small_cover != null ? __ID_small_cover : 0;
    String updated_at = entity.updated_at;
    int __id9 = updated_at != null ? __ID_updated_at : 0;
    // Opens the record and must stay the first collect call; it carries four of the eight string
    // properties.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id2, chapter_title, __id3, subtitle, __id4, small_cover, __id9, updated_at);
    String display_label = entity.display_label;
    int __id11 = display_label != null ? __ID_display_label : 0;
    String ComicChapterPath = entity.ComicChapterPath;
    int __id12 = ComicChapterPath != null ? __ID_ComicChapterPath : 0;
    String ImagesText = entity.ImagesText;
    int __id14 = ImagesText != null ? __ID_ImagesText : 0;
    String current_read_img_image_id = entity.current_read_img_image_id;
    int __id17 = current_read_img_image_id != null ? __ID_current_read_img_image_id : 0;
    // Sends the remaining four strings; flags 0 marks a middle chunk that neither opens nor closes
    // the record.
    collect400000(cursor, 0, 0,
            __id11, display_label, __id12, ComicChapterPath, __id14, ImagesText, __id17, current_read_img_image_id);
    // Uses only the three long slots (comic_id, last_chapter, next_chapter) and the three int
    // slots; the string, byte-array, float and double slots get id 0 and are ignored.
    collect313311(cursor, 0, 0, 
            0, null, 0, null, 0, null, 0, null, 
            __ID_comic_id, entity.comic_id, 
            __ID_last_chapter, entity.last_chapter,
            __ID_next_chapter, entity.next_chapter,
            __ID_display_order, entity.display_order,
            __ID_is_vip, entity.is_vip,
            __ID_is_preview, entity.is_preview,
            0, 0, 0, 0);
    // Flag 2 closes the record, keyed by the current chapter_id, and the boolean IsRead goes into
    // an int slot as 1 or 0. A chapter whose chapter_id is 0 comes back with a newly assigned id.
    long __assignedId = collect004000(cursor, entity.chapter_id, 2,
            __ID_current_read_img_order, entity.current_read_img_order,
            __ID_downStatus, entity.downStatus,
            __ID_can_read, entity.can_read,
            __ID_IsRead, entity.IsRead ? 1 : 0);
    // Writing the id back ties the object to its record, so a later put updates that record
    // instead of inserting another.
    entity.chapter_id = __assignedId;
    return __assignedId;
  }

  static final class Factory implements CursorFactory<ComicChapter> {
    @Override
    public Cursor<ComicChapter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ComicChapterCursor(tx, cursor, boxStore);
    }
  }
}
