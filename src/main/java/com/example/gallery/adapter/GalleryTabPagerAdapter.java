/*
 * Builds all three tab fragments up front, each from the same arguments Bundle, and serves those
 * prebuilt instances by position. Each tab's title comes from the matching string resource.
 * Fragments and titles must stay in the same index order, since getPageTitle reads titles by the
 * same position that getItem uses.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.gallery.R;
import com.example.gallery.ui.AlbumsFragment;
import com.example.gallery.ui.PicturesFragment;
import com.example.gallery.ui.PrivacyFragment;

import java.util.ArrayList;

/**
 * The gallery's three tabs, in this order: photos, albums and privacy.
 */
public class GalleryTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Public so that callers can reach a tab's fragment by index: 0 is photos, 1 albums, 2
     * privacy.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    public GalleryTabPagerAdapter(FragmentManager fragmentManager, Context context, Bundle arguments) {
        super(fragmentManager);
        fragments.add(Fragment.instantiate(context, PicturesFragment.class.getName(), arguments));
        fragments.add(Fragment.instantiate(context, AlbumsFragment.class.getName(), arguments));
        fragments.add(Fragment.instantiate(context, PrivacyFragment.class.getName(), arguments));
        // Kept in the same order as fragments. Adding a tab means adding a title here too, or
        // getPageTitle throws ArrayIndexOutOfBoundsException for it.
        titles = new String[]{context.getString(R.string.tab_photos), context.getString(R.string.tab_albums),
                context.getString(R.string.tab_privacy)};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
