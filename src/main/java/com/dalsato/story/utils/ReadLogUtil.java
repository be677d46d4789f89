package com.dalsato.story.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.dalsato.story.model.ShareBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.dialog.ShareDialogFragment;

/**
 * Opens the share dialog: fetches the share text and link (/novel/share-novel for a book,
 * /user/app-share for the app) and shows ShareDialogFragment with them. The activity must be a
 * FragmentActivity.
 */
public class ReadLogUtil {
    private final Activity activity;
    private int type;
    private long bookId;
    private long chapterId;

    /**
     * source names the entry point; callers log it with their share_dialog_show event.
     */
    public ReadLogUtil(Activity activity, String source) {
        this.activity = activity;
    }

    public ReadLogUtil setType(int type) {
        this.type = type;
        return this;
    }

    public ReadLogUtil setBookId(long bookId) {
        this.bookId = bookId;
        return this;
    }

    /** Shares the book set by setBookId. */
    public void send() {
        ReaderParams params = new ReaderParams(activity);
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("type", type);
        request("/novel/share-novel", params);
    }

    /** Shares the app. */
    public void show() {
        request("/user/app-share", new ReaderParams(activity));
    }

    /** Shares a book from the reader, at the chapter being read. */
    public static void logReadAction(Activity activity, long bookId, long chapterId, int type, String source) {
        ReadLogUtil readLogUtil = new ReadLogUtil(activity, source).setType(type).setBookId(bookId);
        readLogUtil.chapterId = chapterId;
        readLogUtil.send();
    }

    private void request(String path, ReaderParams params) {
        ApiClient.getInstance().sendRequest(activity, path, params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                ShareBean shareBean = ApiClient.getGson().fromJson(response, ShareBean.class);
                FragmentActivity host = (FragmentActivity) activity;
                if (shareBean != null && !host.isFinishing()) {
                    new ShareDialogFragment(host, shareBean, bookId, type, shareBean.title)
                            .show2(host.getSupportFragmentManager(), "ShareDialogFragment");
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }
}
