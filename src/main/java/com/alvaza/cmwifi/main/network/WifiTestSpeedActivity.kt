/*
 * Runs a network speed test screen. On opening it registers an ad listener, requests two ads and
 * starts SpeedTestManager, whose callbacks through speedListener drive the delay, download and
 * upload views and a dial. The dial is turned by startAnimation, which converts bytes per second
 * to an angle through speedToAngle and keeps the last target in currentAngle so the next animation
 * starts there. The button starts the test when none is running and stops it otherwise, and a stop
 * puts the result texts back to their initial strings. When the upload phase ends, the result page
 * opens either at once or after the "page_ad_result" ad closes, and toComplete then finishes the
 * activity and stops the tester.
 */
package com.alvaza.cmwifi.main.network

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import cm.tt.cmmediationchina.core.`in`.IMediationConfig
import cm.tt.cmmediationchina.core.`in`.IMediationMgr

import com.airbnb.lottie.LottieAnimationView
import com.alvaza.cmwifi.R.id
import com.alvaza.cmwifi.main.result.CompletePageActivityOld
import com.alvaza.cmwifi.view.MyProgressView
import com.alvaza.cmwifi.view.MyToolbar
import com.alvaza.wind.wifi.R

import ads.mediation.sdk.MediationFactory
import ads.mediation.sdk.listener.simple.AdLoadedListener
import app.wifi.core.logic.AppContext
import app.speed.monitor.SpeedTestCallback
import app.speed.monitor.SpeedTestManager
import app.stats.log.VelocityLog
import app.base.ui.BaseActivity
import app.wifi.core.utils.FragmentUtils
import app.wifi.core.utils.NumberFormatter
import app.wifi.core.utils.SizeFormatter
import app.wifi.core.utils.hide
import app.wifi.core.utils.show

/**
 * The same layout resource is given to the BaseActivity constructor and returned again by
 * getLayoutResId.
 */
class WifiTestSpeedActivity : BaseActivity(R.layout.activity_test_speed) {

    /**
     * Tag used by every Log.d call in speedListener.
     */
    val TAG = "xiaolog"

    /**
     * One tester instance is created with the activity and shared by the button, the toolbar close
     * action, start and toComplete, so stopping it from any of them ends the same test.
     */
    private val speedTester: SpeedTestManager = AppContext.getInstance().createInstance(SpeedTestManager::class.java)

    @SuppressLint("SetTextI18n")
    override fun init() {
        // The button stops a running test and starts a new one otherwise; its label is switched by
        // start, speedListener.start and speedListener.stop.
        findViewById<TextView>(id.tv_test_speed).setOnClickListener {
            if (!speedTester.isSpeedTesting()) {
                VelocityLog.logVelocity("again")
                start()
            } else {
                VelocityLog.logVelocity("stop")
                speedTester.stop()
            }
        }

        // Before any result arrives, the delay field shows a random number below 10 formatted with
        // an "ms" suffix, and delayFinish writes a new random value in the same way.
        findViewById<TextView>(id.tv_net_delay).text =
            "${NumberFormatter.format(Math.random() * 10)}ms"

        // The tester is stopped before finish so it does not keep sending callbacks after the
        // close button is pressed.
        findViewById<MyToolbar>(id.tool_bar).setOnClickCloseListener {
            speedTester.stop()
            finish()
        }

        // adListener has to be registered before an ad can close, because its onAdClosed is one of
        // the two ways the result page opens.
        MediationFactory.getInstance().createInstance(IMediationMgr::class.java).addLifecycleListener(adListener, this)
        // Two placements are requested up front; only "page_ad_result" is shown later in
        // endUpload, so requesting it here lets showAd find an ad ready at the end of the test.
        MediationFactory.getInstance().createInstance(IMediationMgr::class.java).requestDefaultAd("page_ad_result", "animation_create")
        MediationFactory.getInstance().createInstance(IMediationMgr::class.java).requestDefaultAd("view_ad_result", "animation_create")
        // The test begins as soon as the screen opens, with no tap needed.
        start()
    }

    override fun onPause() {
        super.onPause()
    }

    private val adListener = object : AdLoadedListener() {
        override fun onAdClosed(iMediationConfig: IMediationConfig, obj: Any?) {
            super.onAdClosed(iMediationConfig, obj)
            // Only closes for the "page_ad_result" placement lead on. That is the key endUpload
            // passes to showAd, so other ads closing on this page do not leave it.
            if (iMediationConfig.getKey() == "page_ad_result") {
                toComplete()
            }
        }
    }

    /**
     * Sets the button to its stop label at once instead of waiting for the tester's start
     * callback, then registers speedListener with this activity before starting, so the first
     * callbacks are not missed.
     */
    fun start() {
        findViewById<TextView>(id.tv_test_speed)?.text = getString(R.string.stop_test_speed)
        speedTester.addLifecycleListener(speedListener, this)
        speedTester.start()
    }

    /**
     * Each loading callback hides a result text and plays its Lottie placeholder, and the matching
     * update or end callback hides the placeholder and writes the formatted speed into that text.
     */
    private val speedListener = object : SpeedTestCallback {
        override fun start() {
            super.start()
            findViewById<TextView>(id.tv_test_speed)?.text = getString(R.string.stop_test_speed)
        }

        // Resets the screen to its idle state: all placeholders are hidden, the three result texts
        // return to their initial strings, the tip is cleared and the dial goes back to zero.
        override fun stop() {
            Log.d(TAG, "stop: ")
            super.stop()
            findViewById<LottieAnimationView>(id.lottie_delay)?.hide()
            findViewById<LottieAnimationView>(id.lottie_download)?.hide()
            findViewById<LottieAnimationView>(id.lottie_upload)?.hide()
            findViewById<TextView>(id.tv_upload_speed)?.show()
            findViewById<TextView>(id.tv_download_speed)?.show()
            findViewById<TextView>(id.tv_net_delay)?.show()
            startAnimation(0.0)
            findViewById<TextView>(id.tv_test_speed)?.text = getString(R.string.test_speed_again)
            findViewById<TextView>(id.tv_tip)?.text = ""
            findViewById<TextView>(id.tv_upload_speed)?.text = getString(R.string.init_net_speed)
            findViewById<TextView>(id.tv_download_speed)?.text = getString(R.string.init_net_speed)
            findViewById<TextView>(id.tv_net_delay)?.text = getString(R.string.init_net_delay)
        }

        @SuppressLint("SetTextI18n")
        override fun delayFinish() {
            Log.d(TAG, "delayFinish: ")
            findViewById<LottieAnimationView>(id.lottie_delay)?.hide()
            findViewById<TextView>(id.tv_net_delay)?.show()
            findViewById<TextView>(id.tv_tip)?.hide()
            findViewById<TextView>(id.tv_net_delay)?.text = "${NumberFormatter.format(Math.random() * 10)}ms"
        }

        // Hides the large speed text while the delay is measured, since no speed exists yet.
        override fun loadingDelay() {
            Log.d(TAG, "loadingDelay: ")
            findViewById<LottieAnimationView>(id.lottie_delay)?.show()
            findViewById<LottieAnimationView>(id.lottie_delay)?.playAnimation()
            findViewById<TextView>(id.tv_net_delay)?.hide()
            findViewById<TextView>(id.tv_tip)?.text = getString(R.string.test_net_delay_ing)
            findViewById<TextView>(id.tv_speed)?.hide()
            findViewById<TextView>(id.tv_unit)?.invalidate()
        }

        override fun loadingDownload() {
            Log.d(TAG, "loadingDownload: ")
            findViewById<TextView>(id.tv_download_speed)?.hide()
            findViewById<LottieAnimationView>(id.lottie_download)?.show()
            findViewById<LottieAnimationView>(id.lottie_download)?.playAnimation()
            findViewById<TextView>(id.tv_tip)?.show()
            findViewById<TextView>(id.tv_tip)?.text = getString(R.string.test_download_speeding)
        }

        override fun loadingUpload() {
            Log.d(TAG, "loadingUpload: ")
            findViewById<LottieAnimationView>(id.lottie_upload)?.show()
            findViewById<LottieAnimationView>(id.lottie_upload)?.playAnimation()
            findViewById<TextView>(id.tv_upload_speed)?.hide()
            findViewById<TextView>(id.tv_speed)?.hide()
            findViewById<TextView>(id.tv_unit)?.hide()
            findViewById<TextView>(id.tv_tip)?.show()
            findViewById<TextView>(id.tv_tip)?.text = getString(R.string.test_upload_speeding)
        }

        @SuppressLint("SetTextI18n")
        override fun updateDownload(speed: Double) {
            Log.d(TAG, "updateDownload: $speed")
            super.updateDownload(speed)
            findViewById<LottieAnimationView>(id.lottie_download)?.hide()
            findViewById<TextView>(id.tv_download_speed)?.show()
            findViewById<TextView>(id.tv_tip)?.show()
            findViewById<TextView>(id.tv_speed)?.show()
            findViewById<TextView>(id.tv_unit)?.show()
            // SizeFormatter.formatSizeParts is read as a number part at [0] and a unit part at [1]. "/s" is
            // added to the unit to make a rate. toLong() drops any fraction of a byte.
            val speedParts = SizeFormatter.formatSizeParts(speed.toLong())
            findViewById<TextView>(id.tv_download_speed)?.text = speedParts[0] + speedParts[1] + "/s"
            findViewById<TextView>(id.tv_tip)?.text = getString(R.string.test_download_speeding)
            findViewById<TextView>(id.tv_speed)?.text = speedParts[0]
            findViewById<TextView>(id.tv_unit)?.text = speedParts[1] + "/s"
            startAnimation(speed)
        }

        @SuppressLint("SetTextI18n")
        override fun endDownload(speed: Double) {
            Log.d(TAG, "endDownload: $speed")
            super.endDownload(speed)
            findViewById<LottieAnimationView>(id.lottie_download)?.hide()
            findViewById<TextView>(id.tv_download_speed)?.show()
            findViewById<TextView>(id.tv_speed)?.show()
            findViewById<TextView>(id.tv_unit)?.show()
            val speedParts = SizeFormatter.formatSizeParts(speed.toLong())
            findViewById<TextView>(id.tv_download_speed)?.text = speedParts[0] + speedParts[1] + "/s"
            findViewById<TextView>(id.tv_speed)?.text = speedParts[0]
            findViewById<TextView>(id.tv_unit)?.text = speedParts[1] + "/s"
            startAnimation(0.0)
        }

        @SuppressLint("SetTextI18n")
        override fun updateUpload(speed: Double) {
            Log.d(TAG, "updateUpload: $speed")
            super.updateUpload(speed)
            findViewById<LottieAnimationView>(id.lottie_upload)?.hide()
            findViewById<TextView>(id.tv_upload_speed)?.show()
            findViewById<TextView>(id.tv_tip)?.show()
            findViewById<TextView>(id.tv_speed)?.show()
            findViewById<TextView>(id.tv_unit)?.show()
            val speedParts = SizeFormatter.formatSizeParts(speed.toLong())
            findViewById<TextView>(id.tv_upload_speed)?.text = speedParts[0] + speedParts[1] + "/s"
            findViewById<TextView>(id.tv_speed)?.text = speedParts[0]
            findViewById<TextView>(id.tv_unit)?.text = speedParts[1] + "/s"
            findViewById<TextView>(id.tv_tip)?.text = getString(R.string.test_upload_speeding)
            startAnimation(speed)
        }

        @SuppressLint("SetTextI18n")
        override fun endUpload(speed: Double) {
            Log.d(TAG, "endUpload: $speed")
            super.endUpload(speed)
            findViewById<LottieAnimationView>(id.lottie_upload)?.hide()
            findViewById<TextView>(id.tv_upload_speed)?.show()
            findViewById<TextView>(id.tv_speed)?.show()
            findViewById<TextView>(id.tv_unit)?.show()
            val speedParts = SizeFormatter.formatSizeParts(speed.toLong())
            findViewById<TextView>(id.tv_upload_speed)?.text = speedParts[0] + speedParts[1] + "/s"
            findViewById<TextView>(id.tv_speed)?.text = speedParts[0]
            findViewById<TextView>(id.tv_unit)?.text = speedParts[1] + "/s"
            startAnimation(0.0)
            findViewById<TextView>(id.tv_tip)?.text = getString(R.string.test_speed_finish)
            // The result page is reached on only one of two paths. If showAd returns true, the page
            // opens later from adListener when the "page_ad_result" ad closes. If it returns
            // false, it opens right away below.
            val mediation = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
            // Go straight to the result page when no ad is shown
            if (!mediation.showAd(this@WifiTestSpeedActivity, "page_ad_result", "complete")) {
                toComplete()
            }
        }
    }

    /**
     * Angle in whole degrees that the most recent animation targets; it starts at 0 and is the
     * starting value of the next animation.
     */
    private var currentAngle = 0

    fun startAnimation(speed: Double) {
        // The speed is divided by 1024 because speedToAngle expects KB/s; for example 2,097,152
        // becomes 2048 KB/s, which maps to 100 degrees.
        val targetAngle = speedToAngle(speed / 1024)
        // The animation starts from the last target, not from the dial's current drawn angle, so a
        // call made before the previous animation ends begins from that previous target.
        val animator = ValueAnimator.ofFloat(currentAngle.toFloat(), targetAngle.toFloat())
        animator.apply {
            // Every frame sets both the progress arc and the pointer image to the same angle,
            // keeping them in line over the one second animation.
            duration = 1000
            addUpdateListener {
                val angle = it.animatedValue as Float
                findViewById<MyProgressView>(id.progress_view).setAngle(angle)
                findViewById<ImageView>(id.iv_pointer).rotation = angle
            }
            start()
        }
        // Stored as soon as the animation starts, not when it ends, so the next call uses this
        // target as its start.
        currentAngle = targetAngle
    }

    /**
     * Opens the result page with 13 and from as they stand, then finishes this activity and stops
     * the tester; it runs from either endUpload or adListener.
     */
    fun toComplete() {
        CompletePageActivityOld.start(this, 13, from)
        finish()
        speedTester.stop()
    }

    // Maps a speed in KB/s to the dial angle, capped at 180 degrees
    fun speedToAngle(speed: Double): Int {
        // Speeds up to 512 KB/s give 15 degrees per 128, for example 256 gives 30. From 512 to
        // 1024 it is 15 degrees per 256 plus 30, so 1024 gives 90. From 1024 to 10240 it is 5
        // degrees per 512 plus 80, reaching 180 at 10240. Any other value gives 180.
        var angle = 0.0

        if (speed >= 0 && speed <= 512) {
            angle = (speed / 128) * 15
        } else if (speed > 512 && speed <= 1024) {
            angle = (speed / 256) * 15 + 30
        } else if (speed > 1024 && speed <= 10240) {
            angle = (speed / 512) * 5 + 80
        } else {
            angle = 180.0
        }

        // toInt drops the fraction, so for example 100.9 becomes 100.
        return angle.toInt()
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_test_speed
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // The target class comes from FragmentUtils.resolveClass instead of being used
            // directly.
            val intent = Intent(context, FragmentUtils.resolveClass(context, WifiTestSpeedActivity::class.java, "WifiTestSpeedActivity"))
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK when starting an activity from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
