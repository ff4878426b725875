/*
 * Shows a fixed number of rows, passed in at construction. RecyclerView asks getItemCount for the
 * row count, inflates item_device for each holder and fills its one TextView in onBindViewHolder.
 */
package app.core.main.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.wind.wifi.R

/**
 * One row per device on the current Wi-Fi, named "设备1", "设备2", ...
 */
class DeviceListAdapter(private val deviceCount: Int) : RecyclerView.Adapter<DeviceListAdapter.DeviceHolder>() {

    class DeviceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_device_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        return DeviceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false))
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        // position starts at 0, so the first row gets the number 1, the second 2, and so on.
        holder.nameView.text = holder.itemView.context.getString(R.string.device_name, position + 1)
    }

    override fun getItemCount(): Int = deviceCount
}
