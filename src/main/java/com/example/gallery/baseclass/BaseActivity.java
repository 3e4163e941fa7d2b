/*
 * Keeps the wanted visibility of three menu items in flags, so that show calls made before the
 * menu exists are kept and applied once onCreateOptionsMenu inflates menu_gallery. Done and
 * forget-password taps are passed to the GalleryTabFragment found under its class name as tag. A
 * privacy-policy tap opens the URL from string resources with ACTION_VIEW. Subclasses supply
 * replaceFragment for moving between fragments.
 */
package com.example.gallery.baseclass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.example.gallery.R;
import com.example.gallery.ui.GalleryTabFragment;

/**
 * The gallery's activity base: fragment navigation and the options menu, whose items show only
 * when asked for.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreateOptionsMenu runs; until then the show methods only set their flags.
     */
    private Menu menu;
    private boolean showDone;
    private boolean showPrivacyPolicy;
    private boolean showForgetPassword;

    public abstract void replaceFragment(String tagName, String backStackTag, Bundle bundle);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        this.menu = menu;
        updateMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Found only when the subclass has added GalleryTabFragment under its class name as tag.
        GalleryTabFragment galleryTabFragment = (GalleryTabFragment) getSupportFragmentManager().findFragmentByTag(GalleryTabFragment.class.getName());
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_done:
                // With no tab fragment present the tap is still reported as handled and does
                // nothing.
                if (galleryTabFragment != null)
                    galleryTabFragment.onDoneClick();
                return true;
            case R.id.action_forget_password:
                if (galleryTabFragment != null)
                    galleryTabFragment.forgetPassword();
                return true;
            case R.id.action_privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
                return true;
            default:
                // Items not listed here, including ones a fragment adds, fall to the base
                // handling.
                return super.onOptionsItemSelected(item);
        }
    }

    public void showMenuDone(boolean show) {
        showDone = show;
        updateMenu();
    }

    public void showMenuPrivacyPolicy(boolean show) {
        showPrivacyPolicy = show;
        updateMenu();
    }

    public void showMenuForgetPassword(boolean show) {
        showForgetPassword = show;
        updateMenu();
    }

    /**
     * Sets the items straight on the menu once it exists, without asking for it to be prepared
     * again (onPrepareOptionsMenu calls showMenuDone).
     */
    private void updateMenu() {
        if (menu != null) {
            // All three items must exist in menu_gallery, since findItem returns null for a
            // missing one.
            menu.findItem(R.id.action_done).setVisible(showDone);
            menu.findItem(R.id.action_privacy_policy).setVisible(showPrivacyPolicy);
            menu.findItem(R.id.action_forget_password).setVisible(showForgetPassword);
        }
    }
}
