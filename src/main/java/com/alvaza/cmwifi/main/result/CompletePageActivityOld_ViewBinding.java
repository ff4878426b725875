/*
 * Assigns the page's toolbar, layout and list fields from the view tree and nulls them again on
 * unbind. Both constructors end in the two-argument one.
 */
package com.alvaza.cmwifi.main.result;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.wind.wifi.R;

/**
 * Binds the three @BindView fields of CompletePageActivityOld by id and clears them on unbind.
 */
public class CompletePageActivityOld_ViewBinding implements Unbinder {
  public CompletePageActivityOld target;

  @UiThread
  public CompletePageActivityOld_ViewBinding(CompletePageActivityOld target) {
    // The decor view holds the content view only after setContentView, so this constructor must be
    // called after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompletePageActivityOld_ViewBinding(CompletePageActivityOld target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field text, when the id is
    // missing or the view has another type.
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", MyToolbar.class);
    target.mRlCompletePage = Utils.findRequiredViewAsType(source, R.id.rl_complete_page, "field 'mRlCompletePage'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_top, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletePageActivityOld target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the binding no longer holds the activity
    // once unbind returns.
    this.target = null;

    target.myToolbar = null;
    target.mRlCompletePage = null;
    target.recyclerView = null;
  }
}
