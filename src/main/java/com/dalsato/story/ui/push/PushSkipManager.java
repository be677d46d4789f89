/*
 * Holds one pending push navigation target in a lazily created singleton and launches it once.
 * Callers store a PublicIntent with setPublicIntent; performSkip builds the intent through
 * DeepLinkHelper, starts it, then clears both the payload and the singleton. No locking is used.
 */
package com.dalsato.story.ui.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.ui.utils.DeepLinkHelper;

/**
 * 保存并执行待处理的推送跳转
 */
public class PushSkipManager {

    private static PushSkipManager instance;

    /**
     * Created on first call without synchronization.
     */
    public static PushSkipManager getInstance() {
        if (instance == null) {
            instance = new PushSkipManager();
        }
        return instance;
    }

    private PublicIntent publicIntent;

    public PublicIntent getPublicIntent() {
        return publicIntent;
    }

    public void setPublicIntent(PublicIntent publicIntent) {
        this.publicIntent = publicIntent;
    }

    // 开始调转
    public void performSkip(Activity activity) {
        performSkip(activity, false);
    }

    // 开始调转
    public void performSkip(Activity activity, boolean isFromMain) {
        // A missing payload or a skip_type of zero or less does nothing and keeps the payload.
        if (publicIntent != null && publicIntent.skip_type > 0) {
            Intent intent = DeepLinkHelper.buildIntentWithTracking(activity, publicIntent.getSkip_type()
                    , publicIntent.getSkip_content(), publicIntent.getContent_type(), publicIntent.getTitle(), isFromMain);
            if (intent != null) {
                try {
                    // A missing target activity is only logged; clear still runs afterward.
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            //此时需要清空publicIntent，防止再次调转
            clear();
        }
    }


    // 清空跳转信息
    public void clear() {
        publicIntent = null;
        // Also drops the singleton, so the next getInstance returns a fresh manager while any
        // reference held elsewhere keeps the old instance.
        instance = null;
    }
}
