/*
 * Drives this package's animation page and result page through explicit intents under Robolectric.
 * It checks their titles, scan rows and result ad, and checks that their entries open the other
 * package's animation, result and clean pages. All tests share the one ad manager that
 * MediationFactory keeps per interface. Each test releases the two result ad keys first, then
 * requests a key where an ad must show and idles the main looper so the load lands. Started
 * intents are taken in order with next(), and texts() flattens a view tree into its TextView texts
 * for comparison.
 */
package com.talletra.app

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.mediation.sdk.MediationFactory
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.main.new_clean.JunkCleanActivity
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
import com.alvaza.cmwifi.main.anim.CourseAnimActivity as MainCourseAnimActivity
import com.alvaza.cmwifi.main.result.CompletePageActivityOld as MainCompletePageActivityOld

/** The pages of another version, each opened by an explicit intent. */
@RunWith(RobolectricTestRunner::class)
class TalletraPagesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * MediationFactory returns the same manager on every call, so ads cached by one test would
     * still be there in the next without the release below.
     */
    private val ads = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)

    init {
        // JUnit builds a new test instance per test method, so this runs before every test.
        listOf("page_ad_result", "view_ad_result").forEach { ads.releaseAds(it) }
    }

    /**
     * Runs everything already posted to the main thread, which is where an ad load requested just
     * before reports back.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the tree depth-first in child order. Subclasses such as Button count as TextView, and
     * other leaves add nothing. A group holding TextView "A" and a group with TextView "B" gives
     * ["A", "B"].
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * Takes the oldest started intent not yet taken, or null when none is waiting.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun wifiBoostAndBoostAnimationsReachTheResultPage() {
        // Type 11 must show the wifi boost title and two scan rows; type 1 must show the boost
        // title and no rows.
        for (type in listOf(11, 1)) {
            val page = Robolectric.buildActivity(CourseAnimActivity::class.java,
                Intent(app, CourseAnimActivity::class.java).putExtra(CourseAnimActivity.KEY_TYPE, type)).setup().get()
            // Lottie reads a composition on a background thread the first time.
            for (i in 1..100) { idle(); if (page.isFinishing) break; Thread.sleep(50) }
            // By here the page has finished, or about five seconds (100 polls of 50 ms) have
            // passed.
            assertTrue(texts(page.mMyToolbar).contains(app.getString(if (type == 11) R.string.wifi_boost_title else R.string.boost_text)))
            val result = next()
            assertEquals(MainCompletePageActivityOld::class.java.name, result.component!!.className)
            // The result page receives the same type under "optimize_type".
            assertEquals(type, result.getIntExtra("optimize_type", -1))
            val scan = page.mSecurityScanView
            val safe = app.getString(R.string.scan_item_safe)
            // Each row is compared as a set of its texts, so order within a row is free but row
            // order is not.
            assertEquals(if (type == 11) listOf(setOf("WiFi信号增强", "防止信号频段干扰", safe), setOf("优化网络节点", "选择最优路径", safe)) else emptyList(),
                (0 until scan.childCount).map { texts(scan.getChildAt(it)).toSet() })
        }
    }

    @Test
    fun resultPageShowsItsTextsTheResultAdAndOpensItsEntries() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // With wifi on, SSID "Home" and a connected wifi network, the type 14 page shows "Home" as
        // its info line, checked below.
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        fun open(type: Int) = Robolectric.buildActivity(CompletePageActivityOld::class.java,
            Intent(app, CompletePageActivityOld::class.java).putExtra(CompletePageActivityOld.OPTIMIZE_TYPE, type)).setup().get()
        // Requested and idled before any page opens, so the boost page finds the ad at creation.
        ads.requestDefaultAd("view_ad_result", "main_create")
        idle()
        val boost = open(1)
        assertEquals(app.getString(R.string.complete_info_booster), boost.tvOptimizeTitle.text.toString())
        // The value is read back from the page, so whatever number it chose passes.
        assertEquals(app.getString(R.string.complete_info_booster_info, boost.mOptimizeValue), boost.tvOptimizeInfo.text.toString())
        assertEquals(listOf("Ad"), texts(boost.flAd))
        boost.finish()
        // An ad that loads while the page is open shows there too.
        val safe = open(14)
        assertEquals("当前设备连接数：" + safe.mOptimizeValue, safe.tvOptimizeTitle.text.toString())
        assertEquals("Home", safe.tvOptimizeInfo.text.toString())
        // The container starts empty here and fills only once the second request is idled through.
        assertEquals(0, safe.flAd.childCount)
        ads.requestDefaultAd("view_ad_result", "main_create")
        idle()
        assertEquals(listOf("Ad"), texts(safe.flAd))
        // The battery entry must open the animation page with type 3, and the cool entry with type
        // 2, under "course_anim_type".
        for ((entry, type) in listOf(safe.tvBattery to 3, safe.tvCool to 2)) {
            entry.performClick()
            val anim = next()
            assertEquals(MainCourseAnimActivity::class.java.name, anim.component!!.className)
            assertEquals(type, anim.getIntExtra("course_anim_type", -1))
        }
        safe.tvClean.performClick()
        assertEquals(JunkCleanActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun backThenReturnBeforeTheAdClosesLeavesWithoutTheResultPage() {
        ads.requestDefaultAd("page_ad_result", "main_create")
        idle()
        val controller = Robolectric.buildActivity(CourseAnimActivity::class.java,
            Intent(app, CourseAnimActivity::class.java).putExtra(CourseAnimActivity.KEY_TYPE, 2)).create().start()
        // No idle runs between the back press and resume, so anything the back press posted to the
        // main thread, such as the ad's close, has not run yet.
        controller.get().onBackPressed()
        // The page comes back from the ad before the ad's close is reported.
        controller.resume()
        assertTrue(controller.get().isFinishing)
        // Finishing this way must start no result page.
        assertNull(next())
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun sizedStartShowsTheSize_deepBoostShowsItsValue() {
        // start() launches the result page from a plain activity; its intent, taken by next(),
        // then builds the page whose title carries the size.
        CompletePageActivityOld.start(Robolectric.buildActivity(Activity::class.java).setup().get(), 7, "12MB")
        val video = Robolectric.buildActivity(CompletePageActivityOld::class.java, next()).setup().get()
        assertEquals(app.getString(R.string.complete_info_wechat, "12MB"), video.tvOptimizeTitle.text.toString())
        // All memory in use rates a boost 100 / 5 = 20.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 100 })
        // Type 5 is the deep boost, whose info line formats that rate.
        val deep = Robolectric.buildActivity(CompletePageActivityOld::class.java,
            Intent(app, CompletePageActivityOld::class.java).putExtra(CompletePageActivityOld.OPTIMIZE_TYPE, 5)).setup().get()
        assertEquals(app.getString(R.string.complete_info_booster_info, 20), deep.tvOptimizeInfo.text.toString())
    }
}
