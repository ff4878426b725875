/*
 * Asks the user to confirm forgetting the current Wi-Fi network, on a full-window screen with no
 * open or close transition. Confirming calls WifiUtils.forgetCurrentWifi, closes this screen and
 * broadcasts finish_wifi_info_activity, which closes an open WifiInfoActivity through its
 * receiver. The screen being shown and each button press are logged through DetailsLog.
 */
package com.alvaza.cmwifi.main.network

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

import com.alvaza.cmwifi.R.id
import com.alvaza.wind.wifi.R

import app.base.ui.BaseActivity
import app.stats.log.DetailsLog
import app.wifi.core.utils.WifiUtils

class WifiForgetDialog : BaseActivity(R.layout.dialog_wifi_forget) {

    companion object {
        fun start(context: AppCompatActivity) {
            val intent = Intent(context, WifiForgetDialog::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            context.overridePendingTransition(0, 0) // Disable animation
        }
    }

    override fun finish() {
        overridePendingTransition(0, 0) // Disable animation
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the window exists, and makes the screen fill the display in
        // both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        DetailsLog.logDialog("show", "")
    }

    override fun init() {
        findViewById<TextView>(id.tv_cancel).setOnClickListener {
            DetailsLog.logDialog("click", "cancel")
            finish()
        }
        findViewById<TextView>(id.tv_sure).setOnClickListener {
            DetailsLog.logDialog("click", "permission")
            WifiUtils.forgetCurrentWifi()
            finish()
            // Sent after finish so that the info screen underneath closes as well.
            sendBroadcast(Intent("finish_wifi_info_activity"))
        }
    }

    override fun getLayoutResId(): Int = R.layout.dialog_wifi_forget
}
