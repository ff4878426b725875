package app.speed.monitor

/**
 * Every hook but delayFinish defaults to empty; delayFinish must be implemented.
 */
interface SpeedTestCallback {

    fun loadingDelay() {}

    fun loadingDownload() {}

    fun loadingUpload() {}

    fun updateDownload(speed: Double) {}

    fun updateUpload(speed: Double) {}

    fun endDownload(speed: Double) {}

    fun endUpload(speed: Double) {}

    fun fail() {}

    fun start() {}

    fun stop() {}

    fun delayFinish()

}
