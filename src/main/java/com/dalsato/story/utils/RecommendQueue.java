/*
 * Keeps one static recommendation queue for the whole app, plus a cursor (currentBookId) on the
 * book last handed out; the list itself is assigned outside this class. markRecommendedBooks drops
 * books the shelf database shows as collected (is_collect == 1) and flags the rest as recommended.
 * nextBook moves the cursor round the queue in a circle and removes books that became collected
 * since. removeBook deletes by id, and postTestBitEvent reports an event to the server without
 * handling the reply.
 */
package com.dalsato.story.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dalsato.story.model.Book;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;

import java.util.ArrayList;
import java.util.List;

public class RecommendQueue {

    /**
     * Zero or less means nothing has been handed out yet, so nextBook starts at index 0.
     */
    public static long currentBookId;

    public static List<Book> bookQueue;

    /**
     * Books missing from the database count as not collected. The filtered list is copied back
     * with clear/addAll, so holders of the bookQueue reference see the change.
     */
    public static void markRecommendedBooks() {
        if (bookQueue != null && !bookQueue.isEmpty()) {
            List<Book> list = new ArrayList<>();

            for (int i = 0; i < bookQueue.size(); ++i) {
                Book book = bookQueue.get(i);
                Book b = BookDbHelper.getBook(book.book_id);
                if (b == null || b.is_collect != 1) {
                    book.isRecommend = true;
                    book.setFrom_test_bit(1);
                    list.add(book);
                }
            }

            bookQueue.clear();
            bookQueue.addAll(list);
        }
    }

    public static void removeBook(long book_id) {
        if (bookQueue != null && !bookQueue.isEmpty()) {
            // Returns right after the first removal, so the for-each loop never goes on over a
            // changed list. Only the first book with that id is removed.
            for (Book book : bookQueue) {
                if (book.book_id == book_id) {
                    bookQueue.remove(book);
                    return;
                }
            }
        }
    }

    /**
     * Example: with [A,B,C] and the cursor on B, it gives C; with the cursor on C, it wraps to A.
     * Each collected book found is removed before the recursive retry, so the recursion ends by
     * the time the queue is empty, and then gives null.
     */
    public static Book nextBook() {
        if (bookQueue == null || bookQueue.isEmpty()) {
            return null;
        }
        if (currentBookId <= 0) {
            currentBookId = bookQueue.get(0).book_id;
            Book b = bookQueue.get(0);
            Book shelf_book = BookDbHelper.getBook(b.book_id);
            if (shelf_book != null && shelf_book.is_collect == 1) {
                //已收藏，从队列移除
                bookQueue.remove(b);
                return nextBook();
            }
            return bookQueue.get(0);
        }
        int idx = -1;
        // Linear scan for the cursor's current position.
        for (int i = 0; i < bookQueue.size(); ++i) {
            Book b = bookQueue.get(i);
            if (b.book_id == currentBookId) {
                idx = i;
                break;
            }
        }
        if (idx >= 0) {
            int nextIdx = idx + 1;
            if (nextIdx >= bookQueue.size()) {
                currentBookId = bookQueue.get(0).book_id;
                Book b = bookQueue.get(0);
                Book shelf_book = BookDbHelper.getBook(b.book_id);
                if (shelf_book != null && shelf_book.is_collect == 1) {
                    //已收藏，从队列移除
                    bookQueue.remove(b);
                    return nextBook();
                }
                return bookQueue.get(0);
            }
            currentBookId = bookQueue.get(nextIdx).book_id;
            Book b = bookQueue.get(nextIdx);
            Book shelf_book = BookDbHelper.getBook(b.book_id);
            if (shelf_book != null && shelf_book.is_collect == 1) {
                //已收藏，从队列移除
                bookQueue.remove(b);
                // The cursor goes back to the previous book, so the recursive call continues
                // with the book after the removed one.
                currentBookId = bookQueue.get(idx).book_id;
                return nextBook();
            }
            return bookQueue.get(nextIdx);
        } else {
            currentBookId = bookQueue.get(0).book_id;
            Book b = bookQueue.get(0);
            Book shelf_book = BookDbHelper.getBook(b.book_id);
            if (shelf_book != null && shelf_book.is_collect == 1) {
                //已收藏，从队列移除
                bookQueue.remove(b);
                return nextBook();
            }
            return bookQueue.get(0);
        }
    }


    /**
     * Each optional field is sent only when non-empty. Both the success and the error callback
     * ignore the reply, so the caller gets no result.
     */
    public static void postTestBitEvent(FragmentActivity act, String type, String bookId, String chapterId, String goodId, String price) {
        ReaderParams params = new ReaderParams(act);
        if (!TextUtils.isEmpty(bookId)) {
            params.put("book_id", bookId);
        }
        if (!TextUtils.isEmpty(chapterId)) {
            params.put("chapter_id", chapterId);
        }
        if (!TextUtils.isEmpty(goodId)) {
            params.put("goods_id", goodId);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }
        ApiClient.getInstance().sendRequest(act, "/user/test-bit-event", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String result) {

            }

            @Override
            public void onErrorResponse(String result) {

            }
        });
    }
}
