/*
 * Binds the activity's five view fields by id using ButterKnife helpers and clears them again on
 * unbind. Each binding instance holds one target and can be unbound once.
 */
package com.talletra.app;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.cmwifi.view.NetworkBoostLayout;
import com.alvaza.cmwifi.view.security.SecurityScanView;
import com.alvaza.wind.wifi.R;

public class CourseAnimActivity_ViewBinding implements Unbinder {
  public CourseAnimActivity target;

  @UiThread
  public CourseAnimActivity_ViewBinding(CourseAnimActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseAnimActivity_ViewBinding(CourseAnimActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when an id is missing or the view has another
    // type, naming the field in the message.
    target.mLottieScan = Utils.findRequiredViewAsType(source, R.id.lottie_scan, "field 'mLottieScan'", LottieAnimationView.class);
    target.mMyToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mMyToolbar'", MyToolbar.class);
    target.mTvAnimHint = Utils.findRequiredViewAsType(source, R.id.tv_anim_hint, "field 'mTvAnimHint'", TextView.class);
    target.mNetworkBoostLayout = Utils.findRequiredViewAsType(source, R.id.network_boost_layout, "field 'mNetworkBoostLayout'", NetworkBoostLayout.class);
    target.mSecurityScanView = Utils.findRequiredViewAsType(source, R.id.security_scan_list_view, "field 'mSecurityScanView'", SecurityScanView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAnimActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieScan = null;
    target.mMyToolbar = null;
    target.mTvAnimHint = null;
    target.mNetworkBoostLayout = null;
    target.mSecurityScanView = null;
  }
}
