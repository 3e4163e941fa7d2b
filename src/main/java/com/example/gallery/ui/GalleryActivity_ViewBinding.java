/*
 * Fills GalleryActivity's adView and splash fields from the given view tree by id. It fails with
 * an exception when either view is missing or adView is of another type. unbind clears both fields
 * and the target, so a second unbind throws IllegalStateException.
 */
package com.example.gallery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gallery.R;
import com.google.android.gms.ads.AdView;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.splash = Utils.findRequiredView(source, R.id.splash, "field 'splash'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.splash = null;
  }
}
