/*
 * Binds the four views that CourseAnimActivity uses, looking each one up by id in the given root
 * view and storing it in the matching activity field; unbind clears those fields again.
 */
package com.alvaza.cmwifi.main.anim;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.cmwifi.view.NetworkBoostLayout;
import com.alvaza.wind.wifi.R;

public class CourseAnimActivity_ViewBinding implements Unbinder {
    public CourseAnimActivity target;

    @UiThread
    public CourseAnimActivity_ViewBinding(CourseAnimActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if a view is missing or has the wrong type, so the layout
        // ids and field types must match.
        target.mLottieScan = Utils.findRequiredViewAsType(source, R.id.lottie_scan, "field 'mLottieScan'", LottieAnimationView.class);
        target.mMyToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mMyToolbar'", MyToolbar.class);
        target.mTvAnimHint = Utils.findRequiredViewAsType(source, R.id.tv_anim_hint, "field 'mTvAnimHint'", TextView.class);
        target.mNetworkBoostLayout = Utils.findRequiredViewAsType(source, R.id.network_boost_layout, "field 'mNetworkBoostLayout'", NetworkBoostLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseAnimActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one clears the target reference.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLottieScan = null;
        target.mMyToolbar = null;
        target.mTvAnimHint = null;
        target.mNetworkBoostLayout = null;
    }
}
