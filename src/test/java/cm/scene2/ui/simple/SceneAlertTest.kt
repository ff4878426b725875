/*
 * Robolectric tests cover the scene2 alert pages: the install and uninstall page, the tips dialog
 * and the charging screen. Each page is started through the same static start or launch call the
 * alert code uses, and then built from the intent that call leaves on the shadow application.
 * Every page goes through open(), which records its controller. closeAll() then destroys all
 * recorded pages, runs the main looper 11 seconds ahead, and switches jump-to-charge off again.
 * The checks cover alert texts, AlertTracker click counts, where taps lead, the tips window width,
 * and the charge time driven by stored times and broadcasts.
 */
package cm.scene2.ui.simple

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cm.lib.utils.UtilsSp
import cm.scene2.R
import cm.scene2.core.CMSceneFactory
import cm.scene2.core.alert.AlertInfoBean
import cm.scene2.core.scene.ISceneMgr
import com.alvaza.cmwifi.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import sdk.scene.core.alert.AlertTracker

@RunWith(RobolectricTestRunner::class)
class SceneAlertTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Process-wide, so tests compare click counts with a baseline taken first and not with
     * absolute numbers.
     */
    private val tracker = AlertTracker.getInstance()
    /**
     * Shared scene manager; setJumpChargeEnable set here outlives the test unless closeAll resets
     * it.
     */
    private val sceneMgr = CMSceneFactory.getInstance().createInstance(ISceneMgr::class.java)
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * Opens a page. After the test all are destroyed and ad loads still under way finish, so the
     * process-wide ad manager neither keeps their listeners nor counts a request as in flight.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }

    @After
    fun closeAll() {
        // runCatching lets the remaining pages close even if one throws while closing.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // Eleven seconds of looper time let delayed main-thread work finish before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // Undoes chargeTapOpensDischargeOrSplash's last setting on the shared manager.
        sceneMgr.setJumpChargeEnable(false)
    }

    private fun installApp(pkg: String, label: String) {
        // nonLocalizedLabel gives the package the label the alert text is built from.
        val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
    }

    /** Starts an install / uninstall alert as the app does and returns the intent it launched. */
    private fun alert(scene: String, pkg: String): Intent {
        // %s is filled with the label of key_package's app.
        val bean = AlertInfoBean().apply { this.scene = scene; content = "%s ok"; mExtraMap["key_package"] = pkg }
        CMPageActivity.start(app, CMPageActivity::class.java, bean, null)
        // start() only queues an intent; popping it here lets open() build the activity from it.
        return shadowOf(app).nextStartedActivity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun assertOpensSplash(intent: Intent, scene: String) {
        // A tap must hand its scene to SplashActivity in intent_extra_scene.
        assertEquals(scene, intent.getStringExtra("intent_extra_scene"))
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    }

    @Test
    fun installAlertsShowNameThenCount() {
        installApp("com.example.calc", "Calculator")
        installApp("com.example.notes", "Notes")
        val page = open(CMPageActivity::class.java, alert("page_install", "com.example.calc"))
        val root = page.get().window.decorView
        // "Calculator" has ten letters and is cut to its first five plus "...". The five-letter
        // "Notes" in the next test stays whole.
        assertEquals("Calcu... ok", text(root, R.id.tv_content))
        // A second installed package, delivered by newIntent, switches the text to the count of 2
        // and switches the animation image folder.
        page.newIntent(alert("page_install", "com.example.notes"))
        assertEquals(app.getString(R.string.page_install_content_more, 2), text(root, R.id.tv_content))
        assertEquals("page_install_more/images", page.get().lottieView.imageAssetsFolder)
        // The same package again leaves the count at 2, so duplicates are not counted twice.
        page.newIntent(alert("page_install", "com.example.notes"))
        assertEquals(app.getString(R.string.page_install_content_more, 2), text(root, R.id.tv_content))

        // Uninstall alerts keep their own count: the first one shows a name again, although
        // installs already reached 2.
        val gone = open(CMPageActivity::class.java, alert("page_uninstall", "com.example.calc"))
        assertEquals("Calcu... ok", text(gone.get().window.decorView, R.id.tv_content))
        gone.newIntent(alert("page_uninstall", "com.example.notes"))
        assertEquals(app.getString(R.string.page_uninstall_content_more, 2), text(gone.get().window.decorView, R.id.tv_content))
    }

    /** An install more than 5 minutes after the last one starts a new count; short names stay whole. */
    @Test
    fun installCountRestartsAfterFiveMinutes() {
        installApp("com.example.calc", "Calculator")
        installApp("com.example.notes", "Notes")
        val page = open(CMPageActivity::class.java, alert("page_install", "com.example.calc"))
        // Moves the last install time 301 000 ms back, just over the 300 000 ms of five minutes,
        // so the next install starts a new count.
        UtilsSp.putLong("add_install_pck_time", System.currentTimeMillis() - 301_000L)
        page.newIntent(alert("page_install", "com.example.notes"))
        assertEquals("Notes ok", text(page.get().window.decorView, R.id.tv_content))
    }

    @Test
    fun tapOpensSplashOnceAndCloseOnlyCloses() {
        val clicks = tracker.getClickCount("page_install")
        val page = open(CMPageActivity::class.java, alert("page_install", "a.b")).get()
        page.findViewById<View>(R.id.bt_action).performClick()
        // A second tap on the animation must not count again: the count rises by exactly one.
        page.findViewById<View>(R.id.view_lottie).performClick()
        assertTrue(page.isFinishing)
        assertEquals(clicks + 1, tracker.getClickCount("page_install"))
        assertOpensSplash(shadowOf(app).nextStartedActivity, "page_install")
        // Empties the queue of started activities, so the close check below sees only what the
        // close button starts.
        while (shadowOf(app).nextStartedActivity != null) Unit

        val other = open(CMPageActivity::class.java, alert("page_install", "a.b")).get()
        other.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(other.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(clicks + 1, tracker.getClickCount("page_install"))
    }

    @Test
    fun tipsShowTitleContentAdInNarrowWindow() {
        val bean = AlertInfoBean().apply { scene = "tips_clean"; title = "Title"; content = "Content" }
        CMTipsActivity.start(app, CMTipsActivity::class.java, bean, null)
        val tips = open(CMTipsActivity::class.java, shadowOf(app).nextStartedActivity).get()
        // The ad is added after idle(); fl_ad then holds exactly one child.
        idle()
        assertEquals("Title", text(tips.window.decorView, R.id.tv_title))
        assertEquals("Content", text(tips.window.decorView, R.id.tv_content))
        assertEquals(1, tips.findViewById<ViewGroup>(R.id.fl_ad).childCount)
        val metrics = tips.resources.displayMetrics
        // The window is the screen width less 60 dp, rounded down after adding 0.5. At density 2
        // and 720 px that is 720 - 120 = 600 px.
        assertEquals(metrics.widthPixels - (60 * metrics.density + 0.5f).toInt(), tips.window.attributes.width)
    }

    @Test
    fun chargeShowsBatteryAndChargingTime() {
        // Level 57 out of scale 100 gives "57%".
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // The charge start is three hours in the past, yet the first display still reads 0
        // minutes.
        UtilsSp.putLong("power_connect_time", System.currentTimeMillis() - 3 * 3_600_000L)
        ChargeLightActivity.launch(app, null)
        // Launching the charge screen also broadcasts close_discharge.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "close_discharge" })
        val charge = open(ChargeLightActivity::class.java, shadowOf(app).nextStartedActivity).get()
        val root = charge.window.decorView
        assertEquals("57%", text(root, R.id.tv_num))
        assertEquals("0分钟", text(root, R.id.tv_time))

        UtilsSp.putLong("power_connect_time", System.currentTimeMillis() - 65 * 60_000L)
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        idle()
        // 65 minutes is shown as 1 hour 5 minutes once a TIME_TICK redraws the time.
        assertEquals("1小时5分钟", text(root, R.id.tv_time))
        // Power connecting again restarts the charge time, so the next tick reads 0 minutes.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        idle()
        assertEquals("0分钟", text(root, R.id.tv_time))

        // The close_charge broadcast finishes the page.
        app.sendBroadcast(Intent("close_charge"))
        idle()
        assertTrue(charge.isFinishing)
    }

    /** The charge area opens the discharge page when the scene SDK allows it, else the splash. */
    @Test
    fun chargeTapOpensDischargeOrSplash() {
        // Both settings run in one test; each page stays in opened until closeAll.
        for (jump in listOf(true, false)) {
            sceneMgr.setJumpChargeEnable(jump)
            // The scene_key set here is the scene the splash intent must carry.
            val intent = Intent(app, ChargeLightActivity::class.java).putExtra("scene_key", "page_charge")
            val charge = open(ChargeLightActivity::class.java, intent).get()
            charge.findViewById<View>(R.id.lin_charge).performClick()
            val next = shadowOf(app).nextStartedActivity
            if (jump) {
                assertEquals(DisChargeActivity::class.java.name, next.component!!.className)
            } else {
                assertOpensSplash(next, "page_charge")
            }
            assertTrue(charge.isFinishing)
        }
    }

    @Test
    fun recreatedAlertsCloseAtOnce() {
        // A recreated page finishes at once instead of showing again, for both the install page
        // and the tips dialog.
        val page = open(CMPageActivity::class.java, alert("page_install", "a.b")).recreate()
        assertTrue(page.get().isFinishing)
        val bean = AlertInfoBean().apply { scene = "tips_clean" }
        CMTipsActivity.start(app, CMTipsActivity::class.java, bean, null)
        val tips = open(CMTipsActivity::class.java, shadowOf(app).nextStartedActivity).recreate()
        assertTrue(tips.get().isFinishing)
    }
}
