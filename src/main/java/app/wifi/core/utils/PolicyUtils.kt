/*
 * Both public methods pass a page type to one private helper that starts PolicyActivity with it
 * under EXTRA_TYPE.
 */
package app.wifi.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alvaza.cmwifi.main.setting.PolicyActivity

/**
 * Opens the user agreement and the privacy policy pages.
 */
object PolicyUtils {
    @JvmStatic
    fun openTermsOfService(context: Context) {
        open(context, PolicyActivity.TYPE_TERMS_OF_SERVICE)
    }

    @JvmStatic
    fun openPrivacy(context: Context) {
        open(context, PolicyActivity.TYPE_PRIVACY)
    }

    private fun open(context: Context, type: Int) {
        val intent = Intent(context, PolicyActivity::class.java)
        intent.putExtra(PolicyActivity.EXTRA_TYPE, type)
        // Starting an activity from a non-activity context needs NEW_TASK, so it is added only
        // then.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
