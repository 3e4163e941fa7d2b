/*
 * Reads and writes the pattern and PIN as plain strings in the app's default shared preferences.
 * It also gives the path of a folder under the external storage root, creating it on first use.
 * Both setters go through put, where null removes the key, so a getter afterwards returns null
 * just as if nothing had ever been set.
 */
package com.example.gallery.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The privacy tab's pattern and PIN, kept in the app's preferences, and the private folder.
 */
public class SharedPrefUtils {

    private static final String PASSWORD = "password";
    private static final String PIN = "pin";
    private static final String SAVE_DIRECTORY = ".PhotoGalleryPrivate";
    private static SharedPrefUtils instance;

    public static synchronized SharedPrefUtils getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtils();
        }
        return instance;
    }

    public String getPassword(Context context) {
        // Null when no pattern was ever stored or it was removed.
        return preferences(context).getString(PASSWORD, null);
    }

    /**
     * Null removes the pattern.
     */
    public void setPassword(Context context, String password) {
        put(context, PASSWORD, password);
    }

    public String getPin(Context context) {
        return preferences(context).getString(PIN, null);
    }

    /**
     * Null removes the PIN.
     */
    public void setPin(Context context, String pin) {
        put(context, PIN, pin);
    }

    /**
     * The private folder under external storage, made when missing, with no trailing separator.
     */
    public String getSaveDirectoryPath(Context context) {
        // Resolved on every call, so the path follows the current external storage root.
        File directory = new File(Environment.getExternalStorageDirectory(), SAVE_DIRECTORY);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    private void put(Context context, String key, String value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        editor.apply();
    }

    private SharedPreferences preferences(Context context) {
        // The default preferences file is app-wide, so these keys share it with any other code
        // using default preferences.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
