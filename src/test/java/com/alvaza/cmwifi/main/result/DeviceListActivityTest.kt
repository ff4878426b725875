/*
 * Checks that DeviceListActivity lays out one row for each count in the device_size extra,
 * numbering the row names from 1.
 */
package com.alvaza.cmwifi.main.result

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceListActivityTest {

    @Test
    fun showsOneRowPerDevice() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceListActivity::class.java).putExtra("device_size", 3)
        val list = Robolectric.buildActivity(DeviceListActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.recycler_view)
        // childCount counts laid-out rows, so all three must fit the default screen; the third row
        // is 设备3.
        assertEquals(3, list.childCount)
        assertEquals("设备3", list.getChildAt(2).findViewById<TextView>(R.id.tv_device_name).text)
    }
}
