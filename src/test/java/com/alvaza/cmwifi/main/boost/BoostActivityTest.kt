/*
 * Checks the boost flow across three pages. BoostActivity must kill the background processes of
 * another installed package and then start the animation page with type 1. That page, played to
 * its end, must start the result page, whose title is the booster text. waitUntil keeps idling the
 * main looper between short sleeps, so work running off the main thread can post back.
 */
package com.alvaza.cmwifi.main.boost

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.TextView
import com.alvaza.cmwifi.waitUntil
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.result.CompletePageActivityOld
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoostActivityTest {

    /** Boost stops another app's background processes, then plays the boost animation into the boost result. */
    @Test
    fun killsBackgroundProcessesAndOpensBoostResult() {
        val app = RuntimeEnvironment.getApplication()
        // Installs a second package, so there is an app other than this one whose processes can be
        // killed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.other.app"
            applicationInfo = ApplicationInfo().apply { packageName = "com.other.app" }
        })

        val activity = Robolectric.buildActivity(BoostActivity::class.java).setup().get()
        waitUntil { activity.isFinishing }
        val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow keeps the last package passed to killBackgroundProcesses; it must be the one
        // installed above.
        assertEquals("com.other.app", shadowOf(activityManager).backgroundPackage)
        val anim = shadowOf(activity).nextStartedActivity
        assertEquals(CourseAnimActivity::class.java.name, anim.component!!.className)
        assertEquals(1, anim.getIntExtra("course_anim_type", -1))

        val animPage = Robolectric.buildActivity(CourseAnimActivity::class.java, anim).setup().get()
        // peek leaves the intent queued, so the pop below still gets it.
        waitUntil { shadowOf(animPage).peekNextStartedActivity() != null }
        val result = shadowOf(animPage).nextStartedActivity
        assertEquals(CompletePageActivityOld::class.java.name, result.component!!.className)
        val page = Robolectric.buildActivity(CompletePageActivityOld::class.java, result).setup().get()
        assertEquals(page.getString(R.string.complete_info_booster),
            page.findViewById<TextView>(R.id.tv_optimize_title).text.toString())
    }
}
