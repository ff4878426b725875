/*
 * Runs the app's splash screen on top of CMSplashActivity. It supplies the dialog texts,
 * permission list, ad container, ad key and delay, and reacts to the base class's policy and
 * permission callbacks. When the base calls goToMain, one of three things happens: the splash
 * manager consumes a deep link, or the wallpaper guide takes over, or chosen intent extras are
 * forwarded to MainActivity and the scene extra is sent to a feature page. The guideShown flag
 * links showWallpaperGuide and goToMain, because the guide's jump callback calls goToMain a second
 * time.
 */
package com.alvaza.cmwifi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import cm.lib.utils.UtilsPermissions
import cm.logic.CMLogicFactory
import cm.logic.core.splash.ISplashMgr
import cm.logic.tool.CMSplashActivity
import cm.scene2.core.CMSceneFactory
import cm.scene2.core.newsnotification.IScreenNotificationMgr
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import cm.wallpaper.CMWallpaperFactory
import cm.wallpaper.core.IWallpaperMgr
import cm.wallpaper.core.IWallpaperMgrListener

import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.wind.wifi.R

import ads.mediation.sdk.MediationFactory
import lib.wifi.app.AppConstants
import app.wifi.core.logic.AppContext
import app.scene.config.SceneConfigApi
import app.wifi.core.utils.AnalyticsLogger
import lib.wifi.app.utils.DeviceUtils
import app.wifi.core.utils.PrefUtils
import app.wifi.core.utils.ScreenUtils2
import app.stats.log.WallpaperLog
import lib.sdk.base.SdkFactory
import lib.sdk.base.init.SdkInitializer

class SplashActivity : CMSplashActivity() {

    // The wallpaper guide is offered once per splash, so a skipped guide does not come back.
    private var guideShown = false

    /**
     * The deep link check comes first. When dealIntent returns true, the splash closes without
     * opening MainActivity or the wallpaper guide.
     */
    override fun goToMain() {
        val splashMgr = CMLogicFactory.getInstance().createInstance(ISplashMgr::class.java)
        val enableDeepLink = splashMgr.dealIntent(intent)
        if (enableDeepLink) {
            finish()
            return
        }
        // 显示壁纸设置引导
        if (showWallpaperGuide()) {
            // Returning here leaves the activity open until the guide's onJump callback calls
            // goToMain again. By then guideShown is true, so this check falls through.
            return
        }
        val notificationStatus = intent?.getIntExtra("notification_wifi_status", -1)
        val from = intent?.getStringExtra("from")
        val extraScene = intent?.getStringExtra("intent_extra_scene")
        val mainIntent = Intent(this, MainActivity::class.java)
        // -1 is the default for a missing extra, so only a status that was actually sent is
        // forwarded.
        if (notificationStatus != -1) {
            mainIntent.putExtra("notification_wifi_status", notificationStatus)
        }
        // The pull_baidu scene opens the first tab and cancels the screen notification.
        // handlePageAction later runs the same scene's click.
        if (!extraScene.isNullOrEmpty() && extraScene == "pull_baidu") {
            mainIntent.putExtra("main_tab_index", 0)
            // 取消通知
            val notificationsMgr = CMSceneFactory.getInstance().createInstance(IScreenNotificationMgr::class.java)
            notificationsMgr.cancelNotification()
        }
        // setFlags replaces every flag and addFlags is applied after it. On an unsupported device
        // the intent ends with CLEAR_TASK plus NEW_TASK; otherwise it has NEW_TASK alone.
        if (!DeviceUtils.isSupported()) {
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        mainIntent.putExtra("from", from)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(mainIntent)
        // Runs after MainActivity has been requested, so any scene page is launched after it.
        extraScene?.let {
            handlePageAction(it)
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        finish()
    }

    override fun getPermissionDialogContent(): SpannableString {
        return AppConstants.permissionDialogContent()
    }

    override fun getPolicyDialogContent(): SpannableString {
        return AppConstants.policyDialogContent()
    }

    override fun getSplashAdKey(): String {
        return "splash_ad"
    }

    override fun getPermissions(): Array<String> {
        return AppConstants.permissions
    }

    override fun getContainer(): FrameLayout? {
        return findViewById(R.id.fl_ad)
    }

    override fun getDelayTime(): Long {
        return 2000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    /**
     * Denial and rationale both continue exactly like a grant, so the splash never waits on
     * permissions. handlePageAction checks the permissions again before opening a scene page.
     */
    override fun onPermissionDenied(denyPermissions: MutableList<String>?) {
        onSplashPermissionGet()
    }

    override fun onPermissionRation(denyPermissions: MutableList<String>?) {
        onSplashPermissionGet()
    }

    override fun onSplashPermissionGet() {
        showSplashAd()
        HApplication.getInstance().startForeground()
    }

    /**
     * SDK initialisation happens only here, after the user agrees to the policy.
     */
    override fun onUserAgreePolicy() {
        SdkFactory.getInstance().createInstance(SdkInitializer::class.java).init(applicationContext)
    }

    /**
     * When the scene config says to quit on refusal, the splash closes without reaching
     * MainActivity. Otherwise the flow continues through goToMain without this class initialising
     * the SDKs.
     */
    override fun onUserRefusePolicy() {
        val sceneMgr = AppContext.getInstance().createInstance(SceneConfigApi::class.java)
        if (sceneMgr.isQuitWhenRefuse) {
            finish()
            return
        }
        goToMain()
    }

    /**
     * 显示壁纸设置引导
     * @return true 表示 SDK 接管
     */
    fun showWallpaperGuide(): Boolean {
        // A false result lets goToMain go on to MainActivity in the same call.
        if (guideShown || !DeviceUtils.isWallpaperSupported(this)) {
            return false
        }
        // A running live wallpaper also skips the guide, and guideShown stays false.
        if (CMWallpaperFactory.getInstance().createInstance(IWallpaperMgr::class.java).isLiveWallpaperRunning) {
            return false
        }
        val mgr = CMWallpaperFactory.getInstance().createInstance(IWallpaperMgr::class.java)
        mgr.setPreviewRes(R.drawable.bg_wall_preview_long)
        // The flag is set before the guide page starts, so the goToMain call from onJump cannot
        // open the guide twice.
        guideShown = true
        mgr.startSetWallPage(this)
        WallpaperLog.logWallpaper("show")
        CMLogicFactory.getInstance().createInstance(
            ISplashMgr::class.java
        ).setEnable(false)
        mgr.addListener(this, object : IWallpaperMgrListener {
            // Success only logs and stores the preference; navigation happens in onJump.
            override fun onSuccess() {
                WallpaperLog.logWallpaper("success")
                PrefUtils.putBoolean("has_show_guide_page", true)
            }

            // goToMain already finishes the activity on each of its paths that starts
            // MainActivity, so this finish is a second call on the same activity.
            override fun onJump(context: Context?) {
                goToMain()
                finish()
            }
        })
        return true
    }

    override fun requestAd() {
        val mgr =
            MediationFactory.getInstance().createInstance<IMediationMgr>(IMediationMgr::class.java)
        // Width is the screen width minus 45 and height is 0; for example, a width of 1080
        // requests 1035. Three default page ads are then requested under the same splash tag.
        mgr.requestSizedAd("view_ad_main", "splash",ScreenUtils2.getScreenWidth()-45, 0)
        AnalyticsLogger.logEvent(this, "main_create")
        mgr.requestDefaultAd("page_ad_result", "splash")
        mgr.requestDefaultAd("page_ad_back", "splash")
        mgr.requestDefaultAd("page_ad_exit", "splash")
    }

    fun handlePageAction(scene: String) {
        if (scene.isNotEmpty()) {
            val permissions = AppConstants.permissions
            // A scene page opens only if no permission from AppConstants.permissions is still
            // lacking. Otherwise the scene is dropped without retry.
            if (UtilsPermissions.getLackedPermissions(this, *permissions).isNotEmpty()) {
                return
            }
            // Scene names that match no branch do nothing. Most page_ and pull_ names share a
            // call; page_charge has no pull_ counterpart and passes an extra true.
            when (scene) {
                "page_battery", "pull_battery" -> {
                    CourseAnimActivity.start(this, 3, "alert")
                }
                "page_charge" -> {
                    CourseAnimActivity.start(this, 3, true, "alert")
                }
                "page_boost", "pull_boost" -> {
                    CourseAnimActivity.start(this, 1, "alert")
                }
                "page_baidu", "pull_baidu" -> {
                    val mgr = CMSceneFactory.getInstance()
                        .createInstance<IScreenNotificationMgr>(IScreenNotificationMgr::class.java)
                    // If dataBean is null, nothing happens. Otherwise its click handler gets a
                    // new, detached RelativeLayout as the view.
                    mgr.dataBean?.handleClick(RelativeLayout(this))
                }
                "page_clean", "pull_clean" -> {
                    CourseAnimActivity.start(this, 0, "alert")
                }
                "page_uninstall", "page_install",
                "pull_uninstall", "pull_install" -> {
                    CourseAnimActivity.start(this, 0, "alert")
                }
                "page_wifi", "page_network",
                "pull_wifi", "pull_network" -> {
                    CourseAnimActivity.start(this, 11, "alert")
                }
                "page_cool", "pull_cool" -> {
                    CourseAnimActivity.start(this, 2, "alert")
                }
            }
        }
    }
}
