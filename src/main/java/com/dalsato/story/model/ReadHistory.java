package com.dalsato.story.model;

import android.app.Activity;

import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.ApiPaths;

/**
 * 阅读记录: tells the server what was read. productType 1 is a book, 2 a comic.
 */
public class ReadHistory {

    /**
     * Adds the chapter to the user's reading history.
     */
    public static void addReadHistory(Activity activity, int productType, long bookId, long chapterId) {
        send(activity, productType == 2 ? ApiPaths.USER_ADD_COMIC_READ_LOG : ApiPaths.USER_ADD_READ_LOG,
                productType, bookId, chapterId);
    }

    /**
     * Counts the opening of the book or comic in the reading statistics.
     */
    public static void postReadLog(Activity activity, int productType, long bookId, long chapterId) {
        send(activity, productType == 2 ? ApiPaths.STAT_COMIC_UP_READ : ApiPaths.STAT_BOOK_UP_READ,
                productType, bookId, chapterId);
    }

    private static void send(Activity activity, String path, int productType, long bookId, long chapterId) {
        ReaderParams params = new ReaderParams(activity);
        params.put(productType == 2 ? "comic_id" : "book_id", bookId);
        params.put("chapter_id", chapterId);
        ApiClient.getInstance().sendRequest(activity, path, params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }
}
