package app.speed.monitor

/**
 * Progress hooks default to empty; start, stop and delayFinish must be implemented.
 */
interface SpeedTestCallback {

    fun loadingDelay() {}

    fun loadingDownload() {}

    fun loadingUpload() {}

    fun updateDownload(speed: Double) {}

    fun updateUpload(speed: Double) {}

    fun endDownload(speed: Double) {}

    fun endUpload(speed: Double) {}

    fun start()

    fun stop()

    fun delayFinish()

}
