/*
 * Shows the about page: a toolbar titled with the about string whose close button finishes the
 * activity, and the installed package's version name formatted into the version text.
 */
package com.alvaza.cmwifi.main.setting

import android.widget.TextView
import app.base.ui.BaseActivity
import com.alvaza.cmwifi.view.MyToolbar
import com.alvaza.wind.wifi.R

/**
 * The app's name, version and what it does.
 */
class AboutActivity : BaseActivity(R.layout.activity_about) {
    override fun init() {
        val toolbar = findViewById<MyToolbar>(R.id.my_toolbar)
        toolbar.setTitle(getString(R.string.about_us))
        toolbar.setOnClickCloseListener { finish() }
        // Flag 0 asks for no extra package details; a null versionName becomes an empty string, so
        // the format argument is never null.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.tv_version).text = getString(R.string.about_version, versionName)
    }

    override fun getLayoutResId() = R.layout.activity_about
}
