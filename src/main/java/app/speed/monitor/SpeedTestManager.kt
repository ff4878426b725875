/*
 * Contract for a speed-test manager that starts and stops tests, reports the current speed and
 * observes SpeedTestCallback.
 */
package app.speed.monitor

import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver

interface SpeedTestManager : ICMMgr, ICMObserver<SpeedTestCallback> {

    fun isSpeedTesting(): Boolean

    fun getCurrentSpeed(): Double

    fun start()

    fun stop()

    companion object SpeedTestManagerHolder
}
