/*
 * Plays CourseAnimActivity under Robolectric, both from the main list and from hand-built intents.
 * The tests check the titles and hints it shows, the result page it starts, and when the result ad
 * appears. A listener on the mediation manager records, for each page_ad_result impression, the
 * intent at the head of the application's start queue. That record tells whether the result page
 * had been started before the ad. The result slot is released in init, before any test requests
 * it.
 */
package com.alvaza.cmwifi.main.anim

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import ads.mediation.sdk.MediationFactory
import ads.mediation.sdk.core.api.MediationListener
import app.scene.SceneMgr
import app.wifi.core.logic.AppContext
import cm.scene2.ui.simple.DisChargeActivity
import cm.tt.cmmediationchina.core.`in`.IMediationConfig
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.cmwifi.main.result.CompletePageActivityOld
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class CourseAnimActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val ads = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
    /** For each result ad shown: the page started by then. */
    private val impressions = mutableListOf<Intent?>()

    init {
        ads.releaseAds("page_ad_result")
        ads.addListener(object : MediationListener {
            override fun onAdImpression(config: IMediationConfig, extra: Any?) {
                // peek leaves the intent queued for the tests to pop later; null means nothing had
                // been started at that moment.
                if (config.key == "page_ad_result") impressions.add(shadowOf(app).peekNextStartedActivity())
            }
        })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the view tree depth first and collects every TextView's text in child order; other
     * leaves add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun anim(type: Int) = Intent(app, CourseAnimActivity::class.java).putExtra("course_anim_type", type)

    /** Plays the page to its end; returns its texts and the hints it showed in turn. */
    private fun play(intent: Intent): Pair<List<String>, List<String>> {
        // Stopping after start lets the hint listener attach before postCreate and resume begin
        // the animation, so no early hint change is missed.
        val controller = Robolectric.buildActivity(CourseAnimActivity::class.java, intent).create().start()
        val page = controller.get()
        val hints = mutableListOf(page.mTvAnimHint.text.toString())
        // Only a change to a different text is recorded, so setting the same hint again does not
        // add a duplicate.
        page.mTvAnimHint.doAfterTextChanged { if (hints.last() != it.toString()) hints.add(it.toString()) }
        controller.postCreate(null).resume().visible()
        // Lottie reads a composition on a background thread the first time.
        for (i in 1..100) { idle(); if (page.isFinishing) break; Thread.sleep(50) }
        assertTrue(page.isFinishing)
        return texts(page.mMyToolbar) to hints
    }

    @Test
    fun mainListOpensEachAnimationWhichEndsOnTheResultPage() {
        // Location permissions, Wi-Fi enabled with SSID "Home" and a connected Wi-Fi network give
        // the main list a connected state to show.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // While clean is cooling down, the list opens its animation rather than junk clean.
        AppContext.getInstance().createInstance(SceneMgr::class.java).recordCleanTime(0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Pops every queued intent until null; the loop body does nothing.
        while (shadowOf(app).nextStartedActivity != null) Unit // the first start's own Wi-Fi boost
        // Each triple holds the view clicked on the main page, the animation type it must start
        // and the title string the toolbar must show.
        val pages = listOf(
            Triple(R.id.tv_wifi_boost, 11, R.string.wifi_boost_title),
            Triple(R.id.item_top_net_safe, 14, R.string.fangcengwang_text),
            Triple(R.id.item_tv_boost, 3, R.string.battery_saver_text),
            Triple(R.id.item_tv_cool, 2, R.string.cooler_text),
            Triple(R.id.item_tv_deep_clean, 0, R.string.clean_text))
        val hints = mutableMapOf<Int, List<String>>()
        for ((id, type, title) in pages) {
            main.findViewById<View>(id).performClick()
            idle()
            // The started intent's type is checked before the page is played.
            val (texts, shown) = play(shadowOf(app).nextStartedActivity.also { assertEquals(type, it.getIntExtra("course_anim_type", -1)) })
            assertTrue(texts.contains(app.getString(title)))
            hints[type] = shown
            val result = shadowOf(app).nextStartedActivity
            assertEquals(CompletePageActivityOld::class.java.name, result.component!!.className)
            // Each result page must carry optimize_type equal to the animation type that led to
            // it.
            assertEquals(type, result.getIntExtra("optimize_type", -1))
        }
        // Builds the numbered string resources name1 to namecount, looked up by name at runtime.
        fun strings(name: String, count: Int) = (1..count).map { app.getString(app.resources.getIdentifier(name + it, "string", app.packageName)) }
        // Type 2 must show six cool-down hints and type 3 four save-battery hints, in order.
        assertEquals(strings("cool_down_animation_", 6), hints[2])
        assertEquals(strings("save_battery_animation_", 4), hints[3])
        // The ad the main page loaded showed after the first animation, before its result page;
        // the later ones went on at once.
        assertEquals(listOf(null), impressions)
    }

    @Test
    fun backDuringTheAnimationTriesTheResultAdOnceAndLeaves() {
        // Requests the result ad ahead, then idles so the request can complete before the page
        // exists.
        ads.requestDefaultAd("page_ad_result", "main_create")
        idle()
        val page = Robolectric.buildActivity(CourseAnimActivity::class.java, anim(2)).create().start().get()
        page.onBackPressed()
        // Two back presses but exactly one impression, so the ad is tried only once.
        page.onBackPressed()
        idle()
        assertTrue(page.isFinishing)
        assertEquals(1, impressions.size)
        // Without an ad it leaves at once.
        val bare = Robolectric.buildActivity(CourseAnimActivity::class.java, anim(2)).create().start().get()
        bare.onBackPressed()
        assertTrue(bare.isFinishing)
        idle()
        assertEquals(1, impressions.size)
        // This path starts no page at all, neither the result page nor any other.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun backThenReturnBeforeTheAdClosesLeavesWithoutTheResultPage() {
        ads.requestDefaultAd("page_ad_result", "main_create")
        idle()
        val controller = Robolectric.buildActivity(CourseAnimActivity::class.java, anim(2)).create().start()
        controller.get().onBackPressed()
        // The page comes back from the ad before the ad's close is reported.
        controller.resume()
        // The page must already be finishing on resume, before any ad close arrives.
        assertTrue(controller.get().isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        // Runs the rest of the lifecycle so the page is torn down before the test ends.
        controller.pause().stop().destroy()
    }

    @Test
    fun batteryForAnotherPageOpensTheDischargePage() {
        // With is_to_other, type 3 ends on the discharge page, and nothing further is queued after
        // it.
        play(anim(3).putExtra("is_to_other", true))
        assertEquals(DisChargeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
