/*
 * Checks the storage write permission for an activity. When it is not granted, it starts the
 * system request and returns false at once. The user's answer arrives later in that activity's
 * onRequestPermissionsResult, with REQUEST_WRITE_EXTERNAL_STORAGE as the code. A true result means
 * nothing was asked. The single instance is made lazily under the class lock.
 */
package com.example.gallery.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Storage permission for the splash: asks for it with request code 101 when it is missing.
 */
public class PermissionsUtility {

    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 101;
    private static PermissionsUtility instance;

    public static synchronized PermissionsUtility getInstance() {
        if (instance == null) {
            instance = new PermissionsUtility();
        }
        return instance;
    }

    public boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        return false;
    }
}
