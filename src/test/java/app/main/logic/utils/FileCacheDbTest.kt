/*
 * Checks FileCacheDb's day query on four records placed at the edges of one day, and that remove
 * drops only the record it is given.
 */
package app.main.logic.utils

import com.alvaza.cmwifi.bean.spaceclean.FileBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileCacheDbTest {

    /** A day's query holds the files recycled from its start up to, not including, the next day's start. */
    @Test
    fun queryByDateTakesOneDay() {
        val dayStart = 1_700_000_000_000L
        val day = 24 * 60 * 60 * 1000L
        // Of these four, only dayStart and dayStart + day - 1 fall inside the day. The record one
        // millisecond before it and the one at the next day's start do not.
        for (date in listOf(dayStart - 1, dayStart, dayStart + day - 1, dayStart + day)) {
            FileCacheDb.insert(FileBean("/sdcard/$date.jpg", 1).apply { deletePath = "/backup/$date"; deleteDate = date })
        }
        assertEquals(listOf(dayStart, dayStart + day - 1), FileCacheDb.queryByDate(dayStart).map { it.deleteDate })
        FileCacheDb.remove(FileCacheDb.queryByDate(dayStart)[0])
        assertEquals(listOf("/backup/${dayStart + day - 1}"), FileCacheDb.queryByDate(dayStart).map { it.deletePath })
    }
}
