/*
 * Lists methods that a WebView exposes to page scripts once an implementation is registered with
 * addJavascriptInterface, and each takes one string from the page.
 */
package com.dalsato.story.network;

import android.webkit.JavascriptInterface;

/**
 * Js与Android交互的接口
 */

public interface JsBridge {
    @JavascriptInterface
    public void webview(String url);

    @JavascriptInterface
    public void gohome(String url);

    @JavascriptInterface
    public void gopubfeedback(String url);

    @JavascriptInterface
    public void mine(String url);

    @JavascriptInterface
    public void material(String url);

    @JavascriptInterface
    public void upPaid(String url);

    @JavascriptInterface
    public void login(String url);

    @JavascriptInterface
    public void copy(String url);

    @JavascriptInterface
    public void share(String url);

    @JavascriptInterface
    public void gotoPage(String url);
}
