package lib.wifi.app.utils

import android.net.TrafficStats
import android.os.SystemClock
import app.speed.monitor.WifiConnectContract
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.SizeFormatter
import cm.lib.CMLibFactory
import cm.lib.core.`in`.ICMTimer
import cm.lib.core.`in`.ICMTimerListener

/**
 * Samples the device's traffic counters once a second on the main thread and tells the
 * WifiConnectContract listeners (notifyNetSpeed) after each sample.
 */
class TrafficUtils private constructor() {
    companion object {
        private const val PERIOD: Long = 1000
        private val sInstance by lazy { TrafficUtils() }

        @JvmStatic
        fun getInstance(): TrafficUtils = sInstance
    }

    private val timer: ICMTimer = CMLibFactory.getInstance().createInstance(ICMTimer::class.java)
    private var lastRx = 0L
    private var lastTx = 0L
    private var lastTime = 0L

    /**
     * Download speed of the last sample in bytes per second; 0.0 before the first sample.
     */
    var speed = 0.0
        private set

    private var uploadSpeed = 0.0

    /**
     * Both speeds of the last sample, e.g. "↓2.0MB/s ↑12.5KB/s".
     */
    val trafficInfo: String
        get() {
            val down = SizeFormatter.formatSizeParts(speed.toLong())
            val up = SizeFormatter.formatSizeParts(uploadSpeed.toLong())
            return "↓${down[0]}${down[1]}/s ↑${up[0]}${up[1]}/s"
        }

    /**
     * Starts sampling; a second call starts over from the current counters.
     */
    fun start() {
        lastRx = TrafficStats.getTotalRxBytes()
        lastTx = TrafficStats.getTotalTxBytes()
        lastTime = SystemClock.elapsedRealtime()
        timer.start(PERIOD, PERIOD, object : ICMTimerListener {
            override fun onComplete(times: Long) {
                sample()
            }
        })
    }

    private fun sample() {
        val rx = TrafficStats.getTotalRxBytes()
        val tx = TrafficStats.getTotalTxBytes()
        val now = SystemClock.elapsedRealtime()
        val seconds = (now - lastTime).coerceAtLeast(1) / 1000.0
        speed = rate(lastRx, rx, seconds)
        uploadSpeed = rate(lastTx, tx, seconds)
        lastRx = rx
        lastTx = tx
        lastTime = now
        AppContext.getInstance().createInstance(WifiConnectContract::class.java).onNetSpeedUpdate()
    }

    /**
     * Counters that are unsupported (TrafficStats.UNSUPPORTED, -1) or went back give 0.
     */
    private fun rate(before: Long, after: Long, seconds: Double): Double {
        if (before < 0 || after < before) {
            return 0.0
        }
        return (after - before) / seconds
    }
}
