/*
 * Binds the fragment's grid, loading indicator and empty-text view from source by id into its
 * fields, and releases them again in unbind. Each lookup fails with an exception if the view is
 * absent or has another type. After unbind the fields are null, so the fragment must not touch
 * them until a new binding is made. Unbinding the same binding twice throws IllegalStateException.
 */
package com.example.gallery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gallery.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PrivateGalleryFragment_ViewBinding implements Unbinder {
  private PrivateGalleryFragment target;

  @UiThread
  public PrivateGalleryFragment_ViewBinding(PrivateGalleryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.txtEmpty = null;
  }
}
