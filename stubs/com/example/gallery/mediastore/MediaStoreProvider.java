// Stand-in for the phone's media store (a device part, not in the manifest; tests register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media")). onCreate indexes the picture
// files under external storage, as the phone's media scanner would have, into an in-memory SQLite
// table "images" that every uri of this provider stands for.
package com.example.gallery.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _display_name TEXT, datetaken INTEGER, _data TEXT, bucket_display_name TEXT,"
                + " _size INTEGER, width INTEGER, height INTEGER, bucket_id INTEGER)");
        List<File> pictures = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), pictures);
        // Rows go in in the order the pictures were taken, oldest first (ties by path), as on a phone.
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                return byTime != 0 ? byTime : a.compareTo(b);
            }
        });
        for (File f : pictures) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
            File parent = f.getParentFile();
            ContentValues v = new ContentValues();
            v.put("_display_name", f.getName());
            // Here datetaken is the file's modification time, while the platform media scanner
            // takes it from the picture's metadata when that is present.
            v.put("datetaken", f.lastModified());
            v.put("_data", f.getAbsolutePath());
            v.put("bucket_display_name", parent.getName());
            v.put("_size", f.length());
            v.put("width", Math.max(bounds.outWidth, 0));
            v.put("height", Math.max(bounds.outHeight, 0));
            v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            db.insert(TABLE, null, v);
        }
        return true;
    }

    private void scan(File dir, List<File> pictures) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (name.startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, pictures);
            } else if (name.toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                pictures.add(f);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The uri is ignored here, so an item uri with an appended id still queries the whole
        // table, whereas the platform media provider returns only the matching row for such a uri.
        Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, selection, selectionArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, values, selection, selectionArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
