/*
 * Looks up the fragment's ViewPager and TabLayout by id under source and stores them in its
 * fields. It fails at once when either is missing or of the wrong type. unbind may run only once
 * per binding: it nulls both fields so the fragment no longer keeps those views, and a repeat call
 * throws.
 */
package com.example.gallery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gallery.R;

public class GalleryTabFragment_ViewBinding implements Unbinder {
  private GalleryTabFragment target;

  @UiThread
  public GalleryTabFragment_ViewBinding(GalleryTabFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
