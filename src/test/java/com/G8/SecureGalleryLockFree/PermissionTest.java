/*
 * Drives SplashPage and GalleryActivity under Robolectric through both answers to the storage
 * permission request. splashAskingForPermission builds a fresh splash, advances the main looper's
 * clock, and checks that the request with code 101 was made and was the only activity started.
 * Each test then feeds the answer straight to onRequestPermissionsResult. A denial must finish the
 * activity without opening anything. A grant must open the gallery or, in the gallery itself, hide
 * its splash view and show the action bar and tabs.
 */
package com.G8.SecureGalleryLockFree;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.example.gallery.Phone;
import com.example.gallery.ui.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Storage permission at launch, asked by the splash and by the gallery itself. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SplashPage splashAskingForPermission() {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        // Runs main-looper tasks posted up to three seconds ahead, so the splash's delayed step
        // has happened.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity with this action, so it
        // comes off the started queue first.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The queue is empty after that, so the gallery was not opened before an answer.
        assertNull(shadowOf(splash).getNextStartedActivity()); // not the gallery
        return splash;
    }

    @Test
    public void splashAsksAndOpensTheGalleryOnceGrantedOrClosesWhenDenied() {
        SplashPage denied = splashAskingForPermission();
        denied.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        assertNull(shadowOf(denied).getNextStartedActivity());

        SplashPage granted = splashAskingForPermission();
        // Granted on the application first, so that permission checks made while handling the
        // result see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        granted.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(GalleryActivity.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
        assertTrue(granted.isFinishing());
    }

    @Test
    public void galleryShowsItsSplashUntilGrantedAndCancelsWhenDenied() {
        // Phone.gallery grants nothing by itself, so without Phone.boot the gallery shows its
        // splash and asks.
        GalleryActivity denied = Phone.gallery(new Intent());
        assertEquals(View.VISIBLE, denied.findViewById(com.example.gallery.R.id.splash).getVisibility());
        assertFalse(denied.getSupportActionBar().isShowing());
        assertEquals(GalleryActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(denied).getLastRequestedPermission().requestCode);
        denied.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());
        assertTrue(denied.isFinishing());

        GalleryActivity granted = Phone.gallery(new Intent());
        granted.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the work posted while handling the grant run before the views are checked.
        Phone.idle();
        assertEquals(View.GONE, granted.findViewById(com.example.gallery.R.id.splash).getVisibility());
        assertTrue(granted.getSupportActionBar().isShowing());
        assertTrue(Phone.tabs(granted).isVisible());
    }
}
