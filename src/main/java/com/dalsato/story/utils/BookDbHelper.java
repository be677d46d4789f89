/*
 * Each call fetches the entity's Box from the BoxStore held by DalsatoApplication.instance, which
 * must be set before any method runs. Query results pass through find, which closes each Query
 * once read; findPurchaseToken closes its own. The methods cover books, comics, their chapters,
 * bookmarks, and stored payment orders and purchase tokens.
 */
package com.dalsato.story.utils;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.BookChapter_;
import com.dalsato.story.model.BookMarkBean;
import com.dalsato.story.model.BookMarkBean_;
import com.dalsato.story.model.Book_;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.model.ComicChapter_;
import com.dalsato.story.model.Comic_;
import com.dalsato.story.payment.GoogleOrder;
import com.dalsato.story.payment.PayPurchaseToken;
import com.dalsato.story.payment.PayPurchaseToken_;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

/**
 * Reads and writes the ObjectBox entities in the store the application opened. A get by id
 * returns null when the object is absent.
 */
public class BookDbHelper {

    /**
     * The box is looked up again on every call rather than kept in a field.
     */
    private static <T> Box<T> box(Class<T> entityClass) {
        return DalsatoApplication.instance.getBoxStore().boxFor(entityClass);
    }

    private static <T> List<T> find(QueryBuilder<T> builder) {
        // try-with-resources closes the query, freeing its native resources, even when find
        // throws.
        try (Query<T> query = builder.build()) {
            return query.find();
        }
    }

    /**
     * Inserts or replaces entity, which must be of entityClass.
     */
    @SuppressWarnings("unchecked")
    public static <T> void save(Object entity, Class<T> entityClass) {
        // The cast is unchecked, so the compiler cannot catch a mismatch between entity and
        // entityClass. ObjectBox inserts an object whose id is 0 and replaces the one stored under
        // any other id.
        box(entityClass).put((T) entity);
    }

    public static Book getBook(long bookId) {
        return box(Book.class).get(bookId);
    }

    public static List<Book> getCollectedBooks() {
        // Only rows whose is_collect equals 1 count as collected.
        return find(box(Book.class).query().equal(Book_.is_collect, 1));
    }

    public static Comic getComicById(long comicId) {
        return box(Comic.class).get(comicId);
    }

    public static List<Comic> getAllComics() {
        // Loads every stored comic into memory at once.
        return box(Comic.class).getAll();
    }

    public static List<Comic> getCollectedComics() {
        return find(box(Comic.class).query().equal(Comic_.is_collect, 1));
    }

    public static BookChapter getBookChapter(long chapterId) {
        return box(BookChapter.class).get(chapterId);
    }

    /**
     * In reading order.
     */
    public static List<BookChapter> getBookChapters(long bookId) {
        // Returns an empty list when the book has no chapters; display_order sorts ascending.
        return find(box(BookChapter.class).query().equal(BookChapter_.book_id, bookId).order(BookChapter_.display_order));
    }

    public static ComicChapter getComicChapter(long chapterId) {
        return box(ComicChapter.class).get(chapterId);
    }

    /**
     * In reading order.
     */
    public static List<ComicChapter> getComicChapters(long comicId) {
        return find(box(ComicChapter.class).query().equal(ComicChapter_.comic_id, comicId).order(ComicChapter_.display_order));
    }

    public static BookMarkBean getBookMark(long markId) {
        return box(BookMarkBean.class).get(markId);
    }

    public static List<BookMarkBean> getBookmarksByChapter(long chapterId) {
        return find(box(BookMarkBean.class).query().equal(BookMarkBean_.chapter_id, chapterId));
    }

    /**
     * Stores a new bookmark and returns the id the store gave it.
     */
    public static long createMarkId(BookMarkBean bookmark) {
        // For a bookmark with id 0, put assigns a new id and returns it; for one that already has
        // an id, the stored bookmark is replaced and that id is returned.
        return box(BookMarkBean.class).put(bookmark);
    }

    public static void deleteBookmark(long markId) {
        box(BookMarkBean.class).remove(markId);
    }

    public static List<GoogleOrder> getGoogleOrders() {
        return box(GoogleOrder.class).getAll();
    }

    public static void deleteGoogleOrder(long orderId) {
        box(GoogleOrder.class).remove(orderId);
    }

    public static List<PayPurchaseToken> getPurchaseTokens() {
        return box(PayPurchaseToken.class).getAll();
    }

    public static PayPurchaseToken findPurchaseToken(String purchaseToken) {
        // An exact, case-sensitive match; findFirst gives null when nothing matches and one of the
        // rows when several do.
        try (Query<PayPurchaseToken> query = box(PayPurchaseToken.class).query()
                .equal(PayPurchaseToken_.purchaseToken, purchaseToken, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            return query.findFirst();
        }
    }
}
