/*
 * Shows the gallery as a three-page ViewPager with tabs: 0 photos, 1 albums, 2 privacy. It routes
 * activity events by the current page. The adapter's fragments list is cast by index, so its order
 * must match these page numbers. Back first restores a hidden tab strip on pages 0 and 2 before
 * handing off.
 */
package com.example.gallery.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gallery.R;
import com.example.gallery.adapter.GalleryTabPagerAdapter;
import com.example.gallery.baseclass.BaseActivity;
import com.example.gallery.utility.SharedPrefUtils;

public class GalleryTabFragment extends Fragment {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private GalleryTabPagerAdapter tabPagerAdapter;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each creation, clearing a stored password that has no pin.
        SharedPrefUtils prefUtils = SharedPrefUtils.getInstance();
        //check if privacy pin exists
        if (prefUtils.getPassword(getActivity()) != null && prefUtils.getPin(getActivity())==null) {
            prefUtils.setPassword(getActivity(),null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).showMenuPrivacyPolicy(true);
        View view = inflater.inflate(R.layout.frag_gallery_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter outlives view recreation, so a rebuilt view reuses the same page fragments.
        // It uses the child fragment manager because the pages live inside this fragment.
        if (tabPagerAdapter == null)
            tabPagerAdapter = new GalleryTabPagerAdapter(getChildFragmentManager(), getActivity(), null);

        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Any page but 2 hides the forget-password item, including page 1 after albums
                // sets its bar.
                if (viewPager.getCurrentItem() == 1)
                    ((AlbumsFragment) tabPagerAdapter.fragments.get(1)).setActionBar();

                if (viewPager.getCurrentItem() == 2)
                    ((PrivacyFragment) tabPagerAdapter.fragments.get(2)).setActionBar();
                else
                    ((BaseActivity) getActivity()).showMenuForgetPassword(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onBackPressed() {
        // Albums always handle Back on page 1. Page 2 reaches privacy only with tabs visible. Page
        // 0 with visible tabs finishes the activity.
        if (viewPager.getCurrentItem() == 1)
            ((AlbumsFragment) tabPagerAdapter.fragments.get(1)).onBackPressed();
        else if ((viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 2) && tabLayout.getVisibility() == View.GONE) {
            showHideTabLayout(true);
            ((GalleryActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (viewPager.getCurrentItem() == 2)
            ((PrivacyFragment) tabPagerAdapter.fragments.get(2)).onBackPressed();
        else
            getActivity().supportFinishAfterTransition();
    }

    /**
     * onBackPressed tests for View.GONE, so hiding must use GONE for Back to restore the strip.
     */
    public void showHideTabLayout(boolean show) {
        if (show)
            tabLayout.setVisibility(View.VISIBLE);
        else
            tabLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the privacy page is current.
     */
    public void forgetPassword() {
        //== privacy fragment
        if (viewPager.getCurrentItem() == 2)
            ((PrivacyFragment) tabPagerAdapter.fragments.get(2)).forgetPassword();
    }

    /**
     * The menu's Done, handed to the photos or albums tab when one of them is current.
     */
    public void onDoneClick() {
        // On page 2, Done is ignored.
        if (viewPager.getCurrentItem() == 0)
            ((PicturesFragment) tabPagerAdapter.fragments.get(0)).onDoneClick();
        else if (viewPager.getCurrentItem() == 1)
            ((AlbumsFragment) tabPagerAdapter.fragments.get(1)).onDoneClick();
    }
}
