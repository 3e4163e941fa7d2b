/*
 * Sets PicturesFragment's fastScroller field to the view with id fast_scroller when constructed
 * and sets it back to null on unbind, which may run only once.
 */
package com.example.gallery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gallery.R;
import com.example.gallery.component.CustomFastScroller;

public class PicturesFragment_ViewBinding implements Unbinder {
    private PicturesFragment target;

    @UiThread
    public PicturesFragment_ViewBinding(PicturesFragment target, View source) {
        this.target = target;

        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", CustomFastScroller.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PicturesFragment target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fastScroller = null;
    }
}
