/*
 * Shows the category screen for a content type taken from the launch intent and asks the server
 * for that type's category list. loadData sends contentType, so it depends on initView having read
 * the "content_type" extra first. The response handler does nothing with the reply.
 */
package com.dalsato.story.ui.activity;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.network.ApiClient;

public class DalsatoCategoryActivity extends BaseActivity {

    String contentType;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        return R.layout.activity_category;
    }

    @Override
    public void initView() {
        contentType = launchIntent.getStringExtra("content_type");
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void loadData() {
        requestParams.put("content_type", contentType);
        ApiClient.getInstance().sendRequest(hostActivity, "/book/category-list", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String response) {

    }

}
