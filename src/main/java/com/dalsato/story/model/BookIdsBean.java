/*
 * A Parcelable holding a book id, an optional cover string and a public height. Equality and
 * hashing use only the id, so set and map lookups treat two beans with the same book_id as one
 * book, whatever their cover or height.
 */
package com.dalsato.story.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BookIdsBean implements Parcelable {

    private long book_id;

    private String cover;
    /**
     * Not written to the parcel, so a bean rebuilt from a Parcel has height 0.
     */
    public int height;

    public BookIdsBean(long book_id) {
        this.book_id = book_id;
    }

    public BookIdsBean(long book_id, String cover) {
        this.book_id = book_id;
        this.cover = cover;
    }

    /**
     * Reads in the same order that writeToParcel writes, a long then a string; changing one order
     * without the other corrupts both fields.
     */
    protected BookIdsBean(Parcel in) {
        book_id = in.readLong();
        cover = in.readString();
    }

    public static final Creator<BookIdsBean> CREATOR = new Creator<BookIdsBean>() {
        @Override
        public BookIdsBean createFromParcel(Parcel in) {
            return new BookIdsBean(in);
        }

        @Override
        public BookIdsBean[] newArray(int size) {
            return new BookIdsBean[size];
        }
    };

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(book_id);
        dest.writeString(cover);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also admits subclasses, which are then compared by book_id alone.
        if (!(o instanceof BookIdsBean)) return false;
        BookIdsBean that = (BookIdsBean) o;
        return getBook_id() == that.getBook_id();
    }

    @Override
    public int hashCode() {
        // 与 equals 保持一致，只按 book_id 计算
        return Objects.hash(getBook_id());
    }
}
