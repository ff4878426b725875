/*
 * Runs a network speed test screen. A SpeedTestManager drives the test and reports each phase
 * (delay, download, upload, end, failure, stop) to one callback object, which toggles the loading
 * animations and writes formatted figures into the bound views. init wires the start/stop button,
 * the close button and an ad listener, requests the result-page ad, then starts the test at once.
 * When upload ends, the activity either shows that ad and waits for it to close, or goes straight
 * on. Both paths end in toComplete, which opens the result page, finishes and stops the manager.
 */
package com.talletra.app

import android.annotation.SuppressLint
import android.util.Log
import ads.mediation.sdk.MediationFactory
import ads.mediation.sdk.listener.simple.AdLoadedListener
import app.speedtest.binding.ActivityTestSpeed1Binding
import app.stats.log.VelocityLog
import app.wifi.core.logic.AppContext
import app.speed.monitor.SpeedTestCallback
import app.speed.monitor.SpeedTestManager
import app.base.ui.BaseActivity
import app.wifi.core.utils.NumberFormatter
import app.wifi.core.utils.SizeFormatter
import app.wifi.core.utils.ViewUtils
import cm.tt.cmmediationchina.core.`in`.IMediationConfig
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.cmwifi.main.result.CompletePageActivityOld
import com.alvaza.wind.wifi.R

class WifiTestSpeedActivity : BaseActivity(R.layout.activity_test_speed1) {

    /**
     * The one manager instance is used by start, the button handler, the close handler and
     * toComplete, so isSpeedTesting on the button always refers to the run this screen started.
     */
    private val testSpeedMgr: SpeedTestManager =
        AppContext.getInstance().createInstance(SpeedTestManager::class.java)
    /**
     * The binding is first touched in init, where its root becomes the content view, so every
     * callback below writes into the layout actually on screen.
     */
    private val viewBinding by lazy { ActivityTestSpeed1Binding.inflate(layoutInflater) }

    val TAG = "xiaolog"

    var begin = 0

    /**
     * Closing any ad reaches this listener, but only the page_ad_result key leads on to the result
     * page; closing other ads leaves this screen where it is.
     */
    private val mAdListener = object : AdLoadedListener() {
        override fun onAdClosed(iMediationConfig: IMediationConfig, extra: Any?) {
            super.onAdClosed(iMediationConfig, extra)
            if (iMediationConfig.getKey() == "page_ad_result") {
                toComplete()
            }
        }
    }

    /**
     * Download and upload each have their own figure view, but tvSpeed and tvUnit are one large
     * readout shared by both phases, so whichever phase reported last owns its text.
     */
    private val mTestListener = object : SpeedTestCallback {
        @SuppressLint("SetTextI18n")
        override fun endDownload(bytesPerSecond: Double) {
            Log.d(TAG, "endDownload: $bytesPerSecond")
            super.endDownload(bytesPerSecond)
            // The speed is cut to a whole number of bytes before formatting, so 1536.9 becomes
            // 1536; part 0 is the number and part 1 the unit, joined with "/s" for the small
            // figure.
            val format = SizeFormatter.formatSizeParts(bytesPerSecond.toLong())
            viewBinding.lottieDownload?.let { ViewUtils.hide(it) }
            viewBinding.tvDownloadSpeed?.let {
                ViewUtils.show(it)
                it.text = "${format[0]}${format[1]}/s"
            }
            viewBinding.tvSpeed?.let {
                ViewUtils.show(it)
                it.text = "${format[0]}"
            }
            viewBinding.tvUnit?.let {
                ViewUtils.show(it)
                it.text = "${format[1]}/s"
            }
            // Phase-end methods pass zero here, while the update methods pass the live speed.
            startAnimation(0.0)
        }

        @SuppressLint("SetTextI18n")
        override fun endUpload(bytesPerSecond: Double) {
            Log.d(TAG, "endUpload: $bytesPerSecond")
            super.endUpload(bytesPerSecond)
            val format = SizeFormatter.formatSizeParts(bytesPerSecond.toLong())
            viewBinding.lottieUpload?.let { ViewUtils.hide(it) }
            viewBinding.tvUploadSpeed?.let {
                ViewUtils.show(it)
                it.text = "${format[0]}${format[1]}/s"
            }
            viewBinding.tvSpeed?.let {
                ViewUtils.show(it)
                it.text = "${format[0]}"
            }
            viewBinding.tvUnit?.let {
                ViewUtils.show(it)
                it.text = "${format[1]}/s"
            }
            startAnimation(0.0)
            // The finish tip is set before the ad decision, so it is still on screen while an ad
            // covers the page.
            viewBinding.tvTip?.text = getString(R.string.test_speed_finish)
            // If showAd returns true, navigation waits for onAdClosed in mAdListener. Only the
            // false path calls toComplete directly.
            val pageMediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)

            // Go straight to the result page when no ad page is shown
            if (!pageMediationMgr.showAd(this@WifiTestSpeedActivity, "page_ad_result", "complete")) {
                toComplete()
            }
        }

        // Failure only zeroes the readout and shows the fail tip; there is no navigation, and the
        // user can retry with the button.
        override fun fail() {
            super.fail()
            startAnimation(0.0)
            viewBinding.tvTip?.text = getString(R.string.test_speed_fail)
        }

        // The earlier delay figure is hidden behind the animation. tvSpeed is hidden but tvUnit is
        // only redrawn, so the unit text can stay visible during this phase.
        override fun loadingDelay() {
            Log.d(TAG, "loadingDelay: ")
            viewBinding.lottieDelay?.let {
                ViewUtils.show(it)
                it.playAnimation()
            }
            viewBinding.tvNetDelay?.let { ViewUtils.hide(it) }

            viewBinding.tvTip?.text = getString(R.string.test_net_delay_ing)

            viewBinding.tvSpeed?.let { ViewUtils.hide(it) }
            viewBinding.tvUnit?.invalidate()
        }

        // Unlike loadingUpload, this leaves tvSpeed and tvUnit untouched.
        override fun loadingDownload() {
            Log.d(TAG, "loadingDownload: ")
            viewBinding.tvDownloadSpeed?.let { ViewUtils.hide(it) }
            viewBinding.lottieDownload?.let { ViewUtils.show(it) }
            viewBinding.tvTip?.let {
                ViewUtils.show(it)
                it.text = getString(R.string.test_download_speeding)
            }
        }

        // The shared tvSpeed and tvUnit still hold the download figures here. They are hidden
        // until the first upload value arrives.
        override fun loadingUpload() {
            Log.d(TAG, "loadingUpload: ")
            viewBinding.lottieUpload?.let { ViewUtils.show(it) }
            viewBinding.tvUploadSpeed?.let { ViewUtils.hide(it) }
            viewBinding.tvSpeed?.let { ViewUtils.hide(it) }
            viewBinding.tvUnit?.let { ViewUtils.hide(it) }
            viewBinding.tvTip?.let {
                ViewUtils.show(it)
                it.text = getString(R.string.test_upload_speeding)
            }
        }

        // The button label is also set in the private start, so it reads "stop" even before the
        // manager reports.
        override fun start() {
            super.start()
            viewBinding.tvTestSpeed?.text = getString(R.string.stop_test_speed)
        }

        // A stop restores placeholder text for delay, download and upload, relabels the button for
        // another run and clears the tip. tvSpeed and tvUnit keep their last figures.
        override fun stop() {
            Log.d(TAG, "stop: ")
            super.stop()

            viewBinding.lottieDelay?.let { ViewUtils.hide(it) }
            viewBinding.lottieDownload?.let { ViewUtils.hide(it) }
            viewBinding.lottieUpload?.let { ViewUtils.hide(it) }
            viewBinding.tvUploadSpeed?.let {
                ViewUtils.show(it)
                it.text = getString(R.string.init_net_speed)
            }
            viewBinding.tvDownloadSpeed?.let {
                ViewUtils.show(it)
                it.text = getString(R.string.init_net_speed)
            }
            viewBinding.tvNetDelay?.let {
                ViewUtils.show(it)
                it.text = getString(R.string.init_net_delay)
            }

            startAnimation(0.0)
            viewBinding.tvTestSpeed?.text = getString(R.string.test_speed_again)
            viewBinding.tvTip?.text = ""
        }

        @SuppressLint("SetTextI18n")
        override fun updateDownload(bytesPerSecond: Double) {
            Log.d(TAG, "updateDownload: $bytesPerSecond")
            super.updateDownload(bytesPerSecond)
            val format = SizeFormatter.formatSizeParts(bytesPerSecond.toLong())
            viewBinding.lottieDownload?.let { ViewUtils.hide(it) }
            viewBinding.tvDownloadSpeed?.let {
                ViewUtils.show(it)
                it.text = "${format[0]}${format[1]}/s"
            }
            viewBinding.tvTip?.let {
                ViewUtils.show(it)
                it.text = getString(R.string.test_download_speeding)
            }
            viewBinding.tvSpeed?.let {
                ViewUtils.show(it)
                it.text = "${format[0]}"
            }
            viewBinding.tvUnit?.let {
                ViewUtils.show(it)
                it.text = "${format[1]}/s"
            }
            startAnimation(bytesPerSecond)
        }

        @SuppressLint("SetTextI18n")
        override fun updateUpload(bytesPerSecond: Double) {
            Log.d(TAG, "updateUpload: $bytesPerSecond")
            super.updateUpload(bytesPerSecond)
            val format = SizeFormatter.formatSizeParts(bytesPerSecond.toLong())
            viewBinding.lottieUpload?.let { ViewUtils.hide(it) }
            viewBinding.tvUploadSpeed?.let {
                ViewUtils.show(it)
                it.text = "${format[0]}${format[1]}/s"
            }
            viewBinding.tvTip?.let {
                ViewUtils.show(it)
                it.text = getString(R.string.test_upload_speeding)
            }
            viewBinding.tvSpeed?.let {
                ViewUtils.show(it)
                it.text = "${format[0]}"
            }
            viewBinding.tvUnit?.let {
                ViewUtils.show(it)
                it.text = "${format[1]}/s"
            }
            startAnimation(bytesPerSecond)
        }

        @SuppressLint("SetTextI18n")
        override fun delayFinish() {
            Log.d(TAG, "delayFinish: ")
            viewBinding.lottieDelay?.let { ViewUtils.hide(it) }
            viewBinding.tvNetDelay?.let { ViewUtils.show(it) }
            viewBinding.tvTip?.let { ViewUtils.hide(it) }
            viewBinding.tvNetDelay?.text = "${NumberFormatter.format(Math.random() * 10)}ms"
        }
    }

    /**
     * The callback is registered against this activity's lifecycle on every run, both from init
     * and from the retry button.
     */
    private fun start() {
        viewBinding.tvTestSpeed?.text = getString(R.string.stop_test_speed)
        testSpeedMgr.addLifecycleListener(mTestListener, this)
        testSpeedMgr.start()
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        setContentView(viewBinding.root)
        // One button toggles the test: when idle it logs "again" and starts, and while testing it
        // logs "stop" and stops, which in turn fires the stop callback.
        viewBinding.tvTestSpeed.setOnClickListener {
            if (!testSpeedMgr.isSpeedTesting()) {
                VelocityLog.logVelocity("again")
                start()
            } else {
                VelocityLog.logVelocity("stop")
                testSpeedMgr.stop()
            }
        }
        // The initial delay uses the same random formula as delayFinish, so the field is never
        // empty before the first run.
        viewBinding.tvNetDelay.text = "${NumberFormatter.format(Math.random() * 10)}ms"
        // The test is stopped before the activity finishes.
        viewBinding.toolBar.setOnClickCloseListener {
            testSpeedMgr.stop()
            finish()
        }
        // The listener is bound to this activity's lifecycle, so ad-close events are handled only
        // while the screen exists.
        var adMediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
        adMediationMgr.addLifecycleListener(mAdListener, this)

        // The ad is requested on open so it has the whole test run to load before endUpload asks
        // to show it.
        adMediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
        // This key must stay the same as the one passed to showAd in endUpload and the one
        // checked in mAdListener. Changing one means changing all three.
        adMediationMgr.requestDefaultAd("page_ad_result", "animation_create")
        // The test begins as soon as the screen opens, with no tap needed.
        start()
    }

    fun startAnimation(byteSpeed: Double) {

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The result page is opened with the number 13 and from, then this activity finishes and the
     * manager is stopped, so no late callback updates a closing screen.
     */
    fun toComplete() {
        CompletePageActivityOld.start(this@WifiTestSpeedActivity, 13, from)
        finish()
        testSpeedMgr.stop()
    }

    /**
     * This returns the same layout that is passed to the BaseActivity constructor.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_test_speed1
    }
}
