/*
 * Collects a Wi-Fi password on a screen styled as a dialog and tries to connect with it. start
 * passes the network name as the wifi_name extra. init reads that name, shows it and wires the
 * controls, and onStart raises the keyboard on the password field. Confirming hands the text to a
 * WifiConnectContract instance: success opens CourseAnimActivity and closes this screen, while
 * failure keeps it open for another try. A text watcher recolours the confirm button as the field
 * fills or empties, and passwordVisible records which way the eye icon last switched the field.
 */
package com.alvaza.cmwifi.main.network

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.R.id
import com.alvaza.wind.wifi.R

import app.base.ui.BaseActivity
import app.speed.monitor.WifiConnectContract
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.AppUtils
import app.wifi.core.utils.KeyboardUtils

class WifiEditPassWordDialog : BaseActivity(R.layout.dialog_wifi_edit_password) {

    var wifiName = ""
    /**
     * False until the eye icon is first tapped; each tap flips it after switching the input type,
     * so it tells which mode the next tap will leave.
     */
    var passwordVisible = false

    companion object {

        fun start(context: Context, name: String) {
            val intent = Intent(context, WifiEditPassWordDialog::class.java)

            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("wifi_name", name)

            context.startActivity(intent)
        }
    }

    override fun init() {
        // A missing extra or a null intent gives the text null here, because toString is applied
        // to the nullable result.
        wifiName = intent?.getStringExtra("wifi_name").toString()
        findViewById<EditText>(id.et_pw).requestFocus()
        findViewById<TextView>(id.tv_name).text = wifiName
        findViewById<TextView>(id.tv_cancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(id.tv_sure).setOnClickListener {
            val wifiConnectContract =
                AppContext.getInstance().createInstance(WifiConnectContract::class.java)
            val pass = findViewById<EditText>(id.et_pw).text?.toString() ?: ""
            if (TextUtils.isEmpty(pass)) {
                AppUtils.showToast("请输入WiFi密码")
                return@setOnClickListener
            }
            // On false the screen stays open and the keyboard is hidden so the error toast is
            // seen; on true the animation screen opens with 12 and wifi_info, and then this screen
            // closes.
            val connect = wifiConnectContract.connectWifi(pass)
            if (!connect) {
                KeyboardUtils.hide(findViewById<EditText>(id.et_pw))
                AppUtils.showToast("密码错误，请重新输入")
                return@setOnClickListener
            } else {
                CourseAnimActivity.start(it.context, 12, "wifi_info")
                finish()
            }

        }
        findViewById<ImageView>(id.iv_can_see).setOnClickListener {
            if (passwordVisible) {
                findViewById<EditText>(id.et_pw).inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                findViewById<ImageView>(id.iv_can_see).setBackgroundResource(R.drawable.icon_no_see)
            } else {
                findViewById<EditText>(id.et_pw).inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                findViewById<ImageView>(id.iv_can_see).setBackgroundResource(R.drawable.icon_see)
            }
            passwordVisible = !passwordVisible
            // Puts the cursor after the last character once the input type has changed, for
            // example at position 8 for an eight-character password.
            findViewById<EditText>(id.et_pw).setSelection(
                findViewById<EditText>(id.et_pw).text.length
            )
        }
        findViewById<EditText>(id.et_pw).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s) || s.isEmpty()) {
                    findViewById<TextView>(id.tv_sure).setTextColor(AppUtils.getColor(R.color.color_black_999))
                } else {
                    findViewById<TextView>(id.tv_sure).setTextColor(AppUtils.getColor(R.color.white))
                    findViewById<TextView>(id.tv_sure).setBackgroundResource(R.drawable.bt_bg_main)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onStart() {
        super.onStart()
        KeyboardUtils.show(findViewById<EditText>(id.et_pw))
    }

    override fun getLayoutResId(): Int = R.layout.dialog_wifi_edit_password
}
