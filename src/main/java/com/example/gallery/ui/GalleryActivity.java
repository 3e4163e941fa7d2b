/*
 * Hosts the gallery picker. It reads selection settings from the launching intent and asks for
 * storage write permission, showing the tabbed gallery fragment only once access is held. Until
 * then the splash stays up. A denial finishes the activity with RESULT_CANCELED. Back presses go
 * to whichever known fragment is visible, and the menu's Done appears only for multi-selection
 * with a limit above one. Each launch also registers with a rating prompt and loads a banner ad.
 */
package com.example.gallery.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gallery.R;
import com.example.gallery.baseclass.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kila.apprater_dialog.lars.AppRater;

import java.lang.reflect.Field;

public class GalleryActivity extends BaseActivity {
    public final static String IS_MULTI_SELECT = "is_multi_select";
    public final static String MAX_SELECTION_PHOTOS = "max_select_images";
    public final static String EXACT_SELECTION_PHOTOS = "exact_select_images";
    public final static String SELECTED_IMAGES = "selected_images";

    public final static int MULTI_IMAGE_SELECT = 501;

    public final boolean SHOW_GIF = false;
    public final boolean SHOW_PNG = true;
    public final boolean SHOW_VIDEOS = false;

    public boolean isMultiSelect;
    /**
     * Stays 1 unless the intent carries MAX_SELECTION_PHOTOS; onPrepareOptionsMenu compares it
     * against 1.
     */
    public int maxSelectionPhotos = 1;//default
    public int exactSelectionPhotos;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * checkStoragePermission's request.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;
    private Toolbar toolbar;

    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.splash)
    View splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this launch with the rating prompt, configured with a three-star minimum and
        // the support email.
        new AppRater.StarBuilder(this, getPackageName())
                .showDefault()
                .minimumNumberOfStars(3)
                .email(getString(R.string.emailSupport))
                .appLaunched();
        setContentView(R.layout.activity_gallery);
        // Binding must follow setContentView so adView and splash resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.gallery);

        // Needs toolbar assigned first, since it reads the toolbar's title view.
        setActionBarStyle();

        // Each extra is read only when present, so a missing key keeps the field default; with no
        // MAX_SELECTION_PHOTOS, maxSelectionPhotos stays 1.
        if (getIntent() != null && getIntent().hasExtra(IS_MULTI_SELECT))
            isMultiSelect = getIntent().getBooleanExtra(IS_MULTI_SELECT, false);

        if (getIntent() != null && getIntent().hasExtra(MAX_SELECTION_PHOTOS))
            maxSelectionPhotos = getIntent().getIntExtra(MAX_SELECTION_PHOTOS,1);

        if (getIntent() != null && getIntent().hasExtra(EXACT_SELECTION_PHOTOS))
            exactSelectionPhotos = getIntent().getIntExtra(EXACT_SELECTION_PHOTOS,0);

        // When access is missing, checkStoragePermission has already started the system request,
        // and the gallery waits for onRequestPermissionsResult.
        if (checkStoragePermission(this)) {
            goToPhotosFragment();
        } else {
            splash.setVisibility(View.VISIBLE);
            getSupportActionBar().hide();
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Undoes the waiting state from onCreate and shows the tab fragment under its class-name tag
     * with no back-stack entry.
     */
    private void goToPhotosFragment() {
        splash.setVisibility(View.GONE);
        getSupportActionBar().show();
        replaceFragment(GalleryTabFragment.class.getName(), null, null);
    }

    /**
     * Reads the toolbar's private title view by reflection to reset its typeface. Any failure is
     * caught and printed, such as an absent field or a null view. The return value is then null or
     * the view found.
     */
    protected TextView setActionBarStyle() {
        TextView tvTitle = null;
        try {
            Field titleField = toolbar.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            tvTitle = (TextView) titleField.get(toolbar);
            tvTitle.setTypeface(Typeface.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tvTitle;
    }

    @Override
    public void replaceFragment(final String tagName, final String backStackTag, final Bundle bundle) {

        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tagName);
        if (currentFragment != null)
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();

        Fragment clientFragment = Fragment.instantiate(GalleryActivity.this, tagName, bundle);

        if (backStackTag != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, clientFragment, tagName)
                    .addToBackStack(backStackTag)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, clientFragment, tagName)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        GalleryTabFragment galleryTabFragment = ((GalleryTabFragment) getSupportFragmentManager().findFragmentByTag(GalleryTabFragment.class.getName()));
        AlbumsFragment albumsFragment = ((AlbumsFragment) getSupportFragmentManager().findFragmentByTag(AlbumsFragment.class.getName()));
        PhotoViewFragment photoViewFragment = ((PhotoViewFragment) getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.class.getName()));

        if (galleryTabFragment != null && galleryTabFragment.isVisible())
            galleryTabFragment.onBackPressed();

        else if (albumsFragment != null && albumsFragment.isVisible())
            albumsFragment.onBackPressed();

        else if (photoViewFragment != null && photoViewFragment.isVisible())
            photoViewFragment.onBackPressed();

        else
            super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty result array, as after an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToPhotosFragment();
                } else {
                    Toast.makeText(this, "Please allow permission to access app.", Toast.LENGTH_SHORT).show();
                    Intent result = new Intent();
                    setResult(RESULT_CANCELED, result);
                    supportFinishAfterTransition();
                }
                break;
            }
        }

    }

    /**
     * Returns true when access is already held. Otherwise it starts the request and returns false.
     * The context is cast to AppCompatActivity for the request.
     */
    public boolean checkStoragePermission(Context context) {
        if (!checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkPermission(Context context, String permission) {
        boolean result = true;
        // Before Android 6.0 permissions are granted at install, so the result stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // For example, isMultiSelect true with maxSelectionPhotos 1 hides Done.
        showMenuDone(isMultiSelect && maxSelectionPhotos>1);
        return true;
    }
}
