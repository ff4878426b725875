/*
 * Robolectric tests build MainActivity and check its home list of Wi-Fi networks. Each test first
 * sets the network state, the scan results and any saved passwords through the shared Device
 * helper, then calls start(), and reads the RecyclerView back by adapter view type and row text.
 * Later state changes reach the list only through a broadcast sent with Device.send or a pull to
 * refresh. In the assertions, type 1 is the head row, type 2 the row right after it, and type 3
 * each scan row.
 */
package app.wifi.home

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wifi.core.utils.Device
import app.wifi.core.utils.PrefUtils
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.wind.wifi.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp") // tall enough to lay out every row
class WifiFragmentTest {
    /**
     * Assigned only by start(), so list, types(), row() and texts() throw if called before it.
     */
    private lateinit var main: MainActivity
    /**
     * A getter, so every use looks the view up again in the current activity.
     */
    private val list get() = main.findViewById<RecyclerView>(R.id.recycle_view)

    @Before
    fun setUp() = Device.resetPresenter()

    private fun start() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.settle()
    }

    /**
     * View types in adapter order; the indices line up with row() and texts() positions.
     */
    private fun types() = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }
    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the !!
     * relies on the tall window qualifier above.
     */
    private fun row(position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * Texts come back in the order the ids are passed, so each expected list follows that order.
     */
    private fun texts(position: Int, vararg ids: Int) = ids.map { row(position).findViewById<TextView>(it).text.toString() }

    /** Head row, clean row, the scan with level icons, "connect" where a password is saved. */
    @Test
    fun connectedListShowsHeadCleanRowAndScan() {
        // All state is set before start(), because the list is read while the activity is set up.
        Device.network("HomeNet")
        Device.scans(Device.scan("Office", -85, "[ESS]"), Device.scan("HomeNet", -50), Device.scan("Cafe", -70))
        PrefUtils.saveWifiPassword("HomeNet", "pw1")
        PrefUtils.saveWifiPassword("Cafe", "pw2")
        start()
        // The connected network's head row shows its state, its SSID and "100%".
        assertEquals(listOf("已连接", "HomeNet", "100%"), texts(0, R.id.item_tv_wifi_state, R.id.item_tv_wifi_name, R.id.item_tv_wifi_level))
        assertEquals(2, types()[1])
        // Keeps only the scan rows, those of type 3, so the head and clean rows are left out of
        // the three checks below.
        val names = types().indices.filter { types()[it] == 3 }.map { row(it).findViewById<TextView>(R.id.item_tv_wifi_name) }
        // The scans were given as Office, HomeNet, Cafe, but the rows come out by falling RSSI:
        // -50, -70, -85.
        assertEquals(listOf("HomeNet", "Cafe", "Office"), names.map { it.text.toString() })
        // The start compound drawable's resource id gives the level icon, 3, 2 and 1 for those
        // three signals.
        assertEquals(listOf(R.drawable.icon_wifi_level_3, R.drawable.icon_wifi_level_2, R.drawable.icon_wifi_level_1),
            names.map { shadowOf(it.compoundDrawables[0]).createdFromResId })
        // Only Cafe shows "connect": it has a saved password and is not the current network.
        // HomeNet also has a password but is connected, and Office has none.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            names.map { (it.parent as View).findViewById<View>(R.id.item_tv_connect).visibility })
    }

    /** The head row for not connected, for Wi-Fi off (its button turns Wi-Fi on), for mobile data. */
    @Test
    fun headRowForNotConnectedOffAndMobile() {
        Device.network(null)
        Device.scans(Device.scan("Cafe", -70))
        start()
        assertEquals(listOf("未连接", "请选择一个WiFi连接"), texts(0, R.id.item_tv_wifi_state, R.id.item_tv_wifi_name))

        // Turning Wi-Fi off and broadcasting does not clear the scan rows at once; the list
        // shrinks to the single head row only after Device.settle(1).
        Device.network(null, wifiOn = false)
        Device.send(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION))
        assertTrue(3 in types())
        Device.settle(1)
        assertEquals(listOf(1), types())
        assertEquals(listOf("WiFi未开启", "立即开启"), texts(0, R.id.item_tv_wifi_state, R.id.tv_wifi_boost))
        // The head row's button turns the fake WifiManager back on.
        row(0).findViewById<View>(R.id.tv_wifi_boost).performClick()
        assertTrue(Device.wifi.isWifiEnabled)

        // With mobile data on and Wi-Fi off, there is still a single head row, now with the mobile
        // texts and a sub text.
        Device.network(null, mobile = true, wifiOn = false)
        Device.send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Device.settle()
        assertEquals(listOf(1), types())
        assertEquals(listOf("网络已连接", "4G 信号加速中", "网络速度"),
            texts(0, R.id.item_tv_wifi_state, R.id.item_tv_wifi_name, R.id.item_tv_wifi_level_sub_text))
    }

    /** Once Wi-Fi goes off, the head row's name no longer opens the details of the network it showed. */
    @Test
    fun headRowNameOpensNothingOnceWifiIsOff() {
        Device.network("HomeNet")
        Device.scans(Device.scan("HomeNet", -50))
        start()
        Device.network(null, wifiOn = false)
        Device.send(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION))
        Device.settle(1)
        assertEquals(listOf(1), types())
        // Drops the activities queued by start(), so the null check below concerns only the click.
        shadowOf(Device.app).clearNextStartedActivities()
        row(0).findViewById<View>(R.id.item_lin_wifi_name).performClick()
        Device.settle()
        assertNull(shadowOf(Device.app).nextStartedActivity)
    }

    /** Pull to refresh scans again on Wi-Fi; without it, a toast and the header closes. */
    @Test
    fun pullToRefreshScansOrAsksForWifi() {
        Device.network("HomeNet")
        Device.scans(Device.scan("HomeNet", -50))
        start()
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.smart_layout)
        // The second scan is set only after start(), so Library can appear only through the rescan
        // the refresh triggers.
        Device.scans(Device.scan("HomeNet", -50), Device.scan("Library", -65))
        refresh.autoRefresh()
        Device.settle()
        // Library at -65 is weaker than HomeNet at -50, so it is the last row. RefreshState.None
        // shows the header has closed again.
        assertEquals(listOf("Library", RefreshState.None), texts(types().lastIndex, R.id.item_tv_wifi_name) + refresh.state)

        Device.network(null, wifiOn = false)
        // No broadcast is sent after Wi-Fi goes off, so the rows kept here must survive the
        // refresh unchanged.
        val rows = types()
        refresh.autoRefresh()
        Device.settle()
        assertEquals(listOf("请先连接WiFi", rows, RefreshState.None), listOf(ShadowToast.getTextOfLatestToast(), types(), refresh.state))
    }

    /** Without the location permission the list asks for it, and scans once it is granted. */
    @Test
    fun asksForLocationThenScans() {
        // Both location permissions are denied before start(), so the list must request them.
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(Device.app).denyPermissions(*location)
        Device.network("HomeNet")
        Device.scans(Device.scan("Cafe", -70))
        start()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(location.toList(), request.requestedPermissions.toList())
        // No scan rows are shown while the request is pending.
        assertFalse(3 in types())
        shadowOf(Device.app).grantPermissions(*location)
        // IntArray(2) is all zeros, which equals PackageManager.PERMISSION_GRANTED for both
        // permissions.
        main.onRequestPermissionsResult(request.requestCode, location, IntArray(2))
        Device.settle()
        // Cafe, the only scan given, appears as the first type-3 row.
        assertEquals(listOf("Cafe"), texts(types().indexOf(3), R.id.item_tv_wifi_name))
    }
}
