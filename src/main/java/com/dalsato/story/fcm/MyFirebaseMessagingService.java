/*
 * Turns incoming push messages into system notifications that open SplashActivity when tapped.
 * Each data pair, plus the message id, is copied into a Bundle that becomes the tap intent's
 * extras, and the channel is created once per process before anything is posted. Messages with an
 * image URL are posted only after Glide loads the bitmap, falling back to text if the load fails;
 * all other messages are posted at once. Two synchronized counters give each notification its own
 * id and PendingIntent request code, and token refreshes are stored and synced as in FcmRegistrar.
 */
package com.dalsato.story.fcm;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.activity.SplashActivity;
import com.dalsato.story.utils.PrefsUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String APP_NAME = "Talebook";
    private static final String CHANNEL_GROUP_ID = "10001";
    private static final String CHANNEL_NAME = "Talebook";
    private static final String CHANNEL_DESCRIPTION = "Talebook notification";

    /**
     * Every builder here posts to this channel id, so it must match the channel registered in
     * createNotificationChannel; on Android 8.0 and later a post to a missing channel is not
     * shown.
     */
    private static final String CHANNEL_ID = "11001";
    /**
     * Starting value for notification ids; each post takes the current value and then increments
     * it, so the first three notifications get 10001, 10002 and 10003 and none replaces another.
     */
    private static int notificationIdCounter = 10001;
    /**
     * Starting value for PendingIntent request codes, advanced once per posted notification.
     */
    private static int requestCodeCounter = 1001;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Copies every data pair in as a string extra, so the payload reaches SplashActivity
        // through the tap intent.
        Bundle bundle = new Bundle();
        StringBuilder sb = new StringBuilder();
        Map<String, String> data = message.getData();
        for (String key : data.keySet()) {
            sb.append(key).append(":").append(data.get(key)).append(";");
            bundle.putString(key, data.get(key));
        }

        // The id is added only when present, under the key google.message_id.
        if (!TextUtils.isEmpty(message.getMessageId())) {
            bundle.putString("google.message_id", message.getMessageId());
        }


        RemoteMessage.Notification notification = message.getNotification();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(DalsatoApplication.instance);
        // 创建渠道
        createNotificationChannel(notificationManager);
        // 发送通知
        sendNotification(notificationManager, notification, bundle);
    }

    @Override
    public void onNewToken(String s) {
        PrefsUtils.putString(DalsatoApplication.instance, "FCM_TOKEN", s);
        DalsatoApplication.instance.syncDeviceToken(null);
    }

    /**
     * 通知渠道是否已创建
     */
    private static boolean channelCreated;

    /**
     * The body runs at most once per process because of channelCreated; below Android 8.0 the flag
     * stays false, so only the version check repeats on each message.
     */
    private void createNotificationChannel(NotificationManagerCompat notificationManager) {
        // 创建通知渠道（需要Android 8.0）
        if (notificationManager != null && !channelCreated) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(CHANNEL_GROUP_ID, APP_NAME));
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(CHANNEL_DESCRIPTION);
                channel.setShowBadge(false);
                channel.setBypassDnd(false);// 不绕过免打扰模式

                channel.setGroup(CHANNEL_GROUP_ID);
                notificationManager.createNotificationChannel(channel);
                // The flag is set only after the channel is registered, so a throw above leaves
                // the next message free to try again.
                channelCreated = true;
            }
        }
    }

    @Override
    public void onDeletedMessages() {
    }

    /**
     * Data-only messages have no notification part, so nothing is posted for them.
     */
    private void sendNotification(NotificationManagerCompat notificationManager, RemoteMessage.Notification notification, Bundle bundle) {
        if (notification == null) {
            return;
        }

        // With FLAG_UPDATE_CURRENT, a matching existing PendingIntent takes on this intent's
        // extras; fresh request codes keep notifications from matching one another.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Android 12 起需显式声明 PendingIntent 的可变性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }

        // A null or empty image URL posts immediately with BigTextStyle; otherwise posting waits
        // for Glide's asynchronous load and happens in NotificationImageTarget.
        if (notification.getImageUrl() != null && !TextUtils.isEmpty(notification.getImageUrl().toString())) {
            Glide.with(DalsatoApplication.instance)
                    .asBitmap()
                    .load(notification.getImageUrl().toString())
                    .into(new NotificationImageTarget(notificationManager, notification, flags, bundle));
        } else {
            buildAndShowNotification(notificationManager, notification, new NotificationCompat.BigTextStyle(), flags, bundle);
        }
    }

    /**
     * Builds the tap intent from the bundle and posts the notification with the given style.
     * Extras alone do not make two PendingIntents different, so each call takes a new request
     * code; without it, one notification's extras would overwrite another's.
     */
    private void buildAndShowNotification(NotificationManagerCompat notificationManager, RemoteMessage.Notification notification, NotificationCompat.Style style, int flags, Bundle bundle) {
        Intent intent = new Intent(DalsatoApplication.instance, SplashActivity.class);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(DalsatoApplication.instance,
                nextRequestCode(),
                intent,
                flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DalsatoApplication.instance, CHANNEL_ID)
                .setSmallIcon(R.drawable.appic)
                .setAutoCancel(true)
                .setContentTitle((CharSequence) notification.getTitle())
                .setContentText((CharSequence) notification.getBody())
                .setStyle(style)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationManager.notify(nextNotificationId(), builder.build());
    }

    /**
     * synchronized so that overlapping callers get distinct values; the post-increment returns the
     * old value, so the first call yields 10001.
     */
    private static synchronized int nextNotificationId() {
        return notificationIdCounter++;
    }

    /**
     * Uses the same scheme for request codes, with the first call returning 1001.
     */
    private static synchronized int nextRequestCode() {
        return requestCodeCounter++;
    }

    /**
     * Glide target that holds the notification inputs until the bitmap load finishes. As a static
     * nested class it has no service instance on which to call buildAndShowNotification, so
     * showNotification repeats that logic using the same static counters.
     */
    private static class NotificationImageTarget extends SimpleTarget<Bitmap> {

        private NotificationManagerCompat notificationManager;
        private RemoteMessage.Notification notification;
        private int flags;
        private Bundle bundle;

        public NotificationImageTarget(NotificationManagerCompat notificationManager, RemoteMessage.Notification notification, int flags, Bundle bundle) {
            this.notificationManager = notificationManager;
            this.notification = notification;
            this.flags = flags;
            this.bundle = bundle;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            try {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                showNotification(notificationManager, notification, style, flags, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            showBitmapNotification(resource, transition);
        }

        public void showBitmapNotification(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            try {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(resource);
                showNotification(notificationManager, notification, style, flags, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropping the references after posting stops the finished target from holding on to
            // the message data and the manager.
            notificationManager = null;
            notification = null;
            flags = 0;
            bundle = null;
        }

        private void showNotification(NotificationManagerCompat notificationManager, RemoteMessage.Notification notification, NotificationCompat.Style style, int flags, Bundle bundle) {
            Intent intent = new Intent(DalsatoApplication.instance, SplashActivity.class);
            intent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getActivity(DalsatoApplication.instance,
                    nextRequestCode(),
                    intent,
                    flags);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(DalsatoApplication.instance, CHANNEL_ID)
                    .setSmallIcon(R.drawable.appic)
                    .setAutoCancel(true)
                    .setContentTitle((CharSequence) notification.getTitle())
                    .setContentText((CharSequence) notification.getBody())
                    .setStyle(style)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notificationManager.notify(nextNotificationId(), builder.build());
        }
    }

}
