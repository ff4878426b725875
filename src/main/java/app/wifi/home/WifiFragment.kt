/*
 * Home screen that shows nearby wifi networks in a pull-to-refresh list. onActivityCreated wires
 * click and refresh listeners, builds the adapter, seeds two initial rows, registers a state
 * listener on the wifi controller and hooks up ads, in that order. The controller's callbacks
 * reshape the adapter rows and often request location permission, which starts a scan once fine
 * location is granted. scanComplete then rebuilds the list as one head row followed by the scan
 * results. When the ad with key "view_ad_main" is loaded, the adapter shows its main ad row.
 */
package app.wifi.home

import android.Manifest
import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cm.logic.tool.CMApplication
import cm.tt.cmmediationchina.core.`in`.IMediationConfig
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.R
import com.alvaza.cmwifi.bean.WifiBean
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.cmwifi.main.network.FullyLinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import ads.mediation.sdk.MediationFactory
import ads.mediation.sdk.listener.simple.AdLoadedListener
import app.wifi.core.logic.AppContext
import app.speed.monitor.WifiConnectContract
import app.speed.monitor.WifiStateListener
import app.stats.log.MainLog
import app.stats.log.MoveLog
import app.base.ui.BaseFragment
import wifi.boost.list.WifiListAdapter2
import app.wifi.core.utils.AppUtils
import app.wifi.core.utils.FragmentUtils
import app.wifi.core.utils.PermissionUtils
import lib.wifi.app.utils.TrafficUtils
import app.wifi.core.utils.WifiUtils

class WifiFragment : BaseFragment(com.alvaza.wind.wifi.R.layout.wifi_fragment) {
    /**
     * Assigned in initRecycler; any listener or ad callback that touches it before then would
     * throw.
     */
    private lateinit var mAdapter: WifiListAdapter2
    private var permissionAnim: ObjectAnimator? = null

    /**
     * Created together with the fragment; initWifi ties the listener to this fragment, and
     * onDestroyView calls the controller's onDestroy.
     */
    private val wifiController =
        AppContext.getInstance().createInstance(WifiConnectContract::class.java)

    /**
     * Built on first access, which happens through the listener delegate in initWifi.
     */
    private val listenerLazy = lazy {
        object : WifiStateListener() {

            override fun loading() {
                super.loading()
            }

            override fun notifyWifiLost() {
                super.notifyWifiLost()
                Log.d("wifilog", "notifyWifiLost: ")
                // The reset is posted 1000 ms later on the subtitle view, and nothing is posted if
                // the fragment has no view at that moment. After the list is cleared, a
                // createPlaceholder(0) row is added and the subtitle asks the user to choose a
                // network.
                view?.findViewById<TextView>(R.id.tv_sub_title)?.postDelayed({
                    mAdapter.apply {
                        clearItems()
                        notifyDataSetChanged()
                        addItem(WifiUtils.createPlaceholder(0))
                        view?.findViewById<TextView>(R.id.tv_sub_title)?.text =
                            getString(com.alvaza.wind.wifi.R.string.please_select_connect)
                    }
                }, 1000)
                MainLog.logState("off");
            }

            override fun notifyMobile() {
                super.notifyMobile()
                // While wifi is on, a rescan is requested. Otherwise the list is
                // reduced to a single WifiBean(1) row.
                if (WifiUtils.isWifiEnabled()) {
                    requestLocationPermission()
                } else {
                    mAdapter.clearItems()
                    mAdapter.addItem(WifiBean(1))
                }
                mAdapter.notifyDataSetChanged()
                MainLog.logState("move")
                MoveLog.logNetworkType();
            }

            override fun notifyRecycleView() {
                super.notifyRecycleView()
                mAdapter.notifyDataSetChanged()
            }

            override fun notifyWifiUnConnect() {
                super.notifyWifiUnConnect()
                Log.d("wifilog", "notifyWifiUnConnect: ")
                // Position 0 holds the head row, which both addInitialItems and scanComplete place
                // first.
                mAdapter.removeItem(0)
                view?.findViewById<TextView>(R.id.tv_sub_title)?.text =
                    getString(com.alvaza.wind.wifi.R.string.please_select_connect)
                requestLocationPermission()
                MainLog.logState("not_connected");
            }

            override fun notifyWifiOpen() {
                super.notifyWifiOpen()
                requestLocationPermission()
                MainLog.logState("open_not_connected")
            }

            override fun notifyWifiConnect() {
                super.notifyWifiConnect()
                requestLocationPermission()

                //分析点
                MainLog.logState("connect");
            }

            override fun notifyNetSpeed() {
                super.notifyNetSpeed()
                // Row 0 is refreshed with payload 0 only when other rows follow it. With itemCount
                // 1, nothing is refreshed.
                if (mAdapter.itemCount > 1) {
                    mAdapter.notifyItemChanged(0,0)
                }
            }


            override fun scanComplete(wifiList: MutableList<WifiBean>, connectedFound: Boolean) {
                super.scanComplete(wifiList, connectedFound)
                // Results are dropped while wifi is off. Otherwise the list is rebuilt
                // with one head row and then the scan list.
                if (!WifiUtils.isWifiEnabled()) return
                // Ends the pull-to-refresh started in initListeners, since a refresh that finds
                // wifi on waits for a scan to complete.
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh()
                mAdapter.clearItems()
                // The head row is the controller's current bean, set to type 1, only when a
                // connection was found and the list is non-empty. For example, connectedFound true
                // with 0 results still gets the placeholder.
                if (connectedFound && wifiList.size > 0) {
                    val wifiBean = wifiController.getWifiBean()
                    wifiBean.type = 1
                    mAdapter.addItem(wifiBean)
                } else {
                    mAdapter.addItem(WifiUtils.createPlaceholder())
                }
                mAdapter.setWifiList(wifiList)
                view?.findViewById<TextView>(R.id.tv_sub_title)?.text =
                    getString(com.alvaza.wind.wifi.R.string.optimize_links)
            }
        }
    }
    /**
     * The key "view_ad_main" must match the one checked in initAds.
     */
    private val mediationListener = object : AdLoadedListener() {
        override fun onAdLoaded(config: IMediationConfig, ad: Any?) {
            super.onAdLoaded(config, ad)
            if (config.getKey() == "view_ad_main") {
                mAdapter.showMainAd()
            }
        }
    }

    /**
     * The listener only catches later loads, so an ad that finished loading before registration is
     * shown by the isAdLoaded check instead.
     */
    private fun initAds() {
        val mediationMgr = MediationFactory.getInstance()
            .createInstance(IMediationMgr::class.java)
        mediationMgr.addLifecycleListener(mediationListener, this)
        if(MediationFactory.getInstance().createInstance(
            IMediationMgr::class.java).isAdLoaded("view_ad_main")) {
            mAdapter.showMainAd()
        }
    }

    private val listener by listenerLazy

    /**
     * The listener is registered before init, so any state callback raised by init already has a
     * receiver.
     */
    private fun initWifi() {
        wifiController.addLifecycleListener(listener, this)
        wifiController.init()
        TrafficUtils.getInstance().start()
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recycle_view).isFocusableInTouchMode = false
        requireView().findViewById<RecyclerView>(R.id.recycle_view).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.recycle_view).setHasFixedSize(true)
        mAdapter = WifiListAdapter2().apply {
            // Adapter actions given to execute run only inside the PermissionUtils callback. They
            // are skipped when the fragment is detached, and the cast fails if the host is not an
            // AppCompatActivity.
            setBlockCallback(object : WifiListAdapter2.AdapterBlockCallback {
                override fun execute(block: () -> Unit) {
                    activity?.let {
                        PermissionUtils.requestPermission(it as AppCompatActivity) {
                            block()
                        }
                    }
                }
            })
        }
        // The layout manager is set only while attached, because FullyLinearLayoutManager needs
        // the activity.
        activity?.let {
            requireView().findViewById<RecyclerView>(R.id.recycle_view)
                .layoutManager = FullyLinearLayoutManager(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recycle_view).adapter = mAdapter
    }

    private fun initListeners() {
        requireView().findViewById<ImageView>(R.id.iv_menu)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    MainLog.logKey("set_up")
                    // The drawer opens only when the host is a MainActivity; any other host just
                    // logs the click.
                    if (activity is MainActivity) {
                        (activity as MainActivity).openDrawer()
                    }
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_layout)
            .setRefreshHeader(ClassicsHeader(activity));
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_layout)
            .setOnRefreshListener {
                // With wifi off, a toast is shown and the refresh closes after 1000 ms. Otherwise
                // the refresh stays open until scanComplete finishes it.
                if (!WifiUtils.isWifiEnabled()) {
                    val toastStr = getString(com.alvaza.wind.wifi.R.string.plase_open_connect_wifi)
                    AppUtils.showToast(toastStr)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh(1000)
                    return@setOnRefreshListener
                }
                requestLocationPermission()
            }
    }

    /**
     * The seeded order is the placeholder head row at position 0, then a WifiBean(2) row.
     */
    private fun addInitialItems() {
        val placeholderItem = WifiUtils.createPlaceholder()
        val cleanRow = WifiBean(2)
        mAdapter.apply {
            addInitialItem(placeholderItem)
            addInitialItem(cleanRow)
        }
    }

    private fun requestLocationPermission() {
        activity?.let {
            // A scan starts only if the granted permissions include ACCESS_FINE_LOCATION. Nothing
            // is requested while detached, and the cast requires an AppCompatActivity host.
            PermissionUtils.requestPermission(it as AppCompatActivity) { permissions ->
                if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    wifiController.startScan(it)
                }
            }
        }
    }

    companion object WifiFragmentFactory {
        /**
         * The fragment is created through FragmentUtils.newFragment, passing the application, this
         * class and the name "WifiFragment".
         */
        fun createFragment(): Fragment {
            return FragmentUtils.newFragment(CMApplication.getApplication(), WifiFragment::class.java, "WifiFragment")
        }
    }

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState);
        // initRecycler must come before addInitialItems, initWifi and initAds, because all three
        // use mAdapter. initListeners touches only views, so it can run first.
        initListeners()
        initRecycler()
        addInitialItems()
        initWifi()
        initAds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The permission animation is ended and cancelled only while it is running; afterwards the
        // wifi controller is released.
        permissionAnim?.apply {
            if (isRunning) {
                end()
                cancel()
            }
        }
        wifiController.onDestroy()
    }
}
