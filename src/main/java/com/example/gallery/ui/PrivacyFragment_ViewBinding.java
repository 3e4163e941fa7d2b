/*
 * Assigns PrivacyFragment's view fields from an inflated view by id, and unbind later nulls them
 * all again. The Utils.findRequiredView calls fail at bind time if an id is absent or has the
 * wrong type, so a layout change surfaces at once. A second unbind throws because target is nulled
 * on the first.
 */
package com.example.gallery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.example.gallery.R;

public class PrivacyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, which the state check relies on.
   */
  private PrivacyFragment target;

  @UiThread
  public PrivacyFragment_ViewBinding(PrivacyFragment target, View source) {
    this.target = target;

    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", TextView.class);
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.patternLockView, "field 'mPatternLockView'", PatternLockView.class);
    target.contPattern = Utils.findRequiredView(source, R.id.contPattern, "field 'contPattern'");
    target.contPin = Utils.findRequiredView(source, R.id.contPin, "field 'contPin'");
    target.etPin = Utils.findRequiredViewAsType(source, R.id.etPin, "field 'etPin'", EditText.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayout, "field 'inputLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyFragment target = this.target;
    // Calling unbind twice is treated as an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeading = null;
    target.mPatternLockView = null;
    target.contPattern = null;
    target.contPin = null;
    target.etPin = null;
    target.inputLayout = null;
  }
}
