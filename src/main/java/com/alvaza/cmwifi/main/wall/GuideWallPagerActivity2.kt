package com.alvaza.cmwifi.main.wall

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvaza.cmwifi.main.MainActivity
import h.c.e.f_2 as ToastUtils
import h.g.a_2 as WallpaperFactory
import h.g.b.c_2 as WallManager
import h.g.b.d_2 as WallCallback
import j.f.a.g.a_2 as ActivityGuideWallpaperBinding
import j.f.a.h.m_2 as StatLogger
import h.c.a_2 as CmFactory
import h.c.b.d.a_2 as SwitchService

class GuideWallPagerActivity2 : AppCompatActivity() {

    lateinit var binding:ActivityGuideWallpaperBinding

    var wallManager = WallpaperFactory.g().c(WallManager::class.java)

    var wallCallback: WallCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuideWallpaperBinding.c(layoutInflater)

        setContentView(binding!!.root)
        setupListeners()


    }

    private fun setupListeners() {
        wallCallback= object : WallCallback {
            override fun a(success: Boolean) {
                if (success) {
                    StatLogger.a("success")
                    ToastUtils.c(this@GuideWallPagerActivity2, "设置成功")
                    setResult(RESULT_OK)
                    finish()
                } else {
                    StatLogger.a("fail")
                }

            }
        }
        // Registered before the buttons get listeners. On success the callback sets RESULT_OK and
        // finishes; on failure it only logs and the screen stays open.
        wallManager.j1(this, wallCallback)
        binding!!.b.setOnClickListener { view ->
            StatLogger.a("click")
            wallManager.k0(MainActivity::class.java)
            wallManager.u3(this)
            CmFactory.g().c(SwitchService::class.java).s1(false)
            // Finishes without setResult, so the caller receives the default RESULT_CANCELED,
            // unlike the other two exits.
            finish()

        }
        binding.c.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Left empty without calling super, so Back does nothing; the screen closes only through the
     * two buttons or a successful callback.
     */
    override fun onBackPressed() {

    }


}
