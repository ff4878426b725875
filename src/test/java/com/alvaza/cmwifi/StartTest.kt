/*
 * Checks the manifest and the first screen. Querying ACTION_MAIN with CATEGORY_LAUNCHER in the
 * app's package must give exactly one activity, the splash. Building the splash with that intent
 * must leave a dialog showing, and its message must contain the policy text from AppConstants.
 */
package com.alvaza.cmwifi

import android.content.Intent
import android.widget.TextView
import lib.wifi.app.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** The manifest's launcher is the splash, and a first start shows the policy dialog. */
    @Test
    fun launcherShowsSplashWithPolicyDialog() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails when no activity or more than one answers the launcher intent.
        val launcher = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
        assertEquals(SplashActivity::class.java.name, launcher)

        Robolectric.buildActivity(SplashActivity::class.java, main).setup()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message).text.toString()
        // Both sides go through toString(), so only the plain text is compared and any styling in
        // the policy content is ignored.
        assertTrue(message.contains(AppConstants.policyDialogContent().toString()))
    }
}
