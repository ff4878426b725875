/*
 * Shows a vertical list whose adapter gets a count from the launching intent's "device_size"
 * extra, after logging under the "rubbing" tag.
 */
package com.alvaza.cmwifi.main.result

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseActivity
import cm.lib.utils.UtilsLog
import com.alvaza.wind.wifi.R
import app.core.main.ui.adapter.DeviceListAdapter

class DeviceListActivity : BaseActivity(R.layout.activity_device_list) {
    override fun init() {
        UtilsLog.log("rubbing", "list", null)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // A null intent or a missing extra both give 0, so the adapter then gets a count of zero.
        recyclerView.adapter = DeviceListAdapter(intent?.getIntExtra("device_size", 0) ?: 0)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun getLayoutResId() = R.layout.activity_device_list
}
