/*
 * Opens CompletePageActivityOld straight from an optimize_type extra and checks the title and info
 * each type shows, the over text on a repeat open, the cards and where they lead, and the back ad.
 * PrefUtils values and the ad manager carry state from one open to the next, so the order of opens
 * inside a test matters.
 */
package com.alvaza.cmwifi.main.result

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.mediation.sdk.MediationFactory
import app.wifi.core.utils.PrefUtils
import app.wifi.core.utils.WifiUtils
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.main.new_clean.JunkCleanActivity
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The tall screen lets every card be laid out, which rows and click need, since both read view
 * holders by adapter position and fail on null.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // room for every card
class CompletePageActivityOldTest {
    private val app = RuntimeEnvironment.getApplication()
    private val ads = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)

    /**
     * JUnit builds a new instance for each test, so this releases both ad keys before every test.
     */
    init {
        listOf("view_ad_result", "page_ad_back").forEach { ads.releaseAds(it) }
    }

    /**
     * Idling the main looper lets work the page posted during setup finish before the caller reads
     * its views.
     */
    private fun open(type: Int, size: String? = null): CompletePageActivityOld {
        val intent = Intent(app, CompletePageActivityOld::class.java).putExtra("optimize_type", type)
        size?.let { intent.putExtra("clean_memory_size", it) }
        return Robolectric.buildActivity(CompletePageActivityOld::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Texts are collected depth-first in child order, so the first one of a card is its title;
     * buttons are TextViews and count too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** The header, then each card's title ("Ad" for the ad card). */
    private fun rows(page: CompletePageActivityOld) = (0 until page.recyclerView.adapter!!.itemCount).map {
        texts(page.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView).first()
    }

    private fun s(res: Int, vararg args: Any) = app.getString(res, *args)

    private fun click(page: CompletePageActivityOld, title: Int) {
        // A title not in the list gives index -1, and the missing view holder then fails the !!.
        page.recyclerView.findViewHolderForAdapterPosition(rows(page).indexOf(s(title)))!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachTypeShowsItsResultAndTheOverTextWithinItsCooldown() {
        val over = s(R.string.complete_info_over)
        // The first open shows the result built from page.cleanResult; a second open of the same
        // type must show the over text. The info is null when its view is hidden.
        fun check(type: Int, size: String? = null, expect: (Int) -> Pair<String, String?>) {
            val page = open(type, size)
            val (title, info) = expect(page.cleanResult)
            assertEquals(title, page.titleView.text.toString())
            assertEquals(info, page.optimizeInfoView.takeIf { it.visibility == View.VISIBLE }?.text?.toString())
            assertEquals(over, open(type, size).titleView.text.toString())
        }
        check(1) { s(R.string.complete_info_booster) to s(R.string.complete_info_booster_info, it) }
        check(11) { s(R.string.network_boost_title) to s(R.string.network_boost_desc, it) }
        check(2) { s(R.string.complete_info_cooldown, it) to null }
        check(3) { s(R.string.complete_info_save_battery, it) to null }
        check(0, "16MB") { s(R.string.complete_info_storage, "16MB") to null }
        // A clean that names no size (e.g. from an alert) has nothing to report.
        PrefUtils.putLong("clean", 0L)
        assertEquals(over, open(0).titleView.text.toString())
        // Type 14 appends cleanResult to the connected-device count label and takes its info from
        // WifiUtils.
        val safe = open(14)
        assertEquals("当前设备连接数：" + safe.cleanResult, safe.titleView.text.toString())
        assertEquals(WifiUtils.getConnectedDevicesInfo(), safe.optimizeInfoView.text.toString())
        assertEquals(s(R.string.wifi_connect_success), open(12).titleView.text.toString())
    }

    @Test
    fun weChatAndVideoKeepTheirOwnCooldownAfterADeepBoost() {
        // Type 5 is opened only first; types 6 and 7 must still show the WeChat result once and
        // the over text on a second open.
        open(5)
        for (type in listOf(6, 7)) {
            assertEquals(s(R.string.complete_info_wechat, "12MB"), open(type, "12MB").titleView.text.toString())
            assertEquals(s(R.string.complete_info_over), open(type, "12MB").titleView.text.toString())
        }
    }

    @Test
    fun cardsListTheOtherScenesWithTheAdSecondAndOpenTheirScreens() {
        // network_state as WifiConnectPresenter stores it: 1 Wi-Fi, 2 not connected
        PrefUtils.putInt("network_state", 1)
        // Loading an ad for view_ad_result first is what puts the ad card in the list.
        ads.requestDefaultAd("view_ad_result", "main_create")
        shadowOf(Looper.getMainLooper()).idle()
        val page = open(1)
        // Without the header, the booster page (type 1) lists clean, then the ad, then the other
        // scenes; booster itself is not among them.
        assertEquals(listOf(s(R.string.clean_text), "Ad") + listOf(R.string.cooler_text, R.string.fangcengwang_text, R.string.wifi_boost,
            R.string.network_test_text, R.string.battery_saver_text).map { s(it) }, rows(page).drop(1))
        click(page, R.string.cooler_text)
        assertEquals(2, shadowOf(app).nextStartedActivity.getIntExtra("course_anim_type", -1))
        click(page, R.string.clean_text)
        assertEquals(JunkCleanActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        PrefUtils.putInt("network_state", 2)
        // With network_state 2 the Wi-Fi boost card starts no page and only shows a toast.
        click(open(1), R.string.wifi_boost)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(s(R.string.plase_open_connect_wifi), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backShowsTheBackAd() {
        ads.requestDefaultAd("page_ad_back", "splash")
        val page = open(2)
        assertTrue(ads.isAdLoaded("page_ad_back"))
        page.onBackPressed()
        assertFalse(ads.isAdLoaded("page_ad_back")) // shown, so no longer cached
        assertTrue(page.isFinishing)
    }
}
