package wifi.boost.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.cmwifi.bean.WifiBean
import wifi.boost.list.WifiListAdapter2.AdapterBlockCallback

/**
 * Makes and binds the holders of WifiListAdapter2's rows; the view type is the row's bean.type.
 */
interface WifiListBinder {
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * mAdMap caches the ad view shown at a position, so a rebind reuses it.
     */
    fun bindViewHolder(
        callback: AdapterBlockCallback?,
        mAdMap: MutableMap<Int, View>,
        mList: MutableList<WifiBean?>,
        baseHolder: RecyclerView.ViewHolder,
        position: Int
    )
}
