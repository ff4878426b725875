/*
 * Drawer listener that acts only when the drawer opens, marking the drawer view clickable; the
 * slide, close and state-change callbacks do nothing.
 */
package com.alvaza.cmwifi.main

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerStateListener : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {
        // 拦截侧边栏上的点击，避免穿透到下层视图
        drawerView.isClickable = true
    }

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerStateChanged(newState: Int) {}
}
