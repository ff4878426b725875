package com.talletra.app

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.speed.monitor.SpeedTestCallback
import app.speed.monitor.SpeedTestManager
import app.wifi.core.logic.AppContext
import com.alvaza.cmwifi.main.result.CompletePageActivityOld
import com.alvaza.wind.wifi.R
import com.talletra.app.view.TestSpeedLoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiTestSpeedActivityTest {

    /** Opened by an explicit intent, the run pulses the loading view of the download phase and ends on the result page. */
    @Test
    fun runPulsesWhileLoadingAndEndsOnResult() {
        // SpeedHelper steps in real seconds, so the first, slow inflation of this layout happens before the page opens.
        Robolectric.buildActivity(AppCompatActivity::class.java).create()
            .apply { get().setContentView(R.layout.activity_test_speed1) }.start().resume().visible()
        val tester = AppContext.getInstance().createInstance(SpeedTestManager::class.java)
        val controller = Robolectric.buildActivity(WifiTestSpeedActivity::class.java)
        val activity = controller.get()
        val pulses = mutableListOf<Boolean>()
        val pulsing = {
            val view = activity.findViewById<TestSpeedLoadingView>(R.id.lottie_download)
            view.visibility == View.VISIBLE && view.valueAnimator?.isRunning == true
        }
        // Moves behind the page's listener when the run starts, so it sees the view after each step.
        tester.addListener(object : SpeedTestCallback {
            override fun start() {
                tester.removeListener(this)
                tester.addListener(this)
            }
            override fun delayFinish() {}
            override fun loadingDownload() { pulses += pulsing() }
            override fun updateDownload(speed: Double) { pulses += pulsing() }
        })
        controller.setup()
        val end = System.currentTimeMillis() + 20000
        while (!activity.isFinishing) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
        assertEquals(listOf(true, false, false, false), pulses)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CompletePageActivityOld::class.java.name, next.component!!.className)
        assertEquals(13, next.getIntExtra("optimize_type", 0))
    }

    /** Shown twice without a hide between (its parent shown, then itself), the loading view keeps one pulse running. */
    @Test
    fun showingTwiceKeepsOnePulse() {
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).create()
            .apply { get().setContentView(R.layout.activity_test_speed1) }.start().resume().visible().get()
        val view = page.findViewById<TestSpeedLoadingView>(R.id.lottie_download)
        val parent = view.parent as View
        parent.visibility = View.GONE
        parent.visibility = View.VISIBLE
        val first = view.valueAnimator!!
        view.visibility = View.VISIBLE
        assertEquals(listOf(false, true), listOf(first.isRunning, view.valueAnimator!!.isRunning))
    }
}
