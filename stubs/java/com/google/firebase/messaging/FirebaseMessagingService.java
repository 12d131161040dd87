// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here): a Service whose start intent delivers a token or a message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses override onNewToken and onMessageReceived. A start intent with the string extra
 * "token" is delivered as a new token; any other start intent is delivered as a message whose data
 * are the intent's extras (as strings).
 */
public class FirebaseMessagingService extends Service {

    public static final String EXTRA_TOKEN = "token";

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.getString(EXTRA_TOKEN) != null) {
                onNewToken(extras.getString(EXTRA_TOKEN));
            } else {
                Map<String, String> data = new HashMap<>();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        Object value = extras.get(key);
                        if (value != null) {
                            data.put(key, String.valueOf(value));
                        }
                    }
                }
                onMessageReceived(new RemoteMessage(data));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
