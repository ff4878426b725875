/*
 * Tests SplashActivity: the policy dialog, the permission request, the ad, the timed hand-off to
 * MainActivity, the routing of scene names to CourseAnimActivity types, and the wallpaper guide.
 * launch() builds and sets up a splash, policyButton() clicks the latest AlertDialog's button and
 * runs the looper, and started() drains a splash's queue of started intents. The first test is a
 * sequence: each launch depends on the config and policy state left by the one before it.
 */
package com.alvaza.cmwifi

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.widget.Button
import app.scene.config.SceneConfigApi
import app.wifi.core.utils.PrefUtils
import cm.wallpaper.ui.SetWallpaperActivity
import app.wifi.core.logic.AppContext
import app.wifi.notify.WifiNotifyService
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.wind.wifi.R
import lib.sdk.base.SdkFactory
import lib.sdk.base.init.SdkInitializer
import lib.wifi.app.AppConstants
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Only the first test agrees to the policy, so only it may run the process-wide SdkInitializer. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A null intent starts the splash as a plain launch.
     */
    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    private fun policyButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        // Idling after the click lets work posted by the dialog run before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activities started since the last call, oldest first. */
    private fun started(splash: SplashActivity) =
        generateSequence { shadowOf(splash).nextStartedActivity }.toList().reversed()

    @Test
    fun refuseQuitsOrOpensMainWithoutSdks_agreeAsksPermissionsShowsAdAndOpensMain_laterLaunchAsksNothing() {
        val initializer = SdkFactory.getInstance().createInstance(SdkInitializer::class.java)
        val config = AppContext.getInstance().createInstance(SceneConfigApi::class.java)
        // With p_c true, refusing the policy must close the app without starting anything.
        config.parseConfig(JSONObject("""{"config": {"p_c": true}}"""))
        val quit = launch()
        policyButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(quit.isFinishing)
        assertTrue(started(quit).isEmpty())

        // With p_c false, refusing still opens MainActivity, but the SDK initializer stays off.
        config.parseConfig(JSONObject("""{"config": {"p_c": false}}"""))
        val refused = launch()
        policyButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(MainActivity::class.java.name, started(refused).single().component!!.className)
        assertFalse(initializer.isInitialized)

        val splash = launch()
        // Agreeing is the only step that initializes the SDKs, and it also requests
        // AppConstants.permissions.
        policyButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(initializer.isInitialized)
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(AppConstants.permissions.toList(), request.requestedPermissions.toList())
        // Discards the intent queued for the system's permission dialog, so later checks see only
        // app pages.
        started(splash) // the system's permission dialog
        // Every permission is denied, yet the splash goes on to show its ad and start the service.
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ad", (splash.findViewById<FrameLayout>(R.id.fl_ad).getChildAt(0) as TextView).text)
        assertEquals(WifiNotifyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // MainActivity is started only after delayTime has passed.
        assertTrue(started(splash).isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.delayTime))
        assertEquals(MainActivity::class.java.name, started(splash).single().component!!.className)

        // A launch after agreeing shows no new dialog and requests no permissions.
        val dialogs = ShadowDialog.getShownDialogs().size
        val later = launch()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertNull(shadowOf(later).lastRequestedPermission)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(later.delayTime))
        assertEquals(MainActivity::class.java.name, started(later).single().component!!.className)
    }

    @Test
    fun sceneIntentOpensMainThenTheScenePage() {
        shadowOf(app).grantPermissions(*AppConstants.permissions)
        val intent = Intent(app, SplashActivity::class.java).putExtra("intent_extra_scene", "pull_boost")
        // create() only: the hand-off the SDK makes once the splash is done.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).create().get()
        splash.goToMain()
        // Destructuring needs at least two intents; MainActivity comes first, then the scene page.
        val (main, scene) = started(splash)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(CourseAnimActivity::class.java.name, scene.component!!.className)
        // pull_boost maps to course_anim_type 1.
        assertEquals(1, scene.getIntExtra("course_anim_type", -1))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun scenePagesFollowTheTableAndNeedEveryPermission() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        splash.handlePageAction("page_wifi")
        // Without every permission, no scene page opens.
        assertTrue("lacking permissions", started(splash).isEmpty())

        shadowOf(app).grantPermissions(*AppConstants.permissions)
        // Each scene and the course_anim_type it must carry; page_charge is checked apart because
        // it also sets is_to_other.
        val table = mapOf(
            "page_wifi" to 11, "pull_network" to 11, "pull_boost" to 1, "page_battery" to 3,
            "page_clean" to 0, "pull_install" to 0, "page_cool" to 2
        )
        for ((scene, type) in table) {
            splash.handlePageAction(scene)
            val next = started(splash).single()
            // The scene is the assert message, so a failure names the entry.
            assertEquals(scene, type, next.getIntExtra("course_anim_type", -1))
            assertFalse(scene, next.hasExtra("is_to_other"))
        }
        splash.handlePageAction("page_charge")
        val charge = started(splash).single()
        assertEquals(3, charge.getIntExtra("course_anim_type", -1))
        assertTrue(charge.getBooleanExtra("is_to_other", false))

        // An unknown scene starts nothing.
        splash.handlePageAction("page_unknown")
        assertTrue(started(splash).isEmpty())
    }

    @Test
    fun wallpaperGuideSetGoesOnToMain_runningWallpaperGoesStraightOn() {
        shadowOf(app).grantPermissions(*AppConstants.permissions)
        // With the live wallpaper feature present, goToMain() opens the wallpaper guide instead of
        // MainActivity.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        splash.goToMain()
        val guide = started(splash).single()
        assertEquals(SetWallpaperActivity::class.java.name, guide.component!!.className)

        val page = Robolectric.buildActivity(SetWallpaperActivity::class.java, guide).setup().get()
        // The buttons are looked up by their text among the root's direct children.
        val root = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<Button>()
            .first { it.text == "设置壁纸" }.performClick()
        assertTrue(PrefUtils.getBoolean("has_show_guide_page", false))
        // After the guide is set, MainActivity shows up among the splash's started activities, not
        // the guide's.
        assertEquals(MainActivity::class.java.name, started(splash).single().component!!.className)

        val next = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // Once has_show_guide_page is stored, a new splash goes straight to MainActivity.
        next.goToMain()
        assertEquals(MainActivity::class.java.name, started(next).single().component!!.className)
    }

    @Test
    fun skippedWallpaperGuideGoesOnToMain() {
        shadowOf(app).grantPermissions(*AppConstants.permissions)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create()
        controller.get().goToMain()
        val page = Robolectric.buildActivity(SetWallpaperActivity::class.java, started(controller.get()).single()).setup().get()
        val root = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<Button>().first { it.text == "跳过" }.performClick()
        assertEquals(MainActivity::class.java.name, started(controller.get()).single().component!!.className)
        controller.destroy()
    }
}
