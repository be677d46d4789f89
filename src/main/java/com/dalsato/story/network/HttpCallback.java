/*
 * Receives NetworkClient results: either the failed request with its exception, or the response
 * body as text.
 */
package com.dalsato.story.network;

import okhttp3.Request;

public abstract class HttpCallback<T>  {

    public abstract void onFailure(Request request, Exception e);
    public abstract void onResponse(String jsonStr);

}
