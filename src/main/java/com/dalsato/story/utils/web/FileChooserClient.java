/*
 * Answers file inputs on web pages with a system chooser that offers an image picker plus each
 * installed camera app. onShowFileChooser keeps the page's multi-URI callback and first makes sure
 * media read permission is granted, while the openFileChooser overloads keep a single-URI callback
 * and launch at once. The host activity must pass its onActivityResult here, and the pending
 * callback then receives the picked URIs, or the camera's output file when an OK result carries no
 * data. Every launch replaces cameraImageUri, so only the latest camera file can be returned.
 */
package com.dalsato.story.utils.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooserClient extends WebChromeClient {

    public FragmentActivity activity;

    public FileChooserClient(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Request code the chooser is started with; onActivityResult ignores results for any other
     * code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Single-URI callback from openFileChooser and multi-URI callback from onShowFileChooser; each
     * is set to null once answered, so a later result finds nothing pending.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filesCallback;
    /**
     * Content URI of the file the camera was asked to write; it is returned when a chooser result
     * is OK but names no picked file.
     */
    private Uri cameraImageUri;

    /**
     * Returning true tells the WebView the app answers filePathCallback itself, which happens
     * later in onActivityResult or in onDenied.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        filesCallback = filePathCallback;
        // Android 13 and later use per-media read permissions for images and video, so which
        // permission is requested depends on the running SDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (XXPermissions.isGranted(activity, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO)) {
                launchImageChooser();
            } else {
                XXPermissions.with(activity)
                        .permission(Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    launchImageChooser();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                // A denial still answers the callback with null so the page's file
                                // input is released; if the user chose not to be asked again, the
                                // app's permission settings screen is opened as well.
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(activity);
                                }
                                filesCallback.onReceiveValue(null);
                                filesCallback = null;
                            }
                        });
            }
        } else {
            if (XXPermissions.isGranted(activity, Permission.READ_EXTERNAL_STORAGE)) {
                launchImageChooser();
            } else {
                XXPermissions.with(activity)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    launchImageChooser();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(activity);
                                }
                                filesCallback.onReceiveValue(null);
                                filesCallback = null;
                            }
                        });
            }

        }
        return true;
    }

    /**
     * Single-URI entry points: they store the callback and open the chooser directly, without the
     * permission check that onShowFileChooser performs.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        fileCallback = valueCallback;
        launchImageChooser();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String s) {
        fileCallback = valueCallback;
        launchImageChooser();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback,
                                String acceptType,
                                String capture) {
        fileCallback = valueCallback;
        launchImageChooser();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE) {
            // Nothing is pending once a callback has been answered and nulled, so such a result is
            // dropped.
            if (null == fileCallback && null == filesCallback) {
                return;
            }
            // Only the single-URI path reads this: a cancelled chooser gives null and the callback
            // receives null, while an OK camera result without data gives null here and the
            // callback receives cameraImageUri.
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
            // When both callbacks are set, only the multi-URI one is answered here.
            if (null != filesCallback) {
                handleChooserResult(requestCode, resultCode, intent);
            } else if (null != fileCallback) {
                if (null == result) {
                    fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK ? cameraImageUri : null);
                    fileCallback = null;
                } else {
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
            }
        }
    }

    private void handleChooserResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_CODE) {
            if (null != filesCallback) {
                // Resolution order for an OK result: no intent means the camera wrote the file;
                // otherwise each ClipData item gives one URI, and a non-null data string then
                // replaces that list with its single URI.
                Uri[] results = null;

                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        results = new Uri[]{cameraImageUri};
                    } else {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // Still null when the result was cancelled or the returned intent had neither
                // ClipData nor a data string; an OK result then falls back to the camera file, and
                // a cancel answers null.
                if (null != results) {
                    filesCallback.onReceiveValue(results);
                    filesCallback = null;
                } else {
                    results = resultCode == Activity.RESULT_OK ? new Uri[]{cameraImageUri} : null;
                    filesCallback.onReceiveValue(results);
                    filesCallback = null;
                }
            }
        }
    }

    // offers the camera apps alongside the gallery picker
    private void launchImageChooser() {
        // Photos go to a MyApp folder under the app-specific pictures directory, which is created
        // on first use.
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The camera app writes the photo through this provider's content URI, which it is granted.
        cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(dir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg"));
        // One explicit capture intent is built for each activity that can handle
        // ACTION_IMAGE_CAPTURE, so every camera app appears as its own entry in the chooser.
        List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = activity.getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            // Pinning the component targets that exact camera activity, and EXTRA_OUTPUT with the
            // read and write grant flags lets it save the full photo into the provider URI.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntents.add(intent);
        }
        // The gallery side asks for any openable image through ACTION_GET_CONTENT.
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        // EXTRA_INITIAL_INTENTS puts the camera intents into the same chooser as extra entries.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        // The result comes back to the activity's onActivityResult with REQUEST_CODE and must then
        // be forwarded to this client.
        activity.startActivityForResult(chooserIntent, REQUEST_CODE);

    }

}
