/*
 * Hosts the main screen: a ViewPager of two or three fragments driven by a bottom tab layout, a
 * start-side drawer with policy and about links, and a double-press exit. init builds the fragment
 * list before setupViewPager, because that method gives the same list to the adapter and sizes the
 * offscreen limit from it. It then wires listeners, sets the storage-based boost timeout, routes
 * notification taps, replays the auto-enter animation and preloads ads. The fragments list is
 * state shared by the adapter and the page listener, so its order fixes each tab index. A new
 * intent reruns notification routing, tab selection and the auto-enter animation without
 * rebuilding any pages.
 */
package com.alvaza.cmwifi.main

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cm.lib.utils.UtilsStorage
import cm.logic.CMLogicFactory
import cm.logic.core.splash.ISplashMgr
import cm.scene2.core.CMSceneFactory
import cm.scene2.core.scene.ISceneMgr
import cm.scene2.ui.simple.BaiduNewsFragment
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.R.id
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.setting.AboutActivity
import com.alvaza.cmwifi.main.setting.SettingsFragment
import com.alvaza.cmwifi.view.MainTabLayout
import com.alvaza.cmwifi.view.WIFITabLayout
import com.alvaza.wind.wifi.R
import ads.mediation.sdk.MediationFactory
import app.stats.log.NotificationLog
import app.base.ui.BaseActivity
import app.wifi.home.WifiFragment
import app.speed.monitor.WifiConnectContract
import app.boost.task.BoostTask
import app.scene.config.SceneConfigApi
import app.stats.log.NavigationLog
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.AppUtils
import app.wifi.core.utils.WifiUtils
import app.wifi.core.utils.AnalyticsLogger
import app.wifi.core.utils.ScreenUtils2
import app.wifi.core.utils.KsUtils
import app.wifi.core.utils.PolicyUtils
import app.wifi.core.utils.ImageUtils
import java.util.ArrayList
import java.util.Random

class MainActivity : BaseActivity(R.layout.activity_main) {

    // 上次按返回键的时间
    private var lastBackPressTime: Long = 0

    /**
     * Filled once by initFragments and then read by the adapter and the page listener; list order
     * is tab order.
     */
    private var fragments: MutableList<Fragment> = ArrayList()

    override fun init() {
        disableSplash()
        // 初始化Fragments
        initFragments()
        // 设置ViewPager和TabLayout
        setupViewPager()
        // 设置侧滑菜单和其他监听器
        setupListeners()
        reportStorageUsage()
        // 检查通知跳转
        handleNotificationIntent(intent)

        initMainModule()

        // 初始化程序化广告
        initMediationAds()
    }

    private fun initMainModule() {
        // Runs at creation and again on every new intent, so the auto-enter animation can replay
        // each time the activity is reused.
        val wifiConnectContract = AppContext.getInstance().createInstance(WifiConnectContract::class.java)
        wifiConnectContract.showAutoEnterAnim(this)
    }

    // 初始化程序化广告
    private fun initMediationAds() {
        // Preloads the exit, main-view and result ad slots; the exit slot is the one shown in
        // onBackPressed.
        val mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
        mediationMgr.requestDefaultAd("page_ad_exit", "main_create")
        mediationMgr.requestSizedAd("view_ad_main", "main_create", ScreenUtils2.getScreenWidth() - 45, 0)
        mediationMgr.requestDefaultAd("page_ad_result", "main_create")
        AnalyticsLogger.logEvent(this, "main_create")
    }

    private fun reportStorageUsage() {
        val boostTask = AppContext.getInstance().createInstance(BoostTask::class.java)
        // Only a paused boost task gets a new timeout; otherwise nothing is read or set.
        if (boostTask.isPaused) {
            val random = Random()
            var timeout = 0L
            try {
                val allStorageTotalSize = UtilsStorage.getAllStorageTotalSize(this)
                val allStorageAvailableSize = UtilsStorage.getAllStorageAvailableSize(this)
                // random.nextInt(1) always returns 0, so the factor is always 1/100.0 = 0.01; with
                // a total of 64,000 and 24,000 available, 40,000 is used and the timeout is 400.
                timeout = ((allStorageTotalSize - allStorageAvailableSize) * ((random.nextInt(1) + 1) / 100.0)).toLong()
            } catch (e: Exception) {
                // 读取存储大小失败时保持为 0
            }

            // Still called, with 0, when reading the storage sizes throws.
            boostTask.setTimeout(timeout)
        }
    }

    private fun setupListeners() {
        // Loads the drawer header background; the three text links below open the terms page, the
        // privacy page and AboutActivity.
        ImageUtils.loadImage(this, findViewById<ImageView>(id.iv_drawer_top), R.drawable.bg_setting)

        findViewById<DrawerLayout>(id.drawable_layout).addDrawerListener(DrawerStateListener())

        findViewById<TextView>(id.tv_term_of_service).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PolicyUtils.openTermsOfService(this@MainActivity)
            }
        })
        findViewById<TextView>(id.tv_privacy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PolicyUtils.openPrivacy(this@MainActivity)
            }
        })
        findViewById<TextView>(id.tv_contact_us).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@MainActivity, AboutActivity::class.java))
            }
        })
    }

    private fun initFragments() {
        val sceneConfig = AppContext.getInstance().createInstance(SceneConfigApi::class.java)
        // With Baidu news enabled it takes index 0 and the Wifi page moves to 1, giving three
        // pages instead of two.
        if (sceneConfig.isBaiduEnable()) {
            val iSceneMgr = CMSceneFactory.getInstance().createInstance(ISceneMgr::class.java)
            fragments.add(BaiduNewsFragment.newInstance(iSceneMgr.getBaiduNewsChannelArr()))
        }
        fragments.add(WifiFragment.createFragment())
        if (sceneConfig.isKsVideoEnable()) {
            // Falls back to the settings page when getKsFragment returns null, so the last page is
            // always the Ks fragment or SettingsFragment.
            fragments.add(KsUtils.getKsFragment() ?: SettingsFragment.getInstance("main"))
        } else {
            fragments.add(SettingsFragment.getInstance("main"))
        }
    }

    private fun disableSplash() {
        CMLogicFactory.getInstance().createInstance(ISplashMgr::class.java).setEnable(false)
    }

    /**
     * Back closes an open drawer first; otherwise two presses within 2000 ms are needed to leave,
     * e.g. presses at 10,000 and 11,500 ms differ by 1,500 and exit, while 10,000 and 12,500
     * differ by 2,500 and only reset the timer and toast again.
     */
    override fun onBackPressed() {
        // 首先处理侧边菜单
        if (findViewById<DrawerLayout>(id.drawable_layout).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(id.drawable_layout).closeDrawer(Gravity.START)
        } else {
            // 两次返回的间隔超过 2 秒时只提示
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis()
                AppUtils.showToast(getString(R.string.exit_app_tip))
            } else {
                val mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
                // Shows the preloaded exit ad before handing back to the default back handling.
                mediationMgr.showAd(this@MainActivity, "page_ad_exit", "main")
                // 回退
                super.onBackPressed()
            }
        }
    }

    /**
     * Works from the intent passed in; getIntent() still returns the launch intent because
     * setIntent is not called here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNotificationIntent(intent)
        selectTabFromIntent(intent)
        initMainModule()
    }

    private fun handleNotificationIntent(intent: Intent?) {
        // A missing extra or a null intent yields -1, which means no notification and skips
        // everything below.
        val status = intent?.getIntExtra("notification_wifi_status", -1) ?: -1
        if (status != -1 && findViewById<ViewPager>(id.view_pager) != null) {
            NotificationLog.logNotification(status)

            // The action runs 500 ms later on the pager; status 1 opens CourseAnimActivity, 3
            // opens Wi-Fi settings, and any other status is only logged.
            findViewById<ViewPager>(id.view_pager).postDelayed(object : Runnable {
                override fun run() {
                    when (status) {
                        1 -> CourseAnimActivity.start(this@MainActivity, 11, "notification")
                        3 -> WifiUtils.openWifiSettings()
                    }
                }
            }, 500)
        }
    }

    private fun selectTabFromIntent(intent: Intent?) {
        val from = intent?.getStringExtra("from")
        // Defaults to 1, which never triggers the switch; only 0 or a lock-screen origin does.
        val selectIndex = intent?.getIntExtra("main_tab_index", 1)
        val sceneConfig = AppContext.getInstance().createInstance(SceneConfigApi::class.java)

        // 判断是否从锁屏跳转
        if (sceneConfig.isBaiduEnable() && (!from.isNullOrEmpty() && from == "lock" || selectIndex != null && selectIndex == 0)) {
            findViewById<WIFITabLayout>(id.tab_layout).selectItem(0, true)
        }
    }

    private fun setupViewPager() {
        findViewById<ViewPager>(id.view_pager).adapter = FragmentListAdapter(fragments, supportFragmentManager)
        // Sets the limit to the page count so no page falls outside the offscreen window.
        findViewById<ViewPager>(id.view_pager).offscreenPageLimit = fragments.size
        // 滑动监听
        findViewById<ViewPager>(id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Resets the status bar on each selection; the last-page branch below may override
                // it with black.
                setStatusBarColor(R.color.colorPrimary)

                findViewById<ViewPager>(id.view_pager).setCurrentItem(position, true)
                // Logging goes by the fragment's type, so it stays right whichever index the Baidu
                // page shifted it to.
                val fragment = fragments.get(position)

                if (fragment is WifiFragment) {
                    NavigationLog.logNavigation("wifi")
                }
                if (fragment is BaiduNewsFragment) {
                    NavigationLog.logNavigation("hot")
                }
                // The last page counts as video only when getDefaultAdId returns text; otherwise it is logged
                // as the settings page.
                if (position == fragments.size - 1) {
                    val mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
                    if (mediationMgr.getDefaultAdId("page_ad_video").isNullOrEmpty()) {
                        NavigationLog.logNavigation("me")
                    } else {
                        setStatusBarColor(R.color.black)
                        NavigationLog.logNavigation("video")
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 底部菜单
        findViewById<WIFITabLayout>(id.tab_layout).attachViewPager(findViewById(id.view_pager))
        // Tab clicks and re-clicks both move the pager with smooth scrolling; only a fresh click
        // also resets the status bar colour.
        findViewById<WIFITabLayout>(id.tab_layout).setListener(object : MainTabLayout.OnTabClickListener {
            override fun onClick(previous: Int, position: Int) {
                setStatusBarColor(R.color.colorPrimary)
                findViewById<ViewPager>(id.view_pager).setCurrentItem(position, true)
            }
        })
        findViewById<WIFITabLayout>(id.tab_layout).setReClickListener(object : MainTabLayout.OnTabReClickListener {
            override fun onReClick(position: Int) {
                findViewById<ViewPager>(id.view_pager).setCurrentItem(position, true)
            }
        })
        val from = intent?.getStringExtra("from")
        val selectIndex = intent?.getIntExtra("main_tab_index", 1)
        val sceneConfig = AppContext.getInstance().createInstance(SceneConfigApi::class.java)
        // Picks the first tab: with Baidu enabled, 0 (news) for a lock-screen origin or index 0,
        // else 1, the Wifi page; without Baidu, 0 is already the Wifi page.
        if (sceneConfig.isBaiduEnable()) {
            if (!from.isNullOrEmpty() && from == "lock" || selectIndex != null && selectIndex == 0) {
                findViewById<WIFITabLayout>(id.tab_layout).init(0)
            } else {
                findViewById<WIFITabLayout>(id.tab_layout).init(1)
            }
        } else {
            findViewById<WIFITabLayout>(id.tab_layout).init(0)
        }
    }

    /**
     * Public entry point for opening the same start-side drawer that onBackPressed closes.
     */
    fun openDrawer() {
        findViewById<DrawerLayout>(id.drawable_layout).openDrawer(Gravity.START)
    }

    /**
     * Returns the same layout already passed to the BaseActivity constructor.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    /**
     * Serves the prebuilt fragments as given instead of creating new ones; getCount follows the
     * list size and getItem indexes straight into it, so an index past the end throws.
     */
    class FragmentListAdapter(private val fragmentList: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }
    }
}
