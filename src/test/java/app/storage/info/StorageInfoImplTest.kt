package app.storage.info

import android.app.ActivityManager
import android.content.Context
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StorageInfoImplTest {
    private val info = AppContext.getInstance().createInstance(StorageInfo::class.java)
    private val temperature get() = PrefUtils.getInt("KEY_BATTERY_TEMPATURE_VALUE", 0)

    private fun coolFrom(degrees: Int): Int {
        PrefUtils.putInt("KEY_BATTERY_TEMPATURE_VALUE", degrees)
        return info.startClean(2)
    }

    @Test
    fun resultsKeepTheStoredValuesInRange() {
        // A clean takes 1 or 2 from the stored value, which is first raised to at least 5.
        for (stored in listOf(9, 2)) {
            PrefUtils.putInt("KEY_STORAGE_VALUE", stored)
            val cleaned = info.startClean(0)
            assertTrue(cleaned in 1..2)
            assertEquals(maxOf(5, stored) - cleaned, PrefUtils.getInt("KEY_STORAGE_VALUE", 0))
        }
        // Above 35 degrees the reading falls to 29..33 and the result is the fall.
        val fall = coolFrom(40)
        assertTrue(temperature in 29..33)
        assertEquals(40 - temperature, fall)
        // Otherwise it falls by the result (5..9) but not below 5; a reading under the result gives 1.
        val cooled = coolFrom(20)
        assertTrue(cooled in 5..9)
        assertEquals(20 - cooled, temperature)
        assertTrue(coolFrom(10) in 5..9)
        assertEquals(5, temperature)
        assertEquals(1, coolFrom(3))
        assertEquals(5, temperature)
        // A boost rates the memory in use: 3 GB used of 4 GB gives 15 (percent).
        val am = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = 1L shl 30 })
        assertEquals(15, info.startClean(1))
        // The Wi-Fi boost rate is kept for the main list's tip.
        val rate = info.startClean(11)
        assertTrue(rate == 40 || rate == 50)
        assertEquals(rate, PrefUtils.getInt("pull_wifi_boost"))
    }
}
