/*
 * Handles a WebView download by opening its URL with an ACTION_VIEW intent, so another app deals
 * with the file.
 */
package com.dalsato.story.utils.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands downloads started in a web page to the browser.
 */
public class WebDownloadListener implements DownloadListener {

    private final Activity activity;

    public WebDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // When no app can view the URL, the exception is swallowed and the download is dropped
            // without notice.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
