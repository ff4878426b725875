package app.speed.monitor

import android.net.wifi.SupplicantState.*
import app.wifi.core.utils.Device
import app.wifi.core.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiConnectPresenterTest {

    /** A result counts once, only after the attempt was seen associating; the password is kept only on success. */
    @Test
    fun connectResultCountsOncePerStartedAttempt() {
        val presenter = Device.presenter
        val events = ArrayList<String>()
        Device.network("HomeNet")
        presenter.init()
        presenter.addListener(object : WifiStateListener() {
            override fun notifyWifiConnectComplete(success: Boolean) { events.add(if (success) "ok" else "fail") }
        })
        presenter.setScanResult(Device.scan("Cafe", -70))
        fun attempt(password: String) = assertEquals(true, presenter.connectWifi(password))

        Device.supplicant(ASSOCIATING, COMPLETED)
        attempt("bad")
        Device.supplicant(SCANNING, COMPLETED, DISCONNECTED)
        assertEquals(listOf<String>(), events)
        Device.supplicant(FOUR_WAY_HANDSHAKE, DISCONNECTED, ASSOCIATING, COMPLETED)
        assertEquals(listOf("fail") to "", events to PrefUtils.getPassword("Cafe", ""))

        attempt("good")
        Device.supplicant(ASSOCIATING, COMPLETED, COMPLETED)
        assertEquals(listOf("fail", "ok") to "good", events to PrefUtils.getPassword("Cafe", ""))

        // A disconnect report while the device is in fact on the target network counts as success.
        attempt("new")
        Device.network("Cafe")
        Device.supplicant(ASSOCIATING, DISCONNECTED)
        assertEquals(listOf("fail", "ok", "ok") to "new", events to PrefUtils.getPassword("Cafe", ""))
    }
}
