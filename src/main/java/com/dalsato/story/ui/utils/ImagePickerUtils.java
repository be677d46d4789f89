/*
 * Turns a camera or gallery result into an uploaded avatar. openCamera and openGallery start the
 * picker with a request code chosen by the caller, and the activity's result callback must pass
 * the result to handleActivityResult. That method writes the image to a new file and hands it to
 * upload, directly or after ImageUtils.compressImage. upload sends the file and, once a reply
 * arrives, updates the avatar view and posts the reply's avatar field.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dalsato.story.event.TextMessage;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Avatar picking. The camera (request 1078) returns a thumbnail bitmap, the gallery (1077) an
 * image Uri. The picked image is saved under the image dir, compressed unless it comes from the
 * crop step, sent base64-encoded to /user/set-avatar and then shown in the avatar view; the
 * avatar address from the reply is posted as a TextMessage.
 */
public class ImagePickerUtils {

    /**
     * No output Uri is given, so the camera returns only a small bitmap in the "data" extra, which
     * is what handleActivityResult reads for request 1078.
     */
    public static void openCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), requestCode);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                            ImageView avatar, boolean cropped) {
        // A cancelled picker or a missing result intent leaves nothing to save, so no file is
        // created.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The millisecond timestamp gives each pick its own file, so repeated picks do not
        // overwrite one another.
        File file = new File(FileUtils.getImageDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Only code 1078 is read as a camera bitmap; every other code, 1077 included, is read
            // as a content Uri from data.getData().
            if (requestCode == 1078) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // Copies the picked image unchanged, 8192 bytes at a time, until the stream
                    // reports no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while writing or reading ends the flow here: nothing is uploaded and the
            // avatar view is left as it was.
            e.printStackTrace();
            return;
        }
        if (cropped) {
            upload(activity, file, avatar);
        } else {
            // The file that compressImage hands to its callback is the one uploaded, not the saved
            // original.
            ImageUtils.compressImage(activity, file.getPath(), compressed -> upload(activity, compressed, avatar));
        }
    }

    private static void upload(Activity activity, File file, ImageView avatar) {
        ReaderParams params = new ReaderParams(activity);
        // The whole image travels inline as base64 text in the request body.
        params.put("avatar", ImageUtils.fileToBase64(file));
        ApiClient.getInstance().sendRequest(activity, "/user/set-avatar", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Shows the local file rather than the server's address, so the view changes
                // without a download.
                ImageLoader.loadCircleAvatar(activity, file.getPath(), avatar);
                try {
                    // A reply that is not JSON is only logged, after the avatar view has already
                    // changed.
                    EventBus.getDefault().post(new TextMessage(new JSONObject(response).optString("avatar")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }
}
