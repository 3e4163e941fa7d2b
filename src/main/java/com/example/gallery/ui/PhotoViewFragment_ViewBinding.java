/*
 * Connects PhotoViewFragment's @BindView fields and @OnClick methods to a view hierarchy. The
 * constructor finds each view by id, assigns or casts it into the fragment, and installs
 * DebouncingOnClickListener wrappers that forward clicks to the matching handler and drop rapid
 * repeats. Each clickable view is also kept in a field here so unbind() can later detach its
 * listener. unbind() works once: it nulls the fragment's bound fields, clears every listener and
 * drops its own references.
 */
package com.example.gallery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gallery.R;

public class PhotoViewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks the bindings as cleared.
   */
  private PhotoViewFragment target;

  /**
   * These fields hold the clickable views only so unbind() can remove their listeners.
   */
  private View view2131492922;

  private View view2131492915;

  private View view2131492920;

  private View view2131492921;

  private View view2131492919;

  private View view2131492923;

  private View view2131492918;

  private View view2131492924;

  private View view2131492917;

  @UiThread
  public PhotoViewFragment_ViewBinding(final PhotoViewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class; for example, pager must be a ViewPager.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbarBottom = Utils.findRequiredView(source, R.id.toolbarBottom, "field 'toolbarBottom'");
    target.txtPhotoPos = Utils.findRequiredViewAsType(source, R.id.txtPhotoPos, "field 'txtPhotoPos'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtWidth = Utils.findRequiredViewAsType(source, R.id.txtWidth, "field 'txtWidth'", TextView.class);
    target.txtHeight = Utils.findRequiredViewAsType(source, R.id.txtHeight, "field 'txtHeight'", TextView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txtSize, "field 'txtSize'", TextView.class);
    target.txtPath = Utils.findRequiredViewAsType(source, R.id.txtPath, "field 'txtPath'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.contInfo = Utils.findRequiredView(source, R.id.contInfo, "field 'contInfo'");
    // btnPrivacy is both a field and a click target. It is looked up once, cast to ImageView for
    // the field, and given a listener on the same view.
    view = Utils.findRequiredView(source, R.id.btnPrivacy, "field 'btnPrivacy' and method 'onClickBtnPrivacy'");
    target.btnPrivacy = Utils.castView(view, R.id.btnPrivacy, "field 'btnPrivacy'", ImageView.class);
    view2131492922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnPrivacy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBtnBack'");
    view2131492915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack(p0);
      }
    });
    // btnInfoClose shares onClickBtnBack with btnBack.
    view = Utils.findRequiredView(source, R.id.btnInfoClose, "method 'onClickBtnBack'");
    view2131492920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlay, "method 'onClickBtnPlay'");
    view2131492921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInfo, "method 'onClickBtnInfo'");
    view2131492919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetAs, "method 'onClickBtnSetAs'");
    view2131492923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnSetAs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClickBtnEdit'");
    view2131492918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClickBtnShare'");
    view2131492924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClickBtnDelete'");
    view2131492917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelete(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewFragment target = this.target;
    // A second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, so fragment code that touches them would
    // throw NullPointerException.
    target.mPager = null;
    target.toolbar = null;
    target.toolbarBottom = null;
    target.txtPhotoPos = null;
    target.txtDate = null;
    target.txtWidth = null;
    target.txtHeight = null;
    target.txtSize = null;
    target.txtPath = null;
    target.txtTitle = null;
    target.contInfo = null;
    target.btnPrivacy = null;

    // Removing the listeners stops the views from calling back into the fragment.
    view2131492922.setOnClickListener(null);
    view2131492922 = null;
    view2131492915.setOnClickListener(null);
    view2131492915 = null;
    view2131492920.setOnClickListener(null);
    view2131492920 = null;
    view2131492921.setOnClickListener(null);
    view2131492921 = null;
    view2131492919.setOnClickListener(null);
    view2131492919 = null;
    view2131492923.setOnClickListener(null);
    view2131492923 = null;
    view2131492918.setOnClickListener(null);
    view2131492918 = null;
    view2131492924.setOnClickListener(null);
    view2131492924 = null;
    view2131492917.setOnClickListener(null);
    view2131492917 = null;
  }
}
