package wifi.boost.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.cmwifi.bean.WifiBean

/**
 * The home list: head row (type 1), clean row (2), scanned networks (3), Wi-Fi off notice (4) and
 * the main ad (5). Each row is a WifiBean whose type is its view type; WifiListAdapter makes and
 * binds the holders.
 */
class WifiListAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Runs a row's click action; the fragment first makes sure the location permission is granted.
     */
    interface AdapterBlockCallback {
        fun execute(block: () -> Unit)
    }

    private val binder: WifiListBinder = WifiListAdapter()
    private val items: MutableList<WifiBean?> = ArrayList()
    private val adMap: MutableMap<Int, View> = HashMap()
    private var callback: AdapterBlockCallback? = null
    // Once the main ad is loaded, every network list shows it after the clean row.
    private var adShown = false

    fun setBlockCallback(callback: AdapterBlockCallback) {
        this.callback = callback
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItem(bean: WifiBean) {
        items.add(bean)
        notifyItemInserted(items.size - 1)
    }

    /**
     * The rows shown before the first Wi-Fi event (head placeholder, clean row).
     */
    fun addInitialItem(bean: WifiBean) {
        addItem(bean)
    }

    fun removeItem(position: Int) {
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Keeps the head row and puts after it the clean row, the ad row once the ad is loaded, then
     * the scanned networks.
     */
    fun setWifiList(list: MutableList<WifiBean>) {
        val head = items.firstOrNull { it?.type == 1 }
        items.clear()
        head?.let { items.add(it) }
        items.add(WifiBean(2))
        if (adShown) {
            items.add(WifiBean(5))
        }
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Adds the ad row after the clean row, once; lists without a clean row get it with the next
     * network list.
     */
    fun showMainAd() {
        adShown = true
        if (items.any { it?.type == 5 }) return
        val clean = items.indexOfFirst { it?.type == 2 }
        if (clean == -1) return
        items.add(clean + 1, WifiBean(5))
        notifyItemInserted(clean + 1)
    }

    override fun getItemViewType(position: Int): Int = items[position]?.type ?: 3

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        binder.createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        binder.bindViewHolder(callback, adMap, items, holder, position)
    }
}
