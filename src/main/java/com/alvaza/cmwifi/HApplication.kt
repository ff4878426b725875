package com.alvaza.cmwifi

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import ads.mediation.sdk.MediationFactory
import app.scene.config.SceneConfigApi
import app.wifi.core.logic.AppContext
import app.wifi.notify.WifiNotifyService
import cm.logic.tool.CMApplication
import cm.tt.cmmediationchina.core.`in`.IAdSdkParamsManager
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import org.json.JSONObject

/**
 * The app's Application: at start it feeds the shipped configs to the scene config and the ad
 * mediation; startForeground() starts the Wi-Fi status service.
 */
class HApplication : CMApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        loadConfig()
    }

    private fun loadConfig() {
        readAssetJson("scene_config.json")?.let {
            AppContext.getInstance().createInstance(SceneConfigApi::class.java).parseConfig(it)
        }
        // The same object goes to both: the mediation reads the ad keys, the params manager "ids".
        readAssetJson("mediation_config.json")?.let {
            MediationFactory.getInstance().createInstance(IMediationMgr::class.java).Deserialization(it)
            MediationFactory.getInstance().createInstance(IAdSdkParamsManager::class.java).Deserialization(it)
        }
    }

    private fun readAssetJson(name: String): JSONObject? {
        return try {
            JSONObject(assets.open(name).bufferedReader().use { it.readText() })
        } catch (e: Exception) {
            null
        }
    }

    fun startForeground() {
        ContextCompat.startForegroundService(this, Intent(this, WifiNotifyService::class.java))
    }

    companion object {
        private lateinit var instance: HApplication

        @JvmStatic
        fun getInstance(): HApplication = instance

        @JvmStatic
        fun getContext(): Context = instance
    }
}
