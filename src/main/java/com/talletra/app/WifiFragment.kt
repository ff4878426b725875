/*
 * Drives a Wi-Fi list screen whose RecyclerView adapter is fed by a Wi-Fi manager listener, an ad
 * mediation listener and a permission task callback. onActivityCreated sets up the refresh header,
 * then the list, then seeds the top rows, then registers the Wi-Fi and task listeners and finally
 * the ad listener. initTopData, the listeners and initAd all use mAdapter, which is only assigned
 * in initRecycleView, so that order is required. Connection callbacks in MWifiListener either
 * start a scan or reset the adapter rows. scan runs only with an attached activity and a passing
 * PermissionUtils.d check.
 */
package com.talletra.app

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alvaza.cmwifi.HApplication
import com.alvaza.cmwifi.R as CmwifiR
import com.alvaza.cmwifi.bean.WifiBean
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.cmwifi.main.permission.FixPermissionActivity
import com.alvaza.wind.wifi.R
import com.candymobi.permission.bean.FixItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import h.f.a.b.c.j0 as AdLoadListener
import h.f.a.b.d.k_2 as MediationManager
import h.f.a.b.d.m_2 as AdListenerBase
import h.f.a.b.d.i_2 as MediationConfig
import h.f.a.a_2 as MediationFactory
import j.f.a.f.i.e_2 as WifiManagerService
import j.f.a.f.a_2 as WifiFactory
import j.f.a.f.i.f_2 as WifiListenerBase
import j.f.a.h.d_2 as StatTracker
import j.f.a.h.e_2 as EventTracker
import j.f.a.i.b.i_2 as BaseFragment
import j.f.a.i.e.b.c_2 as WifiAdapter
import j.f.a.i.e.b.c_2.a_2 as AdapterListener
import j.f.a.j.a0 as ViewUtils
import j.f.a.j.b0 as WifiUtils
import j.f.a.j.u.b_4 as PermissionUtils
import j.f.a.j.y as ToastUtils
import j.f.a.j.z as TrafficUtils
import j.f.a.j.x as SharedPrefs
import j.g.a.h.c.b.a_2 as AutoTaskService
import j.g.a.h.c.b.b_2 as AutoTaskCallback
import j.g.a.h.a_2 as PermissionFactory
import n.a.a.c_2.a_2 as PermissionCallbacks
import n.a.a.a_2 as AfterPermissionGranted

class WifiFragment : BaseFragment(R.layout.wifi_fragment), PermissionCallbacks,
    AutoTaskCallback {

    companion object{
        fun newInstance():WifiFragment{
            return WifiFragment()
        }
    }

    /**
     * Declared inner so that each callback can reach mAdapter and scan on the enclosing fragment;
     * every override calls super first.
     */
    inner class MWifiListener : WifiListenerBase() {

        override fun loading() {
            super.loading()

        }

        /**
         * q on the adapter and on the refresh layout runs for every result, but the scanned list
         * reaches o only when WifiUtils.a() is true. requireView throws if a result arrives after
         * the view is destroyed.
         */
        override fun scanComplete(list: List<WifiBean>, scanFlag: Boolean) {
            super.scanComplete(list, scanFlag)
            mAdapter.q()
            requireView().findViewById<SmartRefreshLayout>(CmwifiR.id.smart_layout).q()
            mAdapter.t(WifiUtils.k())
            val isConnectWifi = WifiUtils.a()
            if (!isConnectWifi) {
                return
            }
            mAdapter.o(list)
        }

        override fun notifyNetSpeed() {
            super.notifyNetSpeed()
            // Skips the speed update when the stored network_state is 2 or 3; the value is read
            // once for each comparison.
            if (SharedPrefs.b("network_state") == 2 || SharedPrefs.b("network_state") == 3) {
                return
            }
            // The speed TextViews are looked up inside the recycle view on each call, so when no
            // such view is attached the text is simply left unchanged.
            this@WifiFragment.view?.findViewById<ViewGroup>(CmwifiR.id.recycle_view)?.findViewById<TextView>(R.id.tv_upload_speed)
                .let {
                    it?.let {
                        it.text = TrafficUtils.b().e()
                    }
                }

            this@WifiFragment.view?.findViewById<ViewGroup>(CmwifiR.id.recycle_view)?.findViewById<TextView>(R.id.tv_download_speed)
                .let {
                    it?.let {
                        it.text = TrafficUtils.b().c()
                    }
                }
        }

        override fun notifyRecycleView() {
            super.notifyRecycleView()
            mAdapter.notifyDataSetChanged()
        }

        override fun notifyWifiLost() {
            super.notifyWifiLost()

            // The adapter reset waits 1000 ms. If the view is already gone, view?. skips the
            // posting, but the "off" stat is still recorded.
            this@WifiFragment.view?.findViewById<ViewGroup>(CmwifiR.id.recycle_view)?.postDelayed(object :Runnable{
                override fun run() {
                    mAdapter.q()
                    mAdapter.t(WifiUtils.l(0))
                }

            }, 1000)


            StatTracker.b("off")
        }

        override fun notifyWifiOpen() {
            super.notifyWifiOpen()
            scan()
            StatTracker.b("open_not_connected")

        }

        override fun notifyWifiUnConnect() {
            super.notifyWifiUnConnect()
            scan()
            StatTracker.b("not_connected")

        }

        override fun notifyWifiConnect() {
            super.notifyWifiConnect()
            scan()
            StatTracker.b("connect")
        }

        override fun notifyMobile() {
            super.notifyMobile()
            // With WifiUtils.a() true this rescans like the other connect callbacks; otherwise the
            // rows are replaced with a WifiBean built from 1.
            if (WifiUtils.a()) {
                scan()
            } else {
                mAdapter.q()
                mAdapter.t(WifiBean(1))
            }
            StatTracker.b("move")
            EventTracker.a()
        }
    }

    /**
     * Lazy, so the inner instance is first created in initData, after the fragment itself is fully
     * constructed.
     */
    private val mWifiListener: WifiListenerBase by lazy {
        MWifiListener()
    }
    lateinit var mAdapter: WifiAdapter
    var mPermissionAnim: ObjectAnimator? = null
    /**
     * Both services come from their factories when the fragment object is built, so they are
     * shared across view recreations of the same instance.
     */
    val mAutoTask: AutoTaskService = PermissionFactory.g().c(AutoTaskService::class.java)
    var mWifiMgr: WifiManagerService = WifiFactory.h().c(WifiManagerService::class.java)
    /**
     * Only a load for the placement named view_ad_main touches the adapter; other placements are
     * ignored.
     */
    val mAdListener: AdListenerBase = object : AdLoadListener() {
        override fun onAdLoaded(iMediationConfig: MediationConfig, o: Any?) {
            super.onAdLoaded(iMediationConfig, o)
            if (iMediationConfig.b3() == "view_ad_main") {
                mAdapter.m()
            }
        }
    }



    /**
     * Registers the listener first and then checks K for the same placement. This covers both a
     * placement that K already reports true for and one that arrives later through mAdListener.
     */
    private fun initAd() {
        MediationFactory.g().c(MediationManager::class.java)
            .N(mAdListener, this)
        if (MediationFactory.g().c(MediationManager::class.java)
                .K("view_ad_main")
        ) {
            mAdapter.m()
        }
    }

    private fun initData() {
        mWifiMgr.N(mWifiListener, this)
        mWifiMgr.a()
        mAutoTask.N(this, this)
        mAutoTask.T1()
        TrafficUtils.b().m()
    }

    private fun initRecycleView() {

        mAdapter = WifiAdapter()
        mAdapter.r(object : AdapterListener {
            override fun permissionClick() {
                StatTracker.a("authority")
                FixPermissionActivity.O(activity, "")

            }

            override fun menuClick() {
                StatTracker.a("set_up")
                val activity = activity
                if (activity is MainActivity) {
                    activity.C()
                }
            }

            // Uses the same PermissionUtils.d check that guards scan.
            override fun canClick(): Boolean {
                val check = PermissionUtils.d(this@WifiFragment)
                return check
            }

        })
        // The layout manager is set only while an activity is attached; with none, the
        // RecyclerView is left without one.
        activity?.let {
            val linearLayoutManager = LinearLayoutManager(it)


            requireView().findViewById<RecyclerView>(CmwifiR.id.recycle_view).layoutManager = linearLayoutManager
        }

        // All item animation durations are set to zero and change animations are turned off, so
        // frequent row updates such as speed refreshes redraw without animating.
        val itemAnimator = requireView().findViewById<RecyclerView>(CmwifiR.id.recycle_view).itemAnimator
        itemAnimator?.let {
            it.addDuration = 0
            it.changeDuration = 0
            it.moveDuration = 0
            it.removeDuration = 0
            if (it is SimpleItemAnimator) {
                it.supportsChangeAnimations = false
            }
        }

        requireView().findViewById<RecyclerView>(CmwifiR.id.recycle_view).adapter = mAdapter
        requireView().findViewById<ViewGroup>(CmwifiR.id.recycle_view).isFocusableInTouchMode = false
        requireView().findViewById<ViewGroup>(CmwifiR.id.recycle_view).isFocusable = false
        requireView().findViewById<RecyclerView>(CmwifiR.id.recycle_view).setHasFixedSize(true)
    }

    private fun initToolbar() {
        requireView().findViewById<SmartRefreshLayout>(CmwifiR.id.smart_layout)
                .H(ClassicsHeader(activity))
        // On a pull when WifiUtils.a() is false, a toast is shown and r(1000) is called instead of
        // scanning. Otherwise scan runs, which still applies its permission guard.
        requireView().findViewById<SmartRefreshLayout>(CmwifiR.id.smart_layout).E {
            val bool = WifiUtils.a()
            if (!bool) {
                val message = getString(R.string.plase_open_connect_wifi)
                ToastUtils.e(message)
                requireView().findViewById<SmartRefreshLayout>(CmwifiR.id.smart_layout).r(1000)
                return@E
            }
            scan()
        }
    }

    /**
     * Adds the row from WifiUtils.k() and then a WifiBean built from 2, in that order, before any
     * scan result arrives.
     */
    private fun initTopData() {
        val currentWifi = WifiUtils.k()
        val wifiBean: WifiBean = WifiBean(2)
        mAdapter.n(currentWifi)
        mAdapter.n(wifiBean)
    }


    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)


        initToolbar()
        initRecycleView()

        initTopData()
        initData()
        initAd()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return super.onCreateView(layoutInflater, viewGroup, bundle)

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // end() and then cancel() run only while the animator is running; a null or stopped
        // animator is left alone.
        if (mPermissionAnim != null) {
            if (mPermissionAnim!!.isRunning) {
                mPermissionAnim!!.end()
                mPermissionAnim!!.cancel()
            }
        }
        mWifiMgr.onDestroy()

    }

    override fun onFixItemListRefresh(list: List<FixItem>?) {
        val group = view?.findViewById<ViewGroup>(CmwifiR.id.recycle_view)
        val imageView = group?.findViewById<ImageView>(R.id.iv_permission)
        // A non-empty list calls ViewUtils.c on the permission icon, while a null or empty list
        // calls ViewUtils.a. If the icon is not found inside the recycle view, nothing changes.
        if (list != null && list.isNotEmpty()) {
            if (null != imageView) {
                ViewUtils.c(imageView)
            }
        } else {
            if (null != imageView) {
                ViewUtils.a(imageView)
            }
        }
    }


    @AfterPermissionGranted(100)
    fun scan() {
        // Does nothing when there is no attached activity or when PermissionUtils.d(this) is
        // false. Every caller goes through this one guard: the listeners, the pull-to-refresh and
        // the annotated re-entry.
        val activity = activity
        if (activity != null && PermissionUtils.d(this)) {
            mWifiMgr.y0(activity)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Runs HApplication.i().j() for any granted request, whatever requestCode is; denial and
        // onTaskFinish do nothing.
        HApplication.i().j()

    }

    override fun onPermissionsDenied(requestCode: Int, list: List<String>) {

    }

    override fun onTaskFinish() {

    }

}
