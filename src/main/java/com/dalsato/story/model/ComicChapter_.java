/*
 * Describes the ComicChapter entity to ObjectBox: its name and entity id, its nineteen properties
 * with their ordinals and property ids, and which property is the id. It also says how to read the
 * id from an object and which factory builds cursors. ComicChapterCursor reads its property ids
 * from here, and this class in turn creates that cursor's Factory, so the store uses the two
 * together. Callers reach all of this through the EntityInfo getters, which return the static
 * fields below.
 */
package com.dalsato.story.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for the ComicChapter entity.
 */
public final class ComicChapter_ implements EntityInfo<ComicChapter> {

  // Constants for Java entity
  public static final String __DB_NAME = "ComicChapter";
  /**
   * Must agree with getEntityId, which returns the literal 5 rather than reading this field.
   */
  public static final int __ENTITY_ID = 5;
  public static final String __ENTITY_NAME = "ComicChapter";
  public static final Class<ComicChapter> __ENTITY_CLASS = ComicChapter.class;
  /**
   * One shared factory instance; the store calls it to get a ComicChapterCursor for a transaction.
   */
  public static final CursorFactory<ComicChapter> __CURSOR_FACTORY = new ComicChapterCursor.Factory();
  @io.objectbox.annotation.apihint.Internal
  static final ComicChapterIdGetter __ID_GETTER = new ComicChapterIdGetter();

  /**
   * Declared before the properties because each Property constructor takes __INSTANCE; moved below
   * them, it would still be null when they are built during class initialisation.
   */
  public final static ComicChapter_ __INSTANCE = new ComicChapter_();

  /**
   * Arguments are ordinal 0, property id 1, the Java type, the field name, an id flag of true and
   * the database name; no other property passes the id flag.
   */
  public final static Property<ComicChapter> chapter_id
          = new Property<>(__INSTANCE, 0, 1, long.class, "chapter_id", true, "chapter_id");

  /**
   * Every other property follows the same scheme: the ordinal equals its index in __ALL_PROPERTIES
   * and the property id is that index plus one, so comic_id is ordinal 1 and id 2.
   */
  public final static Property<ComicChapter> comic_id
          = new Property<>(__INSTANCE, 1, 2, long.class, "comic_id");

  public final static Property<ComicChapter> chapter_title
          = new Property<>(__INSTANCE, 2, 3, String.class, "chapter_title");

  public final static Property<ComicChapter> subtitle
          = new Property<>(__INSTANCE, 3, 4, String.class, "subtitle");

  public final static Property<ComicChapter> small_cover
          = new Property<>(__INSTANCE, 4, 5, String.class, "small_cover");

  public final static Property<ComicChapter> display_order
          = new Property<>(__INSTANCE, 5, 6, int.class, "display_order");

  public final static Property<ComicChapter> is_vip
          = new Property<>(__INSTANCE, 6, 7, int.class, "is_vip");

  public final static Property<ComicChapter> is_preview
          = new Property<>(__INSTANCE, 7, 8, int.class, "is_preview");

  public final static Property<ComicChapter> updated_at
          = new Property<>(__INSTANCE, 8, 9, String.class, "updated_at");

  public final static Property<ComicChapter> last_chapter
          = new Property<>(__INSTANCE, 9, 10, long.class, "last_chapter");

  public final static Property<ComicChapter> next_chapter
          = new Property<>(__INSTANCE, 10, 11, long.class, "next_chapter");

  public final static Property<ComicChapter> display_label
          = new Property<>(__INSTANCE, 11, 12, String.class, "display_label");

  public final static Property<ComicChapter> ComicChapterPath
          = new Property<>(__INSTANCE, 12, 13, String.class, "ComicChapterPath");

  public final static Property<ComicChapter> IsRead
          = new Property<>(__INSTANCE, 13, 14, boolean.class, "IsRead");

  public final static Property<ComicChapter> ImagesText
          = new Property<>(__INSTANCE, 14, 15, String.class, "ImagesText");

  public final static Property<ComicChapter> current_read_img_order
          = new Property<>(__INSTANCE, 15, 16, int.class, "current_read_img_order");

  public final static Property<ComicChapter> current_read_img_image_id
          = new Property<>(__INSTANCE, 16, 17, String.class, "current_read_img_image_id");

  public final static Property<ComicChapter> downStatus
          = new Property<>(__INSTANCE, 17, 18, int.class, "downStatus");

  public final static Property<ComicChapter> can_read
          = new Property<>(__INSTANCE, 18, 19, int.class, "can_read");

  /**
   * Order here must match the ordinals 0 to 18 given above; a new field needs an entry here, a
   * Property above and a slot in the cursor's put.
   */
  @SuppressWarnings("unchecked")
  public final static Property<ComicChapter>[] __ALL_PROPERTIES = new Property[]{
          chapter_id,
          comic_id,
          chapter_title,
          subtitle,
          small_cover,
          display_order,
          is_vip,
          is_preview,
          updated_at,
          last_chapter,
          next_chapter,
          display_label,
          ComicChapterPath,
          IsRead,
          ImagesText,
          current_read_img_order,
          current_read_img_image_id,
          downStatus,
          can_read
  };

  public final static Property<ComicChapter> __ID_PROPERTY = chapter_id;

  @Override
  public Class<ComicChapter> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<ComicChapter>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ComicChapter> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<ComicChapter> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<ComicChapter> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    // Hard-coded copy of __ENTITY_ID; changing one without the other leaves them disagreeing.
    return 5;
  }

  @Override
  public String getEntityName() {
    return "ComicChapter";
  }

  /**
   * Returns chapter_id as it stands, so an unsaved chapter reports whatever that field holds until
   * put writes the assigned id back.
   */
  static final class ComicChapterIdGetter implements IdGetter<ComicChapter> {
    @Override
    public long getId(ComicChapter object) {
      return object.chapter_id;
    }
  }
}
