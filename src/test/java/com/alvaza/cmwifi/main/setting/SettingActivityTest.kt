/*
 * Clicks two settings rows: about starts AboutActivity, read from the settings page's shadow, and
 * feedback shows the toast 反馈.
 */
package com.alvaza.cmwifi.main.setting

import android.view.View
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun aboutOpensAboutPageAndFeedbackShowsToast() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.sv_about).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so this reads what the
        // about click started.
        assertEquals(AboutActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.findViewById<View>(R.id.sv_feedback).performClick()
        assertEquals("反馈", ShadowToast.getTextOfLatestToast())
    }
}
