/*
 * Carries a recommended book between Android components as a Parcelable. It adds cover, view, tag
 * and chapter-range fields to the fields it inherits from Book. The Parcel constructor reads
 * values in exactly the order writeToParcel writes them, first this class's own fields, then the
 * inherited ones. The two nested tag types carry the tag lists and follow the same read-and-write
 * pattern themselves.
 */
package com.dalsato.story.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Because it extends Book, a parcel holds both this class's fields and the inherited ones. Any
 * field added to either class has to be written and read at the same position in both methods.
 */
public class BookRecommendPopBean extends Book implements Parcelable {

    /**
     * author_note : 优秀心得
     * author_type : ai翻译
     * total_views : 66498
     * tag : [{"tag_id":"31","tab":"女频","color":"#b360f1"},{"tag_id":"35","tab":"日经","color":"#b360f1"},{"tag_id":"158","tab":"科幻","color":"#b360f1"},{"tag_id":"58","tab":"脑洞","color":"#b360f1"},{"tag_id":"2","tab":"现实","color":"#c6474c"}]
     * book_tags : [{"tag_id":"16","tab":"爱情"},{"tag_id":"28","tab":"都市"},{"tag_id":"51","tab":"综漫"},{"tag_id":"93","tab":"系统"},{"tag_id":"94","tab":"穿越"},{"tag_id":"95","tab":"悬疑"},{"tag_id":"96","tab":"生子"},{"tag_id":"97","tab":"直男"},{"tag_id":"98","tab":"异能"},{"tag_id":"99","tab":"病娇"},{"tag_id":"100","tab":"排球少年"},{"tag_id":"101","tab":"夹冰烂片"},{"tag_id":"165","tab":"强强"},{"tag_id":"166","tab":"都市日常"},{"tag_id":"171","tab":"美食"},{"tag_id":"275","tab":"日本"}]
     * finished : 日更
     * is_finished : 0
     * last_chapter_id : 123
     * first_chapter_id : 23
     * hot_num : 6.65萬
     * book_id : 0
     * is_collect : 0
     * allPercent : 0
     * total_chapter : 0
     * update_time : 1583409076
     * is_update : 0
     * from_test_bit : 0
     * current_chapter_id : 0
     * chapter_id : 0
     * current_chapter_id_hasData : 0
     * current_chapter_text :
     * current_listen_chapter_id : 0
     * is_read : 0
     * current_chapter_displayOrder : 1
     * current_chapter_listen_displayOrder : 1
     * Chapter_text :
     * speed :
     * isRecommend : false
     */
    public String vertical_cover;

    public int total_views;
    /**
     * Each tag entry has an id, label and color, while book_tags entries have no color. Each list
     * is rebuilt through its element type's CREATOR.
     */
    public List<BookRecommendPopTagInfo> tag;
    public List<BookRecommendPopBookTagInfo> book_tags;
    public String finished;
    public int is_finished;
    public int last_chapter_id;
    public int first_chapter_id;
    /**
     * Held as a string because the sample value above is a display text with a unit, not a number.
     */
    public String hot_num;

 /**
  * Android rebuilds the object from a Parcel through this static CREATOR. createFromParcel
  * delegates to the protected constructor.
  */
 public static final Creator<BookRecommendPopBean> CREATOR = new Creator<BookRecommendPopBean>() {
  @Override
  public BookRecommendPopBean createFromParcel(Parcel in) {
   return new BookRecommendPopBean(in);
  }

  @Override
  public BookRecommendPopBean[] newArray(int size) {
   return new BookRecommendPopBean[size];
  }
 };

 /**
  * Must read in the same order and with the same types as writeToParcel. One mismatch shifts every
  * later value, for example reading a long where an int was written.
  */
 protected BookRecommendPopBean(Parcel in) {
  vertical_cover = in.readString();
  total_views = in.readInt();
  // writeTypedList writes a -1 count for a null list, and createTypedArrayList then returns null.
  // A null tag list therefore comes back as null, not as an empty list.
  tag = in.createTypedArrayList(BookRecommendPopTagInfo.CREATOR);
  book_tags = in.createTypedArrayList(BookRecommendPopBookTagInfo.CREATOR);
  finished = in.readString();
  is_finished = in.readInt();
  last_chapter_id = in.readInt();
  first_chapter_id = in.readInt();
  hot_num = in.readString();
  // The fields from book_id onward are inherited from Book.
  book_id = in.readLong();
  name = in.readString();
  is_collect = in.readInt();
  cover = in.readString();
  author = in.readString();
  allPercent = in.readString();
  total_chapter = in.readInt();
  update_time = in.readLong();
  is_update = in.readInt();
  from_test_bit = in.readInt();
  current_chapter_id = in.readLong();
  chapter_id = in.readLong();
  current_chapter_id_hasData = in.readLong();
  current_chapter_text = in.readString();
  current_listen_chapter_id = in.readLong();
  is_read = in.readInt();
  current_chapter_displayOrder = in.readInt();
  current_chapter_listen_displayOrder = in.readInt();
  Chapter_text = in.readString();
  description = in.readString();
  language = in.readString();
  speed = in.readString();
  // The boolean is stored as one byte. It is written as 1 or 0, and any nonzero byte reads as
  // true.
  isRecommend = in.readByte() != 0;
  author_id = in.readLong();
  author_name = in.readString();
  author_avatar = in.readString();
  author_note = in.readString();
  author_type = in.readString();
  isLocal = in.readByte() != 0;
  // mark_id is the last value in the parcel. A new field should be appended after it in both this
  // constructor and writeToParcel.
  mark_id = in.readLong();
 }

 @Override
 public void writeToParcel(Parcel dest, int flags) {
  dest.writeString(vertical_cover);
  dest.writeInt(total_views);
  dest.writeTypedList(tag);
  dest.writeTypedList(book_tags);
  dest.writeString(finished);
  dest.writeInt(is_finished);
  dest.writeInt(last_chapter_id);
  dest.writeInt(first_chapter_id);
  dest.writeString(hot_num);
  dest.writeLong(book_id);
  dest.writeString(name);
  dest.writeInt(is_collect);
  dest.writeString(cover);
  dest.writeString(author);
  dest.writeString(allPercent);
  dest.writeInt(total_chapter);
  dest.writeLong(update_time);
  dest.writeInt(is_update);
  dest.writeInt(from_test_bit);
  dest.writeLong(current_chapter_id);
  dest.writeLong(chapter_id);
  dest.writeLong(current_chapter_id_hasData);
  dest.writeString(current_chapter_text);
  dest.writeLong(current_listen_chapter_id);
  dest.writeInt(is_read);
  dest.writeInt(current_chapter_displayOrder);
  dest.writeInt(current_chapter_listen_displayOrder);
  dest.writeString(Chapter_text);
  dest.writeString(description);
  dest.writeString(language);
  dest.writeString(speed);
  // Pairs with the byte read that turns it back into isRecommend.
  dest.writeByte((byte) (isRecommend ? 1 : 0));
  dest.writeLong(author_id);
  dest.writeString(author_name);
  dest.writeString(author_avatar);
  dest.writeString(author_note);
  dest.writeString(author_type);
  dest.writeByte((byte) (isLocal ? 1 : 0));
  dest.writeLong(mark_id);
 }

 @Override
 public int describeContents() {
  // Returning 0 declares that the parcel holds no file descriptors.
  return 0;
 }

 /**
  * A tag entry that carries a color string along with its id and label.
  */
 public static class BookRecommendPopTagInfo implements Parcelable {
  /**
   * tag_id : 31
   * tab : 女频
   * color : #b360f1
   */

  public String tag_id;
  public String tab;
  public String color;

  public static final Creator<BookRecommendPopTagInfo> CREATOR = new Creator<BookRecommendPopTagInfo>() {
   @Override
   public BookRecommendPopTagInfo createFromParcel(Parcel in) {
    return new BookRecommendPopTagInfo(in);
   }

   @Override
   public BookRecommendPopTagInfo[] newArray(int size) {
    return new BookRecommendPopTagInfo[size];
   }
  };

  /**
   * Reads the three strings in the same order writeToParcel writes them: tag_id, tab, color.
   */
  protected BookRecommendPopTagInfo(Parcel in) {
   tag_id = in.readString();
   tab = in.readString();
   color = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
   dest.writeString(tag_id);
   dest.writeString(tab);
   dest.writeString(color);
  }

  @Override
  public int describeContents() {
   return 0;
  }
 }

 /**
  * A book tag entry that has only an id and a label, with no color.
  */
 public static class BookRecommendPopBookTagInfo implements Parcelable {
  /**
   * tag_id : 16
   * tab : 爱情
   */

  public String tag_id;
  public String tab;

  public static final Creator<BookRecommendPopBookTagInfo> CREATOR = new Creator<BookRecommendPopBookTagInfo>() {
   @Override
   public BookRecommendPopBookTagInfo createFromParcel(Parcel in) {
    return new BookRecommendPopBookTagInfo(in);
   }

   @Override
   public BookRecommendPopBookTagInfo[] newArray(int size) {
    return new BookRecommendPopBookTagInfo[size];
   }
  };

  /**
   * Reads the two strings in the order writeToParcel writes them.
   */
  protected BookRecommendPopBookTagInfo(Parcel in) {
   tag_id = in.readString();
   tab = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
   dest.writeString(tag_id);
   dest.writeString(tab);
  }

  @Override
  public int describeContents() {
   return 0;
  }
 }
}
