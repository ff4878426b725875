/*
 * ButterKnife binder for CompletePageActivityOld: the constructors find the eight annotated views
 * under a root view and assign them to the activity's fields, and unbind sets them back to null.
 * The one-argument constructor uses the window's decor view as the root, so it needs the layout to
 * be set first.
 */
package com.talletra.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.wind.wifi.R;

public class CompletePageActivityOld_ViewBinding implements Unbinder {
  public CompletePageActivityOld target;

  @UiThread
  public CompletePageActivityOld_ViewBinding(CompletePageActivityOld target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompletePageActivityOld_ViewBinding(CompletePageActivityOld target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is missing or the view has a
    // different type.
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", MyToolbar.class);
    target.mRlCompletePage = Utils.findRequiredViewAsType(source, R.id.rl_complete_page, "field 'mRlCompletePage'", RelativeLayout.class);
    target.tvClean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tvClean'", TextView.class);
    target.tvCool = Utils.findRequiredViewAsType(source, R.id.tv_cool, "field 'tvCool'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'flAd'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_bd, "field 'fragmentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletePageActivityOld target = this.target;
    // A second unbind throws. target is cleared before the fields, so the binder stays unusable
    // after this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myToolbar = null;
    target.mRlCompletePage = null;
    target.tvClean = null;
    target.tvCool = null;
    target.tvBattery = null;
    target.flAd = null;
    target.scrollView = null;
    target.fragmentLayout = null;
  }
}
