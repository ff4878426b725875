/*
 * Drives a first start from the splash to the main list under Robolectric. It grants the app's
 * permissions, builds the splash and accepts its policy dialog. It then checks that four ad keys
 * are loaded in the mediation manager and that the splash's ad container holds an ad view. After
 * two seconds of looper time it follows the intent the splash starts, builds the main page from
 * it, and expects exactly one laid-out list row of view type 5 with an ad view inside.
 */
package com.alvaza.cmwifi

import ads.mediation.sdk.MediationFactory
import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.wind.wifi.R
import lib.wifi.app.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    /** Agreeing on the splash requests the app's ads, shows the splash ad, and the main list gets its ad row. */
    @Test
    fun splashRequestsAdsShowsSplashAdAndMainListShowsAdRow() {
        val app = RuntimeEnvironment.getApplication()
        // Every permission in AppConstants.permissions is granted before the splash is built, so
        // none is missing when the splash runs.
        shadowOf(app).grantPermissions(*AppConstants.permissions)
        val mgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
        // setup() runs create through resume; on a first start the policy dialog is showing, and
        // clicking its positive button lets the splash go on.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // idle() runs only the tasks already due on the main looper, so the work queued by the
        // agreement completes without moving the clock.
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing else has asked for ads yet, so these came from the splash's requests.
        for (key in listOf("view_ad_main", "page_ad_result", "page_ad_back", "page_ad_exit")) {
            assertTrue(key, mgr.isAdLoaded(key))
        }
        val container = splash.findViewById<FrameLayout>(R.id.fl_ad)
        // The splash ad is checked through the text of the first child placed into fl_ad.
        assertEquals("Ad", (container.getChildAt(0) as TextView).text)

        // Moves the main looper's clock 2000 ms and runs the delayed tasks due by then; the start
        // of the main page must fall within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        // nextStartedActivity pops the latest started intent; a null here fails at component!!
        // below.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main page is built from the very intent the splash sent, so any extras it carried
        // reach it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<RecyclerView>(R.id.recycle_view)
        // single() fails on zero or on several matching children, so the ad row must appear
        // exactly once among the rows on screen.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { list.getChildViewHolder(it).itemViewType == 5 }
        val ad = row.findViewById<ViewGroup>(R.id.item_fl_ad).getChildAt(0) as TextView
        assertEquals("Ad", ad.text)
    }
}
