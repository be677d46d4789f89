/*
 * Requests this device's messaging token and subscribes to a fixed topic. Both results arrive
 * asynchronously through completion listeners. A successful token is stored under the same
 * preference key that the messaging service's onNewToken uses, and is then pushed through
 * syncDeviceToken.
 */
package com.dalsato.story.fcm;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.utils.PrefsUtils;

public class FcmRegistrar {

    public static final boolean ENABLED = false;

    private static final String TOPIC_NAME = "nl_default_5";

    public static void subscribe() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> saveToken(task));
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_NAME)
                .addOnCompleteListener(task -> onTopicSubscribed(task));
    }

    private static void saveToken(Task task) {
        // A failed token request leaves any stored token unchanged and skips the sync.
        if (!task.isSuccessful()) {
            return;
        }
        PrefsUtils.putString(DalsatoApplication.instance, "FCM_TOKEN", (String) task.getResult());
        DalsatoApplication.instance.syncDeviceToken(null);
    }

    private static void onTopicSubscribed(Task task) {
        if (!task.isSuccessful()) {
            return;
        }
    }
}
