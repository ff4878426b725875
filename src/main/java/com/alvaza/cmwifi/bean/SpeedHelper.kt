/*
 * Feeds a caller's Handler a timed series of messages, each carrying the latest download speed.
 * init registers a Wi-Fi listener that stores the speed reported by TrafficUtils, and starts a
 * repeating timer that derives an upload figure. start stores the handler, clears the stop flag,
 * prefetches a file and runs the step loop on the thread pool; stop sets the flag, releases the
 * prefetch and removes the listener. mStop and mRun are volatile because the loop reads them on a
 * pool thread while start and stop write them from the caller.
 */
package com.alvaza.cmwifi.bean

import android.os.Handler
import android.os.Message
import android.util.Log

import cm.lib.CMLibFactory
import cm.lib.core.`in`.ICMThreadPool
import cm.lib.core.`in`.ICMTimer
import cm.lib.core.`in`.ICMTimerListener

import app.speed.monitor.WifiConnectContract
import app.speed.monitor.WifiStateListener
import app.wifi.core.logic.AppContext
import lib.wifi.app.utils.ResourceCleaner
import lib.wifi.app.utils.TrafficUtils

import java.util.Random

class SpeedHelper {
    /**
     * The private getter creates the object on first read, so get() never returns null. get is
     * synchronized, which keeps that first creation to one object across threads.
     */
    companion object {
        private var instance: SpeedHelper? = null
            get() {
                if (field == null) {
                    field = SpeedHelper()
                }
                return field!!
            }
            set(value) {
                field = value
            }

        @Synchronized
        fun get(): SpeedHelper {
            return instance!!
        }
    }

    /**
     * Used both as the upload timer period and as the Thread.sleep pause between steps, in
     * milliseconds.
     */
    private val DELAY_TIME: Long = 1000
    private var mDownloadSpeed: Double = 0.0
    private var mUpLoadSpeed: Double = 0.0

    //handler
    private lateinit var mHandler: Handler

    private val mThreadPool: ICMThreadPool = CMLibFactory.getInstance().createInstance(
        ICMThreadPool::class.java
    )
    private val mWifiMgr: WifiConnectContract = AppContext.getInstance()
        .createInstance(WifiConnectContract::class.java)
    private var mUploadTimer: ICMTimer = CMLibFactory.getInstance().createInstance(
        ICMTimer::class.java
    )

    //本次下载的apk地址
    private val url =
        "https://fga1.market.xiaomi.com/download/AppStore/01adc468610b2923a6831618d0678c56f86404430/com.oneapp.max.cleaner.booster.cn.apk"

    //停止
    @Volatile
    private var mStop = false

    /**
     * Messages are dropped once stopped. The delay defaults to 0, so runSteps posts immediately.
     */
    private fun sendMsg(msg: Message, time: Long = 0) {

        if (mStop) {
            return
        }
        mHandler.sendMessageDelayed(msg, time)
    }

    private var mTimer = 0

    /**
     * 上传速度的异步任务
     */
    private fun uploadSpeed() {
        if (mStop) {
            return
        }
        // The download value is captured once, when the timer starts, not on each tick.
        val download = mDownloadSpeed
        mUploadTimer.start(0, DELAY_TIME, object : ICMTimerListener {
            override fun onComplete(times: Long) {
                if (mDownloadSpeed < 0) {
                    mDownloadSpeed = 0.0
                }
                try {
                    // nextInt needs a bound of at least 1. A captured download of 50.0 gives at
                    // most 49 * 0.8 = 39.2, while one below 1.0 makes nextInt throw and the catch
                    // sets 0.0.
                    mUpLoadSpeed = Random().nextInt(download.toInt()) * 0.8
                } catch (e: Exception) {
                    mUpLoadSpeed = 0.0
                }
            }
        })
    }

    private val mWifiListener = object : WifiStateListener() {
        override fun notifyNetSpeed() {
            super.notifyNetSpeed()
            // After stop, new readings are ignored and the last stored speed remains.
            if (mStop) return
            val speed = TrafficUtils.getInstance().speed
            Log.d("xiaolog", "notifyNetSpeed: 下载速度：：：${speed}")
            mDownloadSpeed = speed
        }
    }

    private val action = intArrayOf(8, 5, 6, 1, 1, 1, 2, 3, 3, 3, 4)

    // Number of the latest run; a loop of an earlier run ends when a new run starts
    @Volatile
    private var mRun = 0

    /**
     * Posts one step per second in array order, each carrying the current download speed, ending
     * after the step with value 4, on stop or when a newer run has started; that is at most 11 steps.
     */
    private fun runSteps(run: Int) {
        loop@ for (i in action.indices) {
            val type = action[i]
            if (mStop || run != mRun) {
                break@loop
            }
            val msg = Message()
            msg.what = type

            // The speed is read at send time, so each step carries whatever the listener stored
            // last.
            msg.obj = mDownloadSpeed
            sendMsg(msg)
            // A stop or newer run during this sleep is seen at the next check, before anything
            // else is posted.
            Thread.sleep(DELAY_TIME)
            // 发送 4 后结束循环
            if (type == 4) {
                break@loop
            }
        }
    }

    /**
     * 初始化所有查询
     */
    fun init() {
        // Without init, the listener never feeds mDownloadSpeed and every message carries 0.0.
        mWifiMgr.addListener(mWifiListener)
        uploadSpeed()
    }

    /**
     * 启动
     */
    fun start(handler: Handler) {
        // mHandler is lateinit, so start must run before sendMsg or the first post throws.
        this.mHandler = handler
        mStop = false
        mThreadPool.run {
            ResourceCleaner.prefetch(url)
        }
        // Each start gets a new run number, so a loop left from an earlier start exits at its next
        // check.
        val run = ++mRun
        mThreadPool.run(Runnable { runSteps(run) })
    }

    /**
     * The listener added by init is removed here and start does not add it back. A later run needs
     * init again to get fresh speeds.
     */
    fun stop() {
        mStop = true
        ResourceCleaner.release()
        mWifiMgr.removeListener(mWifiListener)
    }
}
