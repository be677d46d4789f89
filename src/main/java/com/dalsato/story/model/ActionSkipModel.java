package com.dalsato.story.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.dalsato.story.ui.utils.DeepLinkHelper;

/**
 * Base of every server item that leads somewhere when tapped: skip_type picks the target and
 * skip_content carries its argument (see DeepLinkHelper).
 */
public class ActionSkipModel {
    public String action;
    public String image;
    public String title;
    public String skip_content;
    public int content_type;
    public int skip_type;

    public String getAction() {
        return action;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getSkip_content() {
        return skip_content;
    }

    public int getSkip_type() {
        return skip_type;
    }

    public int getContent_type() {
        return content_type;
    }

    /**
     * Opens the target of this item; types that act in place (dialogs, toasts) return no intent.
     */
    public void intentBannerTo(Activity activity) {
        Intent intent = DeepLinkHelper.buildIntent(activity, skip_type, skip_content, content_type, title);
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
