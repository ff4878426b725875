package lib.wifi.app.utils

import android.util.Log
import app.wifi.core.logic.AppContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the speed-test file in the background, so that the traffic counters rise while the
 * test runs, and keeps it in the cache folder until clear().
 * The system property "speed.test.url" replaces the URL given to prefetch; runs and tests point it
 * at a local server.
 */
object ResourceCleaner {
    const val URL_PROPERTY = "speed.test.url"
    private const val TAG = "ResourceCleaner"
    private const val FILE_NAME = "speed_test.tmp"

    @Volatile
    private var worker: Thread? = null
    @Volatile
    private var connection: HttpURLConnection? = null

    /**
     * Stops any earlier download and starts a new one on its own thread.
     */
    @JvmStatic
    fun prefetch(url: String) {
        release()
        val target = System.getProperty(URL_PROPERTY) ?: url
        val thread = Thread({ download(target) }, "speed-test-prefetch")
        thread.isDaemon = true
        worker = thread
        thread.start()
    }

    private fun download(url: String) {
        var conn: HttpURLConnection? = null
        try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            connection = conn
            conn.inputStream.use { input ->
                FileOutputStream(cacheFile()).use { output ->
                    val buffer = ByteArray(8192)
                    while (worker === Thread.currentThread()) {
                        val count = input.read(buffer)
                        if (count < 0) {
                            break
                        }
                        output.write(buffer, 0, count)
                    }
                }
            }
        } catch (e: Exception) {
            // A stopped or failed download only ends the traffic; the test goes on.
            Log.d(TAG, "download ended: $e")
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * Stops the running download and returns at once; what was stored so far stays until clear().
     * disconnect() can wait for the read the download thread is blocked in, so it runs on a thread
     * of its own.
     */
    @JvmStatic
    fun release() {
        worker = null
        connection?.let { conn -> Thread({ conn.disconnect() }, "speed-test-release").start() }
        connection = null
    }

    /**
     * Stops the download and deletes the stored file.
     */
    @JvmStatic
    fun clear() {
        release()
        cacheFile().delete()
    }

    private fun cacheFile(): File = File(AppContext.getApplication().cacheDir, FILE_NAME)
}
