/*
 * Exercises the main page under Robolectric. The tests cover how the scene config picks pages and
 * tabs, the news channels, tab and pager sync, the drawer links, the back-press exit with its ad,
 * notification intents, and the one-time auto-enter animation. Flags go through parseConfig before
 * a launch. Most checks read either the views or the intents the activity started, drained from
 * the shadow's queue. Main-looper time moves only when a test calls idle, so delayed tasks run
 * only then.
 */
package com.alvaza.cmwifi.main

import ads.mediation.sdk.MediationFactory
import ads.mediation.sdk.core.api.MediationListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.scene.config.SceneConfigApi
import app.speed.monitor.WifiConnectPresenter
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.PrefUtils
import app.wifi.home.WifiFragment
import cm.scene2.ui.simple.BaiduNewsFragment
import cm.tt.cmmediationchina.core.`in`.IMediationConfig
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.setting.AboutActivity
import com.alvaza.cmwifi.main.setting.PolicyActivity
import com.alvaza.cmwifi.main.setting.SettingsFragment
import com.alvaza.cmwifi.view.MainTabView
import com.alvaza.cmwifi.view.WIFITabLayout
import com.alvaza.wind.wifi.R
import com.kwad.sdk.api.KsContentFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Pages launched after setFlags read the flags parsed into this instance, so setFlags must
     * come before launch.
     */
    private val config = AppContext.getInstance().createInstance(SceneConfigApi::class.java)

    /**
     * Wraps the given flags under a "config" key; for example {"baidu_enable": true} is parsed as
     * {"config": {"baidu_enable": true}}.
     */
    private fun setFlags(json: String) = config.parseConfig(JSONObject("""{"config": $json}"""))

    /**
     * A null intent leaves Robolectric to build a default one; setup() runs create, start,
     * postCreate, resume and visible.
     */
    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /**
     * With ms 0 this runs only the tasks due now; a positive ms also runs the tasks posted up to
     * that far ahead.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The activities started since the last call, oldest first. */
    private fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()

    /**
     * Goes through started(), so it also empties the start queue; -1 marks an animation intent
     * that has no type extra.
     */
    private fun animTypes(activity: Activity) = started(activity)
        .filter { it.component?.className == CourseAnimActivity::class.java.name }
        .map { it.getIntExtra("course_anim_type", -1) }

    /**
     * Children are cast to MainTabView in layout order, so index i is compared with pager page i.
     */
    private fun tabs(main: MainActivity) = main.findViewById<WIFITabLayout>(R.id.tab_layout)
        .let { layout -> (0 until layout.childCount).map { layout.getChildAt(it) as MainTabView } }

    private fun pager(main: MainActivity) = main.findViewById<ViewPager>(R.id.view_pager)

    @Test
    fun pagesAndTabsFollowTheSceneConfig() {
        // Shipped config: no news, Ks video on, and the mediation config has a "page_ad_video" id.
        val plain = launch().get()
        val adapter = pager(plain).adapter as MainActivity.FragmentListAdapter
        assertEquals(listOf(WifiFragment::class.java, KsContentFragment::class.java),
            (0 until adapter.count).map { adapter.getItem(it).javaClass })
        // The Wi-Fi tab has an empty name, so its place in the list is "".
        assertEquals(listOf("", "短视频"), tabs(plain).map { it.name })
        assertEquals(0, pager(plain).currentItem)

        // Turning news on and Ks video off puts a news page before Wi-Fi and a settings page after
        // it.
        setFlags("""{"baidu_enable": true, "ks_video_enable": false}""")
        val news = launch().get()
        val newsAdapter = pager(news).adapter as MainActivity.FragmentListAdapter
        assertEquals(listOf(BaiduNewsFragment::class.java, WifiFragment::class.java, SettingsFragment::class.java),
            (0 until newsAdapter.count).map { newsAdapter.getItem(it).javaClass })
        assertEquals(listOf("资讯", "", "我的"), tabs(news).map { it.name })
        // The pager opens on the Wi-Fi page, which now sits at index 1.
        assertEquals(1, pager(news).currentItem)
    }

    /** The news page shows the channels the config gives, and none when it gives none. */
    @Test
    fun newsPageShowsTheConfigChannels() {
        fun channels(json: String): List<String> {
            setFlags(json)
            val main = launch().get()
            idle()
            // The news fragment's root is read as a ViewGroup whose children are TextViews, one
            // per channel in config order.
            val list = main.supportFragmentManager.fragments.filterIsInstance<BaiduNewsFragment>().single().requireView() as ViewGroup
            return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        }
        assertEquals(listOf("本地", "财经"), channels("""{"baidu_enable": true, "baidu_channel_list": ["本地", "财经"]}"""))
        // An empty channel list must still give exactly one news fragment, now with no rows.
        assertEquals(emptyList<String>(), channels("""{"baidu_channel_list": []}"""))
    }

    @Test
    fun tabsSwitchPagesDrawerOpensPagesAndBackClosesDrawerThenExitsWithAd() {
        val shown = mutableListOf<String>()
        // shown collects the key of each ad impression the manager reports, in order.
        MediationFactory.getInstance().createInstance(IMediationMgr::class.java).addListener(object : MediationListener {
            override fun onAdImpression(config: IMediationConfig, extra: Any?) {
                shown += config.key
            }
        })
        val main = launch().get()
        idle()
        tabs(main)[1].performClick()
        assertEquals(1, pager(main).currentItem)
        // Setting the pager back to 0 must move the tab selection in turn, so the sync works both
        // ways.
        pager(main).currentItem = 0
        assertTrue(tabs(main)[0].isSelected)
        assertFalse(tabs(main)[1].isSelected)

        val drawer = main.findViewById<DrawerLayout>(R.id.drawable_layout)
        main.findViewById<View>(R.id.iv_menu).performClick()
        // The drawer opens with an animation; one second of looper time lets it finish before
        // isDrawerOpen is checked.
        idle(1000)
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        // Drains the intents started so far, so the destructuring below sees only the three link
        // clicks, oldest first.
        started(main)
        for (id in listOf(R.id.tv_term_of_service, R.id.tv_privacy, R.id.tv_contact_us)) {
            main.findViewById<View>(id).performClick()
        }
        // Destructuring needs at least three intents; a fourth would go unchecked.
        val (terms, privacy, about) = started(main)
        assertEquals(PolicyActivity.TYPE_TERMS_OF_SERVICE, terms.getIntExtra(PolicyActivity.EXTRA_TYPE, -1))
        assertEquals(PolicyActivity.TYPE_PRIVACY, privacy.getIntExtra(PolicyActivity.EXTRA_TYPE, -1))
        assertEquals(AboutActivity::class.java.name, about.component!!.className)

        // With the drawer open, back only closes it and the page keeps running.
        main.onBackPressed()
        idle(1000)
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        assertFalse(main.isFinishing)

        // Presses more than 2 s apart (on the wall clock) only show the tip; within 2 s the exit ad
        // shows and the app leaves.
        main.onBackPressed()
        assertEquals(main.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast())
        // A real sleep, because idle() does not move the wall clock that this window uses; 2100 ms
        // puts the next press outside 2 s.
        Thread.sleep(2100)
        // Resetting means the toast check below passes only on a toast from the next press.
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals(main.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        assertFalse("page_ad_exit" in shown)
        // This press comes within 2 s of the one before, so the exit ad key must reach shown and
        // the page must finish.
        main.onBackPressed()
        idle()
        assertTrue("page_ad_exit" in shown)
        assertTrue(main.isFinishing)
    }

    @Test
    fun notificationIntentsOpenWifiBoostOrSettings_newIntentSelectsNewsTab() {
        setFlags("""{"baidu_enable": true}""")
        // Uptime before the launch, used to place the wait at 499 ms after it.
        val posted = SystemClock.uptimeMillis()
        val controller = launch(Intent(app, MainActivity::class.java).putExtra("notification_wifi_status", 1))
        val main = controller.get()
        // Discards the intents started during launch, so animTypes sees only what the notification
        // extra causes.
        started(main) // the auto-enter animation
        // Subtracting the current uptime accounts for the time setup() used. The type 11 animation
        // must not have started by 499 ms after launch but must have started by 699 ms.
        idle(posted + 499 - SystemClock.uptimeMillis()) // setup() itself moves the clock on
        assertTrue(animTypes(main).isEmpty())
        idle(200)
        assertEquals(listOf(11), animTypes(main))

        assertEquals(1, pager(main).currentItem)
        // Status 3 from "lock" switches the pager to page 0 at once, which here is the news page.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("notification_wifi_status", 3).putExtra("from", "lock"))
        assertEquals(0, pager(main).currentItem)
        idle(500)
        // The settings intent is read from the application's queue rather than the activity's, and
        // no animation follows it.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertTrue(animTypes(main).isEmpty())
    }

    @Test
    fun autoEnterAnimationRunsOnceEver() {
        // The first launch starts type 15 and the second starts none, so "once" holds across
        // separate launches.
        assertEquals(listOf(15), animTypes(launch().get()))
        assertTrue(animTypes(launch().get()).isEmpty())

        // Clearing the auto-enter pref and reporting a connected Wi-Fi network lets one more
        // launch start type 11, and the launch after it none.
        PrefUtils.putBoolean(WifiConnectPresenter.AUTO_ENTER_WIFI_BOOST_KEY, false)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals(listOf(11), animTypes(launch().get()))
        assertTrue(animTypes(launch().get()).isEmpty())
    }
}
