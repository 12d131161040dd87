/*
 * Wraps the runtime permission checks and requests for the microphone and phone calls. A screen
 * calls the check first and, when it returns false, the request. The user's answer comes back
 * later to that activity's onRequestPermissionsResult, tagged with the matching code.
 */
package com.dratador.damruretailer.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. The request codes are the ones the screens'
 * onRequestPermissionsResult switch on: 1 for the microphone, 4 for phone calls.
 */
public class Permissions {

    public static final int REQUEST_CODE_AUDIO = 1;
    public static final int REQUEST_CODE_CALL = 4;

    /**
     * True only when the permission is granted. It is false both when it was denied and when it
     * was never asked.
     */
    public static boolean checkPermissionForAccessAudio(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once. The result arrives asynchronously with code 1, so the recording must start
     * from the result callback.
     */
    public static void requestPermissionForAccessAudio(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_AUDIO);
    }

    public static boolean checkPermissionForAccessCall(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result arrives with code 4.
     */
    public static void requestPermissionForAccessCall(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL);
    }
}
