/*
 * Turns speed test progress messages into listener callbacks and tracks the peak download and
 * upload speeds. start() resets both peaks, tells listeners a test began, sets the running flag
 * and hands the main-thread handler to SpeedHelper. Each message on that handler is matched on its
 * what code. Speed samples update a peak and are passed on as they arrive, and end messages report
 * the peak rather than the last sample. stop() clears the flag, drops queued messages and notifies
 * listeners, while an UPLOAD_END message clears the flag on its own.
 */
package app.speed.monitor

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import lib.wifi.app.utils.ResourceCleaner
import cm.lib.core.im.CMObserver
import com.alvaza.cmwifi.bean.SpeedHelper

class SpeedObserver : CMObserver<SpeedTestCallback>(), SpeedTestManager {
    private val handler: Handler
    /**
     * Message what codes the handler switches on; only DOWNLOAD and UPLOAD read a speed from obj,
     * the rest are plain signals.
     */
    private val DOWNLOAD = 1
    private val DOWNLOAD_END = 2
    private val UPLOAD = 3
    private val UPLOAD_END = 4
    private val DELAY_END = 5
    private val DOWNLOAD_LOADING = 6
    private val UPLOAD_LOADING = 7
    private val DELAY_LOADING = 8
    /**
     * Highest download sample since the last start(); samples 3.0, 5.0, 4.0 leave it at 5.0.
     */
    private var downloadSpeed = 0.0
    private var uploadSpeed = 0.0
    private var running = false


    init {
        // Bound to the main looper, so the peak fields and every listener callback are touched
        // only on the main thread.
        handler = Handler(
            Looper.getMainLooper(),
            object : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    // Messages without a value report a speed of 0
                    var speed = 0.0
                    if (msg.obj != null) {
                        // obj must be a boxed Double here, since any other type makes the cast
                        // throw.
                        speed = msg.obj as Double
                    }
                    when (msg.what) {
                        DOWNLOAD -> {
                            if (speed > downloadSpeed) {
                                downloadSpeed = speed
                            }
                            Log.d("xiaolog", "--------------: "+speed)
                            notifyListener { listener: SpeedTestCallback -> listener.updateDownload(speed) }

                        }
                        // Reports the peak download value, not the latest sample.
                        DOWNLOAD_END -> notifyListener { listener: SpeedTestCallback ->
                            listener.endDownload(
                                downloadSpeed
                            )
                        }
                        UPLOAD -> {
                            if (uploadSpeed < speed) {
                                uploadSpeed = speed
                            }
                            notifyListener { listener: SpeedTestCallback ->
                                listener.updateUpload(
                                    speed
                                )
                            }
                        }
                        UPLOAD_END -> {
                            // Only the end of the upload phase clears the flag; DOWNLOAD_END
                            // leaves the test marked as running.
                            running = false
                            notifyListener { listener: SpeedTestCallback ->
                                listener.endUpload(
                                    uploadSpeed
                                )
                            }
                        }
                        DELAY_END -> notifyListener { listener -> listener.delayFinish() }
                        DOWNLOAD_LOADING -> notifyListener { listener -> listener.loadingDownload() }
                        UPLOAD_LOADING -> notifyListener { listener -> listener.loadingUpload() }
                        DELAY_LOADING -> notifyListener { listener -> listener.loadingDelay() }
                    }
                    // Returning true marks every message as handled, including unknown codes.
                    return true
                }
            })
    }

    override fun isSpeedTesting(): Boolean {
        return running
    }

    override fun getCurrentSpeed(): Double {
        // Gives the peak download value so far, which is 0.0 right after start().
        return downloadSpeed
    }

    override fun start() {
        downloadSpeed = 0.0
        uploadSpeed = 0.0
        notifyListener { listener -> listener.start() }
        // The flag is set after listeners hear start(), so isSpeedTesting() still returns false
        // inside that callback.
        running = true
        SpeedHelper.get().init()
        // SpeedHelper gets this handler, so what it posts is delivered on the main thread.
        SpeedHelper.get().start(handler)
    }

    override fun stop() {
        // Cleared first so isSpeedTesting() is already false during cleanup and the stop()
        // callbacks.
        running = false
        ResourceCleaner.clear()
        SpeedHelper.get().stop()
        // Steps posted before the stop but not yet handled are dropped too.
        handler.removeCallbacksAndMessages(null)
        notifyListener { listener -> listener.stop() }
    }

}
