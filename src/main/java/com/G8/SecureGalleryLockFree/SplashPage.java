/*
 * Shows a full-screen splash image while an interstitial ad loads, then after three seconds opens
 * the gallery picker in single-select mode if storage permission is held. The delayed task and a
 * granted permission result both lead to startMainActivity. It finishes the splash and shows the
 * ad only if the ad has loaded by then. A denied or empty permission result closes the splash
 * instead.
 */
package com.G8.SecureGalleryLockFree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.example.gallery.ui.GalleryActivity;
import com.example.gallery.utility.PermissionsUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

public class SplashPage extends Activity {
    private static final int WAIT_TIME = 3000;
    ImageView image;
    boolean check = true;
    private InterstitialAd interstitial;
    private boolean interstitialCanceled = false;
    private Timer waitTimer;
    Boolean yourLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        image = new ImageView(this);
        image.setImageResource(R.mipmap.splash);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(image);
        //initializes interstitial ad
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // The Handler is made on the main thread in onCreate, so the task runs there. On API 17
        // and up it is skipped once the activity is destroyed, so a splash closed during the wait
        // opens nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!isDestroyed()) {
                        startMainActivity();
                    }
                } else {
                    startMainActivity();
                }
            }
        }, WAIT_TIME);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void startMainActivity() {
        // If the check fails, nothing is started here; onRequestPermissionsResult calls this again
        // when a granted result arrives.
        if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
            Intent intent = new Intent(SplashPage.this, GalleryActivity.class);
            intent.putExtra(GalleryActivity.IS_MULTI_SELECT, false);
            startActivity(intent);
            finish();
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    // Callback with the request from calling requestPermissions(...)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Three request codes share one path. A grant in the first result slot retries the launch,
        // while a denial or an empty result array finishes the splash.
        switch (requestCode) {
            case PermissionsUtility.REQUEST_WRITE_EXTERNAL_STORAGE:
            case 102:
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startMainActivity();
                } else {
                    finish();
                }
                break;

        }
    }
}
