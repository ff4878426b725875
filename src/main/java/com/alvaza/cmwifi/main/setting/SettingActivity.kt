/*
 * Wires two rows of the settings screen: one opens AboutActivity, and the other shows a fixed
 * toast through AppUtils.
 */
package com.alvaza.cmwifi.main.setting

import android.content.Intent
import android.view.View
import app.base.ui.BaseActivity
import com.alvaza.wind.wifi.R
import app.wifi.core.utils.AppUtils

class SettingActivity : BaseActivity(R.layout.activity_setting) {
    override fun init() {
        findViewById<View>(R.id.sv_about).setOnClickListener {
            startActivity(Intent(this@SettingActivity,AboutActivity::class.java))
        }
        findViewById<View>(R.id.sv_feedback).setOnClickListener(FeedbackClickListener)
    }

    override fun getLayoutResId() = R.layout.activity_setting

    /**
     * A stateless singleton listener, so every feedback click shares one instance and ignores the
     * clicked view.
     */
    object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppUtils.showToast("反馈")
        }
    }
}
