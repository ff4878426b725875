/*
 * Tests drive the shared MediationMgr from MediationFactory. They write JSON configs through
 * Deserialization, add two TestPlatform instances beside the plain platform, and record what the
 * MediationListener hears. A request starts loads right away, but their results arrive through the
 * main looper, so each test calls idle() before checking isAdLoaded or showAdView. The checks
 * cover the request rules, falling through to later groups, single showing, impression limits,
 * ratio sizing and releasing cached ads.
 */
package cm.tt.cmmediationchina.core.im

import ads.mediation.sdk.MediationFactory
import ads.mediation.sdk.core.api.IAdCallback
import ads.mediation.sdk.core.api.MediationListener
import ads.mediation.sdk.core.bean.CachedAd
import ads.mediation.sdk.platform.PlainAdPlatform
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import cm.tt.cmmediationchina.core.`in`.IMediationConfig
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The app's one MediationMgr (from MediationFactory) fed test configs: each test uses its own key,
 * since the singleton's cached ads and loading counts outlive a test.
 */
@RunWith(RobolectricTestRunner::class)
// Lets the configs' and cached ads' clocks follow Robolectric's clock.
@Config(instrumentedPackages = ["cm.tt.cmmediationchina.core.im", "ads.mediation.sdk.core.bean"])
class MediationMgrTest {

    /** The plain platform under another name that records its native loads and releases; fail makes every load fail. */
    class TestPlatform(private val name: String, private val fail: Boolean) : PlainAdPlatform() {
        /**
         * Log of native loads and releases, in call order.
         */
        val calls = mutableListOf<String>()

        override fun getPlatformName() = name

        /**
         * A failing load still returns true, so the request counts as started. The failure is
         * posted to the main looper, so it arrives on idle() just as a real result would.
         */
        override fun loadNative(adId: String, width: Int, height: Int, callback: IAdCallback): Boolean {
            calls += "native $adId ${width}x$height"
            if (!fail) return super.loadNative(adId, width, height, callback)
            Handler(Looper.getMainLooper()).post { callback.onAdFailed(1, "no fill") }
            return true
        }

        override fun releaseAd(item: CachedAd) {
            calls += "release ${item.adItem.adId}"
            super.releaseAd(item)
        }
    }

    /**
     * The cast exposes platforms and Deserialization, which IMediationMgr does not.
     */
    private val mgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java) as MediationMgr
    private val ok = TestPlatform("ok", false)
    private val bad = TestPlatform("bad", true)
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        // Registered again for each test, since the shared map still holds the previous test's
        // instances under the same names.
        mgr.platforms["ok"] = ok
        mgr.platforms["bad"] = bad
        // Each test's listener writes only to that test's own events list.
        mgr.addListener(object : MediationListener {
            override fun onAdLoaded(config: IMediationConfig, extra: Any?) { events += "loaded ${config.key}" }
            override fun onAdFailed(config: IMediationConfig, code: Int, extra: Any?) { events += "failed ${config.key}" }
        })
    }

    /** Puts one config under key, scene "s"; each group is a list of "platform:type:id". */
    private fun config(key: String, vararg groups: List<String>, limits: String = "") {
        // ("ok:native:31") becomes [{"platform":"ok","ad_type":"native","ad_id":"31"}]. Several
        // groups are joined with ", " into ad_list.
        val lists = groups.joinToString { group ->
            group.joinToString(prefix = "[", postfix = "]") {
                // Each entry must have three colon-separated parts; "native_2-3" holds no colon,
                // so it is safe as a type.
                val (platform, type, id) = it.split(":")
                """{"platform":"$platform","ad_type":"$type","ad_id":"$id"}"""
            }
        }
        // limits is pasted in as raw JSON and must end with a comma, as k5's does.
        mgr.Deserialization(JSONObject("""{"$key":{"request_scene":["s"],"show_scene":["s"],$limits
            "plan_rate":[1.0],"plan_list":[{"preferred_y":1,"preferred_x":[1],"ad_list":[$lists]}]}}"""))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(key: String) = mgr.showAdView(key, FrameLayout(RuntimeEnvironment.getApplication()))

    @Test
    fun refusesUnlistedSceneSecondRequestAndRequestWhileReady() {
        // Group 1 could still load, but group 0's ready ad sits in the preferred position.
        config("k2", listOf("plain:native:1"), listOf("plain:native:2"))
        // A scene missing from request_scene is refused, and so is a second request while the
        // first is loading.
        assertFalse(mgr.requestDefaultAd("k2", "other"))
        assertTrue(mgr.requestDefaultAd("k2", "s"))
        assertFalse(mgr.requestDefaultAd("k2", "s"))
        idle()
        assertTrue(mgr.isAdLoaded("k2"))
        assertFalse(mgr.requestDefaultAd("k2", "s"))
    }

    @Test
    fun failedGroupFallsThroughAndFailureIsHeardOnceNoGroupCanLoad() {
        config("k3", listOf("bad:native:30"), listOf("ok:native:31"))
        assertTrue(mgr.requestDefaultAd("k3", "s"))
        idle()
        // Group 0 fails on bad, group 1 loads on ok, and the listener hears a single loaded event.
        assertEquals(listOf("loaded k3"), events)
        assertTrue(show("k3"))

        events.clear()
        config("k3b", listOf("bad:native:32"), listOf("bad:native:33"))
        assertTrue(mgr.requestDefaultAd("k3b", "s"))
        idle()
        // When every group fails, exactly one failed event is heard.
        assertEquals(listOf("failed k3b"), events)
        // One bad load each for ids 30, 32 and 33 makes three.
        assertEquals(3, bad.calls.size)
    }

    @Test
    fun anAdShowsOnce() {
        config("k4", listOf("plain:native:4"))
        mgr.requestDefaultAd("k4", "s")
        idle()
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        assertTrue(mgr.showAdView("k4", container))
        // The shown ad is added to the given container as one child.
        assertEquals(1, container.childCount)
        // The ad was used up by the first show, so a second show fails.
        assertFalse(show("k4"))
    }

    @Test
    fun impressionLimitRefusesThirdShowWithinAMinute() {
        // At most 2 impressions in any 60 000 ms.
        config("k5", listOf("plain:native:5"), limits = """"impression_limit_count":[2],"impression_limit_time":[60000],""")
        repeat(2) {
            assertTrue(mgr.requestDefaultAd("k5", "s"))
            idle()
            assertTrue(show("k5"))
            idle() // the impression
        }
        assertTrue(mgr.requestDefaultAd("k5", "s"))
        idle()
        // The third ad is loaded but refused, because two impressions already fall within the
        // minute.
        assertFalse(show("k5"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // Once the 60 s have passed, the same cached ad may show.
        assertTrue(show("k5"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun ratioSuffixLoadsNativeAtFiveSixthsOfScreenWidthAndShowsInAContainer() {
        config("k6", listOf("ok:native_2-3:6"))
        // ok.calls is checked before idle(): the native load starts inside requestDefaultAd, and
        // only its result is posted.
        assertTrue(mgr.requestDefaultAd("k6", "s"))
        // 1080 px at density 3: 5/6 is 900 px = 300 dp wide, 450 dp high.
        assertEquals(listOf("native 6 300x450"), ok.calls)
        idle()
        assertTrue(show("k6"))
    }

    @Test
    fun releaseAdsHandsEachCachedAdBack() {
        // One group with two ads; both load, and both are released in list order.
        config("k7", listOf("ok:native:71", "ok:native:72"))
        mgr.requestDefaultAd("k7", "s")
        idle()
        assertTrue(mgr.isAdLoaded("k7"))
        assertTrue(mgr.releaseAds("k7"))
        assertEquals(listOf("release 71", "release 72"), ok.calls.filter { it.startsWith("release") })
        // Releasing empties the key's cache.
        assertFalse(mgr.isAdLoaded("k7"))
    }
}
