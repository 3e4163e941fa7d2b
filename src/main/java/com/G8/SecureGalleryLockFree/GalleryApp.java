/*
 * Clears Glide's memory cache on the main thread at app start, and its disk cache on a new
 * background thread.
 */
package com.G8.SecureGalleryLockFree;

import android.app.Application;

import com.bumptech.glide.Glide;

public class GalleryApp extends Application {
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Glide.get(GalleryApp.this).clearDiskCache();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Glide.get(this).clearMemory();
        new Thread(runnable).start();
    }

}
