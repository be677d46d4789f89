/*
 * Callbacks the base dialog and list fragment drive: layout, setup, loading, sharing, results.
 */
package com.dalsato.story.base;

public interface BaseView {

    int getLayoutId();

    void initView();

    void loadData();

    void share();

    void onError2(String error);

    void onResponse2(String result);
}
