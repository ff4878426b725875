package com.alvaza.cmwifi.main.network

import android.app.Activity
import android.content.Intent
import android.net.wifi.SupplicantState.*
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wifi.core.utils.Device
import app.wifi.core.utils.PrefUtils
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.result.CompletePageActivityOld
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiManager

/** The system's Wi-Fi service, refusing new networks while refuse is set. */
@Implements(WifiManager::class)
class RefusingWifiManager : ShadowWifiManager() {
    @Implementation
    override fun addNetwork(config: WifiConfiguration?): Int = if (refuse) -1 else super.addNetwork(config)

    companion object {
        var refuse = false
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp", shadows = [RefusingWifiManager::class])
class WifiInfoActivityTest {
    private val cafe = Device.scan("Cafe", -70)

    @Before
    fun setUp() {
        Device.resetPresenter()
        RefusingWifiManager.refuse = false
        Device.network("HomeNet")
        Device.scans(Device.scan("HomeNet", -50), cafe)
        Device.presenter.init() // as the home list does: it takes the system's Wi-Fi broadcasts
    }

    /** Starts the home list and taps the head row's name (ssid null) or the row of ssid. */
    private fun tapInList(ssid: String?) {
        val list = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycle_view)
        Device.settle()
        shadowOf(Device.app).clearNextStartedActivities()
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        if (ssid == null) rows[0].findViewById<View>(R.id.item_lin_wifi_name).performClick()
        else rows.last { it.findViewById<TextView>(R.id.item_tv_wifi_name)?.text == ssid }.performClick()
    }

    /** Opens Cafe's details as its row does. */
    private fun cafeDetails(): Activity {
        Device.presenter.setScanResult(cafe)
        WifiInfoActivity.start(Device.app, 2)
        return next(WifiInfoActivity::class.java)
    }

    /** Builds the activity the app started last, after checking its class. */
    private fun <T : Activity> next(type: Class<T>): T {
        val intent = shadowOf(Device.app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun texts(a: Activity, vararg ids: Int) = ids.map { a.findViewById<TextView>(it).text.toString() }
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun connectAnimation() = next(CourseAnimActivity::class.java).also { assertEquals(12, it.courseAnimType) }

    /** The head row's details; forget: cancel keeps the network, confirm removes it and closes both. */
    @Test
    fun headRowDetailsAndForget() {
        Device.wifi.addNetwork(WifiConfiguration().apply { SSID = "\"HomeNet\"" })
        tapInList(null)
        val info = next(WifiInfoActivity::class.java)
        assertEquals(listOf("HomeNet", "100%", "WPA2", "72Mbps", "192.168.1.5", "忘记网络"), texts(info, R.id.tv_name,
            R.id.tv_level, R.id.tv_pass_type, R.id.tv_speed, R.id.tv_ip, R.id.wifi_info_tv_forget))
        for ((button, removed) in listOf(R.id.tv_cancel to false, R.id.tv_sure to true)) {
            click(info, R.id.wifi_info_tv_forget)
            val dialog = next(WifiForgetDialog::class.java)
            click(dialog, button)
            Device.settle(1)
            assertEquals(listOf(true, removed, removed), listOf(dialog.isFinishing, info.isFinishing, Device.wifi.configuredNetworks.isEmpty()))
        }
    }

    /** Cafe's details, the password dialog, the connect animation; success leads to the result page. */
    @Test
    fun connectWithPasswordThenSuccess() {
        tapInList("Cafe")
        val info = next(WifiInfoActivity::class.java)
        assertEquals(listOf("Cafe", "60%", "WPA2", "连接"), texts(info, R.id.tv_name, R.id.tv_level, R.id.tv_pass_type, R.id.wifi_info_tv_forget))
        click(info, R.id.wifi_info_tv_forget)
        val dialog = next(WifiEditPassWordDialog::class.java)
        click(dialog, R.id.tv_sure)
        assertEquals(listOf("Cafe", "请输入WiFi密码"), texts(dialog, R.id.tv_name) + toast())
        dialog.findViewById<EditText>(R.id.et_pw).setText("secret")
        RefusingWifiManager.refuse = true
        click(dialog, R.id.tv_sure)
        assertEquals("密码错误，请重新输入" to false, toast() to dialog.isFinishing)
        RefusingWifiManager.refuse = false
        click(dialog, R.id.tv_sure)
        val anim = connectAnimation()
        assertEquals(true, dialog.isFinishing)

        Device.network("Cafe")
        Device.supplicant(ASSOCIATING, COMPLETED)
        assertEquals("secret" to true, PrefUtils.getPassword("Cafe", "") to info.isFinishing)
        Device.settle(3)
        assertEquals(true, anim.isFinishing)
        assertEquals(CompletePageActivityOld::class.java.name, shadowOf(Device.app).nextStartedActivity.component!!.className)
    }

    /** A failure shows the toast, and the page ends after the fail animation. */
    @Test
    fun connectFailureEndsAnimationPage() {
        PrefUtils.saveWifiPassword("Cafe", "old")
        click(cafeDetails(), R.id.wifi_info_tv_forget)
        val anim = connectAnimation()
        ShadowChoreographer.setPaused(true) // frames only as the clock moves, so no animation ends within one idle()
        Device.supplicant(ASSOCIATING, DISCONNECTED, error = WifiManager.ERROR_AUTHENTICATING)
        assertEquals("WiFi连接失败" to false, toast() to anim.isFinishing)
        Device.settle(3)
        assertEquals(true to null, anim.isFinishing to shadowOf(Device.app).nextStartedActivity)
    }

    /** With a saved password the details screen connects at once and opens the connect animation. */
    @Test
    fun savedPasswordConnectsDirectly() {
        PrefUtils.saveWifiPassword("Cafe", "secret")
        click(cafeDetails(), R.id.wifi_info_tv_forget)
        connectAnimation()
        val added = Device.wifi.configuredNetworks.single()
        assertEquals(listOf("\"Cafe\"", "\"secret\""), listOf(added.SSID, added.preSharedKey))
    }

    /** A saved password the system refuses shows the failure, not the connect animation. */
    @Test
    fun refusedSavedPasswordShowsTheFailure() {
        PrefUtils.saveWifiPassword("Cafe", "old")
        RefusingWifiManager.refuse = true
        click(cafeDetails(), R.id.wifi_info_tv_forget)
        assertEquals("WiFi连接失败" to null, toast() to shadowOf(Device.app).nextStartedActivity)
    }

    /** A rotation leaves one finish receiver, the new page's. */
    @Test
    fun rotationKeepsOneFinishReceiver() {
        val page = Robolectric.buildActivity(WifiInfoActivity::class.java).setup().recreate()
        assertEquals(1, shadowOf(Device.app).getReceiversForIntent(Intent("finish_wifi_info_activity")).size)
        page.pause().stop().destroy()
    }
}
