/*
 * Shows one of two long texts, the terms of service or the privacy policy, chosen by an int extra.
 * The same choice sets both the toolbar title and the scrollable text body.
 */
package com.alvaza.cmwifi.main.setting

import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import app.base.ui.BaseActivity
import com.alvaza.cmwifi.view.MyToolbar
import com.alvaza.wind.wifi.R

/**
 * The user agreement or the privacy policy, by the "type" extra.
 */
class PolicyActivity : BaseActivity(R.layout.activity_policy) {
    override fun init() {
        // Any value other than TYPE_PRIVACY shows the terms of service. So does a missing extra,
        // which defaults to TYPE_TERMS_OF_SERVICE, or a null intent, since null == 1 is false.
        val privacy = intent?.getIntExtra(EXTRA_TYPE, TYPE_TERMS_OF_SERVICE) == TYPE_PRIVACY
        val toolbar = findViewById<MyToolbar>(R.id.my_toolbar)
        toolbar.setTitle(getString(if (privacy) R.string.privacy_policy else R.string.terms_of_service))
        toolbar.setOnClickCloseListener { finish() }
        val content = findViewById<TextView>(R.id.tv_policy_content)
        content.setText(if (privacy) R.string.privacy_policy_content else R.string.terms_of_service_content)
        // ScrollingMovementMethod lets the TextView itself scroll the long text.
        content.movementMethod = ScrollingMovementMethod()
    }

    override fun getLayoutResId() = R.layout.activity_policy

    /**
     * The extra key and the two values that init compares it against.
     */
    companion object {
        const val EXTRA_TYPE = "type"
        const val TYPE_TERMS_OF_SERVICE = 0
        const val TYPE_PRIVACY = 1
    }
}
