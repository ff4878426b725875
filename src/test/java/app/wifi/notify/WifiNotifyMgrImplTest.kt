/*
 * Tests check the notification that WifiNotifyService shows for each Wi-Fi state. Each test reads
 * the notification by inflating its RemoteViews and comparing the name and button texts. The first
 * test also follows a tap through SplashActivity and MainActivity to CourseAnimActivity. It then
 * changes the state with Device and a broadcast, and reads the refreshed notification from
 * NotificationManager under WifiNotifyService.NOTIFICATION_ID. The second test starts the
 * presenter itself before the service, because the presenter is what passes broadcasts on.
 */
package app.wifi.notify

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.widget.FrameLayout
import android.widget.TextView
import app.wifi.core.utils.Device
import com.alvaza.cmwifi.SplashActivity
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiNotifyMgrImplTest {

    /**
     * Applies the content view to a fresh FrameLayout and returns the name and button texts, in
     * that order.
     */
    private fun texts(notification: Notification): List<String> {
        val view = notification.contentView.apply(Device.app, FrameLayout(Device.app))
        return listOf(R.id.tv_name, R.id.tv_btn).map { view.findViewById<TextView>(it).text.toString() }
    }

    /** The service's notification per Wi-Fi status; a tap leads through the splash to the boost animation. */
    @Test
    fun statusNotificationFollowsWifiAndOpensSplash() {
        Device.network("HomeNet")
        // create() plus one start command is enough for the service to post its foreground
        // notification.
        val service = Robolectric.buildService(WifiNotifyService::class.java).create().startCommand(0, 1).get()
        val connected = shadowOf(service).lastForegroundNotification
        assertEquals(listOf("已连接：HomeNet", "立即加速"), texts(connected))

        // The PendingIntent's saved intent is what a tap would send; it must resolve to
        // SplashActivity.
        val tap = shadowOf(connected.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, Device.app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
        Device.app.getSharedPreferences("cm_logic_splash", 0).edit().putBoolean("policy_agreed", true).commit()
        Robolectric.buildActivity(SplashActivity::class.java, tap).setup()
        Device.settle(3)
        val main = shadowOf(Device.app).nextStartedActivity
        // The connected state travels to MainActivity as notification_wifi_status 1. Both values
        // are compared as one pair.
        assertEquals(MainActivity::class.java.name to 1, main.component!!.className to main.getIntExtra("notification_wifi_status", -1))
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        Device.settle(1)
        // Pops started activities until one carries from=notification. first() throws if none
        // does, and earlier ones are skipped.
        val boost = generateSequence { shadowOf(Device.app).nextStartedActivity }.first { it.getStringExtra("from") == "notification" }
        // Leaving from the notification leads to the animation with course_anim_type 11.
        assertEquals(CourseAnimActivity::class.java.name to 11, boost.component!!.className to boost.getIntExtra("course_anim_type", -1))

        // The home list's presenter passes the system's broadcasts on to the service, which refreshes it.
        val manager = shadowOf(Device.app.getSystemService(NotificationManager::class.java))
        // Each state change is followed by its broadcast, and the service is expected to update
        // the same notification id synchronously.
        Device.network(null)
        Device.send(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        assertEquals(listOf("未连接：请选择一个WiFi连接", "立即连接"), texts(manager.getNotification(WifiNotifyService.NOTIFICATION_ID)))
        Device.network(null, wifiOn = false)
        Device.send(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION))
        assertEquals(listOf("未开启：请打开WiFi开关", "立即开启"), texts(manager.getNotification(WifiNotifyService.NOTIFICATION_ID)))
    }

    /** Wi-Fi switched off while mobile data stays on: the notification asks for Wi-Fi, and its tap carries 3. */
    @Test
    fun mobileDataRefreshesNotification() {
        Device.network("HomeNet")
        // Without the presenter no broadcast reaches the service, since there is no start() here.
        Device.presenter.init()
        Robolectric.buildService(WifiNotifyService::class.java).create().startCommand(0, 1)
        Device.network(null, mobile = true, wifiOn = false)
        Device.send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val shown = shadowOf(Device.app.getSystemService(NotificationManager::class.java)).getNotification(WifiNotifyService.NOTIFICATION_ID)
        assertEquals(listOf("未开启：请打开WiFi开关", "立即开启"), texts(shown))
        // The tap intent for the Wi-Fi-off state carries status 3, unlike the connected state's 1.
        assertEquals(3, shadowOf(shown.contentIntent).savedIntent.getIntExtra("notification_wifi_status", -1))
    }
}
