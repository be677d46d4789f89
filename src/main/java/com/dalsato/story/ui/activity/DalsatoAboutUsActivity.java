/*
 * Shows the app version, a text fetched from the server, and two rows that open the user agreement
 * and the privacy policy in DalsatoWebViewActivity. initView wires the views, loadData posts the
 * base request parameters to /service/about, and onResponse2 fills the text view from the reply's
 * "content" field. The text is hidden when that field is empty or the reply cannot be parsed.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsato.story.BuildConfig;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.ui.utils.ClickableLinkSpan;
import com.dalsato.story.utils.ResourceUtils;

import org.json.JSONObject;

/**
 * "About us": app version, the text from /service/about and links to the user agreement and the
 * privacy policy. This screen has no view binding, so views are looked up directly.
 */
public class DalsatoAboutUsActivity extends BaseActivity {

    private TextView contentView;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.activity_about_us_content);
        ((TextView) findViewById(R.id.activity_about_us_version)).setText("V" + BuildConfig.VERSION_NAME);
        // Type 3 asks ClickableLinkSpan.getAgreementUrl for the agreement and type 2 for the
        // privacy policy. The string resource becomes the web page's "title" extra.
        findViewById(R.id.activity_about_us_agreement).setOnClickListener(v -> openAgreement(3, R.string.AboutActivity_xieyi));
        findViewById(R.id.activity_about_us_privacy).setOnClickListener(v -> openAgreement(2, R.string.AboutActivity_PRIVACY));
    }

    private void openAgreement(int type, int titleRes) {
        startActivity(new Intent(hostActivity, DalsatoWebViewActivity.class)
                .putExtra("url", ClickableLinkSpan.getAgreementUrl(hostActivity, type))
                .putExtra("isCanUseDarkMode", true)
                .putExtra("title", ResourceUtils.getString(hostActivity, titleRes)));
    }

    @Override
    public void loadData() {
        apiClient.sendRequest(hostActivity, "/service/about", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String result) {
        try {
            // optString gives an empty string when "content" is missing, and the next line then
            // hides the view.
            String content = new JSONObject(result).optString("content");
            contentView.setText(content);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinished() {
    }
}
