package com.alvaza.cmwifi.main.network

import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ads.mediation.sdk.MediationFactory
import ads.mediation.sdk.core.api.MediationListener
import app.speed.monitor.SpeedTestCallback
import app.speed.monitor.SpeedTestManager
import app.wifi.core.logic.AppContext
import cm.lib.core.im.CMObserver
import cm.tt.cmmediationchina.core.`in`.IMediationConfig
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.R.id
import com.alvaza.cmwifi.main.result.CompletePageActivityOld
import com.alvaza.wind.wifi.R
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import lib.wifi.app.utils.ResourceCleaner
import lib.wifi.app.utils.TrafficUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowTrafficStats
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class WifiTestSpeedActivityTest {
    private val mib = 1 shl 20
    private var rx = 0
    private val tester = AppContext.getInstance().createInstance(SpeedTestManager::class.java)
    private val ads = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
    private lateinit var activity: WifiTestSpeedActivity
    private var controller: ActivityController<WifiTestSpeedActivity>? = null
    private val events = mutableListOf<String>()

    private fun text(viewId: Int) = activity.findViewById<TextView>(viewId).text.toString()
    private fun pointer() = activity.findViewById<ImageView>(id.iv_pointer).rotation

    /** Notes what the page shows after each step: at the start of a run it moves behind the page's listener. */
    private val recorder = object : SpeedTestCallback {
        override fun start() {
            tester.removeListener(this)
            tester.addListener(this)
            events += "start"
        }
        override fun loadingDelay() { events += "tip:" + text(id.tv_tip) }
        override fun delayFinish() { events += "delay:" + text(id.tv_net_delay) }
        override fun loadingDownload() { events += "tip:" + text(id.tv_tip) }
        override fun updateDownload(speed: Double) { events += "down:" + text(id.tv_download_speed) }
        override fun endDownload(speed: Double) { events += "peak:" + text(id.tv_download_speed) + "@" + pointer() }
        override fun updateUpload(speed: Double) { events += "up:" + text(id.tv_tip) + text(id.tv_upload_speed) }
        override fun endUpload(speed: Double) { events += "end:" + text(id.tv_tip) }
        override fun stop() { events += "stop" }
    }

    @Before
    fun setUp() {
        ads.setAdEnable(true)
        ShadowTrafficStats.setTotalRxBytes(rx)
        // On the user's path the Wi-Fi page has started the sampling before the speed entry is tapped.
        TrafficUtils.getInstance().start()
        tester.addListener(recorder)
        // SpeedHelper steps in real seconds, so the first, slow inflation of this layout happens before the page opens.
        Robolectric.buildActivity(AppCompatActivity::class.java).create()
            .apply { get().setContentView(R.layout.activity_test_speed) }.start().resume().visible()
    }

    @After
    fun tearDown() {
        (tester as CMObserver<SpeedTestCallback>).listenerList.forEach { tester.removeListener(it) }
        tester.stop()
        // A finished page that stays undestroyed would still take the next test's ad close.
        controller?.pause()?.stop()?.destroy()
    }

    /** Opens the page the way the head row's speed entry and the result card do. */
    private fun open() {
        WifiTestSpeedActivity.launch(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WifiTestSpeedActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(WifiTestSpeedActivity::class.java, intent)
        activity = controller.get()
        controller.setup()
        this.controller = controller
    }

    /** Each turn is one device second in which the counters rise by [step]; SpeedHelper steps once a real second. */
    private fun runUntil(step: Int, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (true) {
            rx += step
            ShadowTrafficStats.setTotalRxBytes(rx)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(100)
        }
    }

    /** A local server with [handler] that the speed test downloads from. */
    private fun serve(handler: HttpHandler) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/", handler)
        start()
        System.setProperty(ResourceCleaner.URL_PROPERTY, "http://127.0.0.1:${address.port}/speed.apk")
    }

    /** The keys of the ads shown from now on. */
    private fun adsShown() = mutableListOf<String>().also { shown ->
        ads.addListener(object : MediationListener {
            override fun onAdImpression(config: IMediationConfig, extra: Any?) {
                shown += config.getKey()
            }
        })
    }

    /** Delay, download, upload with their readings and tips, then the ad, then the result page with the peak. */
    @Test
    fun runShowsPhasesThenAdThenResult() {
        val hits = AtomicInteger()
        val server = serve { ex ->
            hits.incrementAndGet()
            ex.sendResponseHeaders(200, 4096)
            ex.responseBody.use { it.write(ByteArray(4096)) }
        }
        val shown = adsShown()
        ShadowChoreographer.setPaused(true) // frames only as the clock moves, so each sample spans one second
        open()
        runUntil(2 * mib) { activity.isFinishing }
        server.stop(0)

        assertTrue(events[2], events[2].matches(Regex("delay:\\d\\.\\d\\dms")))
        assertEquals(3, events.count { it.startsWith("down:") })
        val up = "up:正在测试上传速度...2.0MB/s"
        val dial = activity.speedToAngle(2048.0).toFloat()
        val steps = listOf("start", "tip:正在测试网络延迟...", "tip:正在测试下载速度...", "peak:2.0MB/s@$dial", up, up, up, "end:测速完成", "stop")
        assertEquals(steps, events.filter { !it.startsWith("down:") && !it.startsWith("delay:") })
        assertTrue(hits.get() > 0)
        assertEquals(listOf("page_ad_result"), shown)

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CompletePageActivityOld::class.java.name, next.component!!.className)
        assertEquals(13, next.getIntExtra("optimize_type", 0))
        val result = Robolectric.buildActivity(CompletePageActivityOld::class.java, next).setup().get()
        assertEquals("2.0MB/s", result.titleView.text.toString())
        assertEquals("相当于200.0MB带宽", result.optimizeInfoView.text.toString())
    }

    /** The button stops the run and resets readings and dial; again starts a fresh run from zero peaks. isSpeedTesting() tells which. */
    @Test
    fun buttonStopsAndStartsOver() {
        open()
        runUntil(2 * mib) { events.any { it.startsWith("down:") } }
        assertTrue(tester.isSpeedTesting())
        activity.findViewById<TextView>(id.tv_test_speed).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("stop", events.last())
        assertFalse(tester.isSpeedTesting())
        assertEquals(listOf("--KB/s", "--KB/s", "--ms", "重新测速"),
            listOf(id.tv_download_speed, id.tv_upload_speed, id.tv_net_delay, id.tv_test_speed).map { text(it) })
        assertEquals(0f, pointer())

        events.clear()
        activity.findViewById<TextView>(id.tv_test_speed).performClick()
        assertEquals("停止测速", text(id.tv_test_speed))
        assertTrue(tester.isSpeedTesting())
        assertEquals(0.0, tester.getCurrentSpeed(), 0.0)
        runUntil(mib) { events.any { it.startsWith("down:") } }
        // Only the new run's steps: the stopped run's loop ended.
        assertEquals(listOf("start", "tip", "delay", "tip", "down"), events.map { it.substringBefore(':') })
        assertEquals(mib.toDouble(), tester.getCurrentSpeed(), 0.0)
    }

    /**
     * Close stops the test and leaves the page at once, even while the server stops sending
     * mid-file: no further steps, no result ad, no result page.
     */
    @Test
    fun closeStopsAndLeavesWhileDownloadStalls() {
        val sent = CountDownLatch(1)
        val hold = CountDownLatch(1)
        val server = serve { ex ->
            ex.sendResponseHeaders(200, 4L * mib)
            ex.responseBody.apply { write(ByteArray(65536)); flush() }
            sent.countDown()
            hold.await()
        }
        val shown = adsShown()
        try {
            open()
            runUntil(mib) { sent.count == 0L && events.any { it.startsWith("down:") } }
            val clicked = System.currentTimeMillis()
            activity.findViewById<ViewGroup>(id.tool_bar).getChildAt(0).performClick()
            assertTrue(System.currentTimeMillis() - clicked < 1000)
            assertTrue(activity.isFinishing)
            val end = System.currentTimeMillis() + 8000
            runUntil(mib) { System.currentTimeMillis() > end }
            assertEquals("stop", events.last())
            assertEquals(emptyList<String>(), shown)
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            hold.countDown()
            server.stop(0)
        }
    }

    /** With counters that do not move the readings stay at 0 B/s; without an ad the result page opens at once. */
    @Test
    fun stillCountersEndAtZeroWithoutAd() {
        ads.setAdEnable(false)
        open()
        runUntil(0) { activity.isFinishing }
        // The first readings may still carry the previous test's speed if the page took seconds to open.
        assertEquals("down:0B/s", events.last { it.startsWith("down:") })
        assertEquals(3, events.count { it == "up:正在测试上传速度...0B/s" })
        assertEquals(13, shadowOf(activity).nextStartedActivity.getIntExtra("optimize_type", 0))
    }

    /** Dial angle for a speed in KB/s: the bands meet at 512 and 1024; 10240 and more is the full 180. */
    @Test
    fun speedToAngleBands() {
        val page = Robolectric.buildActivity(WifiTestSpeedActivity::class.java).get()
        val speeds = listOf(0.0, 256.0, 512.0, 768.0, 1024.0, 2048.0, 10240.0, 50000.0)
        assertEquals(listOf(0, 30, 60, 75, 90, 100, 180, 180), speeds.map { page.speedToAngle(it) })
    }
}
