/*
 * Collects a feedback report and posts it. loadData fetches the categories, and onResponse2 fills
 * the parallel categories and categoryNames lists behind the popup list; picking one stores it and
 * shows its answers. Photos picked from the gallery are read, base64-encoded and uploaded one at a
 * time. Each returned url is appended to photoUrls, and the local uri goes into photoPaths, which
 * the grid shows with a trailing add cell until three photos are held. submit sends the trimmed
 * text, the chosen category name, the contact field and the urls joined by commas.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.model.FeedBackAnswerBean;
import com.dalsato.story.model.FeedBackAnswerNameBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.analytics.DeepLinkManager;
import com.dalsato.story.ui.bookadapter.FeedBackAnswerListAdapter;
import com.dalsato.story.ui.bookadapter.FeedBackImaPhotoAdapter;
import com.dalsato.story.ui.utils.ImagePickerUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.GridViewForScrollView;
import com.dalsato.story.utils.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Feedback form: a category from /answer/list (its answers are shown below it), the text, a
 * contact and up to three photos, each uploaded with /upload/image; sent with
 * /answer/post-feedback. The top bar's right button opens the user's feedback list.
 */
public class DalsatoFeedBackPostActivity extends BaseActivity {

    /**
     * Request code that ties the gallery result in onActivityResult to this screen's picker.
     */
    private static final int PICK_PHOTO = 1077;
    /**
     * Reaching this many uploaded photos removes the add cell and refuses further upload replies.
     */
    private static final int MAX_PHOTOS = 3;
    /**
     * submit cuts the trimmed text to this length; for example, 250 characters send only the first
     * 200.
     */
    private static final int MAX_LENGTH = 200;

    @BindView(R.id.activity_post_feed_back_layout)
    FrameLayout layout;
    @BindView(R.id.dialog_backface_list_LAYOUT)
    FrameLayout dialog_backface_list_LAYOUT;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.activity_feedback_content_layout)
    FrameLayout contentLayout;
    @BindView(R.id.activity_feedback_content)
    EditText activityFeedbackContent;
    @BindView(R.id.activity_feedback_percentage)
    TextView percentage;
    @BindView(R.id.activity_feedback_photo)
    GridViewForScrollView activityFeedbackPhoto;
    @BindView(R.id.activity_edit_photoNumber_layout)
    RelativeLayout activityEditPhotoNumberLayout;
    @BindView(R.id.activity_edit_photoNumber)
    EditText activityEditPhotoNumber;
    @BindView(R.id.activity_feedback_spinner)
    RelativeLayout activity_feedback_spinner;
    @BindView(R.id.activity_feedback_spinner_text)
    TextView activity_feedback_spinner_text;
    @BindView(R.id.activity_feedback_spinner_icon)
    ImageView activity_feedback_spinner_icon;
    @BindView(R.id.activity_feedback_list)
    RecyclerView activity_feedback_list;
    @BindView(R.id.public_sns_topbar_right_other)
    View public_sns_topbar_right_other;
    @BindView(R.id.public_sns_topbar_right_tv)
    TextView public_sns_topbar_right_tv;
    @BindView(R.id.activity_feed_back_submit)
    TextView activity_feed_back_submit;
    @BindView(R.id.dialog_backface_list)
    ListView dialog_backface_list;

    /**
     * categories and categoryNames are kept index-aligned, so a position in the popup maps back to
     * the full category.
     */
    private final List<FeedBackAnswerNameBean> categories = new ArrayList<>();
    private final List<String> categoryNames = new ArrayList<>();
    private ArrayAdapter<String> categoryAdapter;
    /**
     * Null until the user picks a category; submit then sends an empty type.
     */
    private FeedBackAnswerNameBean category;
    /**
     * Local paths shown in the grid; an empty last entry is the "add photo" cell.
     */
    private final List<String> photoPaths = new ArrayList<>();
    /**
     * Server urls in arrival order; photoPaths holds the matching local uris at the same indices.
     */
    private final List<String> photoUrls = new ArrayList<>();
    private FeedBackImaPhotoAdapter photoAdapter;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        titleResId = R.string.feed_email_qa;
        return R.layout.activity_post_feed_back;
    }

    @Override
    public void initView() {
        public_sns_topbar_right_other.setVisibility(View.VISIBLE);
        public_sns_topbar_right_tv.setText(ResourceUtils.getString(hostActivity, R.string.activityMyFeedBack));
        public_sns_topbar_right_tv.setVisibility(View.VISIBLE);
        categoryAdapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_list_item_1, categoryNames);
        dialog_backface_list.setAdapter(categoryAdapter);
        // The clicked position indexes categories directly, which relies on its alignment with
        // categoryNames.
        dialog_backface_list.setOnItemClickListener((parent, view, position, id) -> chooseCategory(categories.get(position)));
        activity_feedback_list.setLayoutManager(new LinearLayoutManager(hostActivity));
        percentage.setText("0/" + MAX_LENGTH);
        activityFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                percentage.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // The grid starts with only the empty add cell.
        photoPaths.add("");
        photoAdapter = new FeedBackImaPhotoAdapter(hostActivity, photoPaths);
        activityFeedbackPhoto.setAdapter(photoAdapter);
        activityFeedbackPhoto.setOnItemClickListener((parent, view, position, id) -> {
            // An empty string marks the add cell; any other entry is a photo.
            if (TextUtils.isEmpty(photoPaths.get(position))) {
                ImagePickerUtils.openGallery(hostActivity, PICK_PHOTO);
            } else {
                // Only the first photoUrls.size() entries are photos, which leaves out the add
                // cell when it is present; for example, two photos plus the add cell pass two
                // uris.
                ArrayList<String> shown = new ArrayList<>(photoPaths.subList(0, photoUrls.size()));
                startActivity(new Intent(hostActivity, DalsatoLookBigImageActivity.class)
                        .putStringArrayListExtra("images", shown).putExtra("position", position));
            }
        });
        DeepLinkManager.setupOnlineEntry(hostActivity, null, 0);
    }

    private void chooseCategory(FeedBackAnswerNameBean chosen) {
        category = chosen;
        activity_feedback_spinner_text.setText(chosen.name);
        // A category with no answers gets an empty list, so the adapter always receives one.
        activity_feedback_list.setAdapter(new FeedBackAnswerListAdapter(chosen.getList() == null ? new ArrayList<>() : chosen.getList(), hostActivity, true));
        dialog_backface_list_LAYOUT.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        apiClient.sendRequest(hostActivity, "/answer/list", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String result) {
        FeedBackAnswerBean data = TextUtils.isEmpty(result) ? null : gson.fromJson(result, FeedBackAnswerBean.class);
        if (data == null || data.getHelp_list() == null) {
            return;
        }
        // Both lists are cleared and refilled together to stay aligned; categoryAdapter wraps
        // categoryNames, so notifying it is enough.
        categories.clear();
        categoryNames.clear();
        for (FeedBackAnswerNameBean item : data.getHelp_list()) {
            categories.add(item);
            categoryNames.add(item.name);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.dialog_backface_list_LAYOUT, R.id.activity_feedback_content, R.id.activity_edit_photoNumber, R.id.activity_feedback_spinner,
            R.id.public_sns_topbar_right_other, R.id.activity_feed_back_submit, R.id.public_sns_topbar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_feedback_spinner:
                // The spinner toggles the popup, but the popup never opens while no categories
                // have loaded.
                boolean show = dialog_backface_list_LAYOUT.getVisibility() != View.VISIBLE && !categories.isEmpty();
                dialog_backface_list_LAYOUT.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case R.id.public_sns_topbar_right_other:
                startActivity(new Intent(hostActivity, DalsatoFeedBackListActivity.class));
                break;
            case R.id.activity_feed_back_submit:
                submit();
                break;
            case R.id.public_sns_topbar_back:
                finish();
                break;
            default:
                // Taps outside the category list, or in a text field, close the list.
                dialog_backface_list_LAYOUT.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, does nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    /**
     * Sends the picked photo as base64 and keeps the url it gets back.
     */
    private void upload(Uri uri) {
        String encoded;
        // The whole image is read into memory before encoding; any read failure drops this pick
        // with no message.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; the loop also stops on 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            encoded = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return;
        }
        ReaderParams params = new ReaderParams(hostActivity);
        params.put("image", encoded);
        apiClient.sendRequest(hostActivity, "/upload/image", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                String url;
                try {
                    // A missing url field gives an empty string, which the check below ignores.
                    url = new JSONObject(response).optString("url");
                } catch (Exception e) {
                    return;
                }
                // The limit is checked again on arrival because several uploads can be pending at
                // once; replies past the third are dropped.
                if (hostActivity == null || TextUtils.isEmpty(url) || photoUrls.size() >= MAX_PHOTOS) {
                    return;
                }
                photoUrls.add(url);
                // Inserting before the last entry keeps the add cell last; for example, [a, ""]
                // becomes [a, b, ""].
                photoPaths.add(photoPaths.size() - 1, uri.toString());
                // At the third photo the trailing add cell is removed; for example, [a, b, c, ""]
                // becomes [a, b, c].
                if (photoUrls.size() >= MAX_PHOTOS) {
                    photoPaths.remove(photoPaths.size() - 1);
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private void submit() {
        // Whitespace-only text is refused with a tip and nothing is sent.
        String content = activityFeedbackContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.CommentListActivity_some));
            return;
        }
        ReaderParams params = new ReaderParams(hostActivity);
        params.put("content", content.length() > MAX_LENGTH ? content.substring(0, MAX_LENGTH) : content);
        params.put("type", category == null ? "" : category.name);
        params.put("contact", activityEditPhotoNumber.getText().toString().trim());
        // With no uploaded photos the join gives an empty string.
        params.put("images", TextUtils.join(",", photoUrls));
        apiClient.sendRequest(hostActivity, "/answer/post-feedback", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // On success a tip shows and the screen closes; onErrorResponse is empty, so a
                // failure leaves the form as it was.
                if (hostActivity != null) {
                    TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.feedback_post_success));
                    finish();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    @Override
    public void onFinished() {
    }
}
