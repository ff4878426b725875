/*
 * Shows a guide screen that offers to set the wallpaper or skip it, and reports the outcome to the
 * caller through the activity result. onCreate inflates the binding and then wires one
 * wallpaper-manager listener and two buttons. Tapping set opens the wallpaper page, turns the
 * splash manager off and closes at once. Skip and a reported success both return RESULT_OK.
 */
package com.alvaza.cmwifi.main.wall

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.stats.log.WallpaperLog
import cm.logic.CMLogicFactory
import cm.logic.core.splash.ISplashMgr
import cm.logic.utils.ToastUtils
import cm.wallpaper.CMWallpaperFactory
import cm.wallpaper.core.IWallpaperMgr
import cm.wallpaper.core.IWallpaperMgrListener
import com.alvaza.cmwifi.databinding.ActivityGuideWallpaperBinding

class GuideWallPagerActivity2 : AppCompatActivity() {

    lateinit var binding:ActivityGuideWallpaperBinding

    /**
     * Created when the activity object is built, before onCreate, so it already exists when
     * setupListeners adds the listener.
     */
    var wallManager = CMWallpaperFactory.getInstance().createInstance(IWallpaperMgr::class.java)

    var wallCallback: IWallpaperMgrListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuideWallpaperBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupListeners()


    }

    private fun setupListeners() {
        wallCallback= object : IWallpaperMgrListener {
            override fun onSuccess() {
                WallpaperLog.logWallpaper("success")
                ToastUtils.showShortToast(this@GuideWallPagerActivity2, "设置成功")
                setResult(RESULT_OK)
                finish()
            }

            // The wallpaper page hands back; this screen stays until set, skip or a success.
            override fun onJump(context: Context?) {
            }
        }
        // Registered before the buttons get listeners. On success the callback sets RESULT_OK and
        // finishes.
        wallManager.addListener(this, wallCallback)
        binding.btnSet.setOnClickListener {
            WallpaperLog.logWallpaper("click")
            wallManager.startSetWallPage(this)
            CMLogicFactory.getInstance().createInstance(ISplashMgr::class.java).setEnable(false)
            // Finishes without setResult, so the caller gets the default RESULT_CANCELED on this
            // path, unlike skip and onSuccess.
            finish()

        }
        binding.btnSkip.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Left empty and super is never called, so the back key neither closes this screen nor sets a
     * result.
     */
    override fun onBackPressed() {

    }


}
