/*
 * Turns incoming push data into a notification that opens a screen when tapped, and stores each
 * new push token. onNewToken saves the token under "deviceToken" in Preferences. onMessageReceived
 * passes the data map to showNotification. That method copies the known keys into an Intent for
 * PushNotificationHandler and wraps it in a PendingIntent keyed by a fresh notification id. It
 * then creates the channel on Android 8+ and posts the notification under that same id.
 */
package com.dratador.damruretailer.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dratador.damruretailer.Activity.PushNotificationHandler;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push token and the push messages. Each message becomes a notification whose tap
 * opens PushNotificationHandler with the message data as string extras.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Used both to create the channel and by the builder, so the two must stay equal; a new value
     * makes a separate channel and leaves the old one in place.
     */
    private static final String CHANNEL_ID = "retailer_notifications";

    // The data keys PushNotificationHandler reads.
    private static final String[] DATA_KEYS = {"title", "id", "type", "message", "designId", "customer"};

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // MainActivity sends this token to the server at login.
        Preferences.saveStringValue(this, "deviceToken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // An empty map still produces a notification: the title falls back to the app name and the
        // text is null.
        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            showNotification(data);
        }
    }

    private void showNotification(Map<String, String> data) {
        // The same id serves as the PendingIntent request code and as the notify id, so each post
        // gets its own tap target and does not replace an earlier notification unless the id
        // repeats.
        int notificationId = NotificationID.getID();

        Intent intent = new Intent(this, PushNotificationHandler.class);
        // CLEAR_TOP finishes any activities above an existing PushNotificationHandler in the task,
        // so a tap brings that instance forward instead of stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only these six keys reach the handler and any other data key is dropped; a key missing
        // from the payload adds no extra, rather than a null one.
        for (String key : DATA_KEYS) {
            if (data.get(key) != null) {
                intent.putExtra(key, data.get(key));
            }
        }
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent; FLAG_IMMUTABLE
        // exists from API 23, and Android 12+ rejects a PendingIntent that states no mutability.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The notification id as request code keeps each notification's extras apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, flags);

        // Notification channels exist from Android 8, and creating an id that already exists is
        // allowed, so this runs on every message without error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }

        // A missing title becomes the app name, while a missing message leaves both the short text
        // and the expanded text empty.
        String title = data.get("title");
        String message = data.get("message");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title != null ? title : getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Without the notification permission (Android 13+) the system drops it silently.
        NotificationManagerCompat.from(this).notify(notificationId, builder.build());
    }
}
