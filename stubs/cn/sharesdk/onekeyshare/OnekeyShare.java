// Stand-in for ShareSDK's OnekeyShare: hands the text share to the chosen app (or the system chooser) through Android's ACTION_SEND.
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.whatsapp.WhatsApp;

import java.util.HashMap;

public class OnekeyShare {
    private String platform;
    private String title;
    private String text;
    private String url;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The link is shared through setUrl. */
    public void setTitleUrl(String titleUrl) {
    }

    /** A remote image cannot go through a text share. */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        String body = TextUtils.isEmpty(url) || (text != null && text.contains(url)) ? text : text + "\n" + url;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, body)
                .setPackage(Facebook.NAME.equals(platform) ? "com.facebook.katana"
                        : Instagram.NAME.equals(platform) ? "com.instagram.android"
                        : WhatsApp.NAME.equals(platform) ? "com.whatsapp" : null);
        try {
            context.startActivity(send.getPackage() == null ? Intent.createChooser(send, title) : send);
            // This stub reports onComplete as soon as the share activity or chooser starts, before
            // anything is sent, whereas ShareSDK calls onComplete only once the platform reports a
            // finished share.
            if (callback != null) {
                callback.onComplete(new Platform(), Platform.ACTION_SHARE, new HashMap<>());
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new Platform(), Platform.ACTION_SHARE, e);
            }
        }
    }
}
