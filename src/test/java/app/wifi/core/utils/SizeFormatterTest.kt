package app.wifi.core.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SizeFormatterTest {

    /** Number and unit apart, in steps of 1024: whole bytes, one decimal above; negative counts as 0. */
    @Test
    fun splitsNumberAndUnit() {
        val sizes = listOf(-5L, 0L, 1023L, 1024L, 1536L, 2097152L, 5L shl 30, 3L shl 40, 2048L shl 40)
        assertEquals(
            listOf("0 B", "0 B", "1023 B", "1.0 KB", "1.5 KB", "2.0 MB", "5.0 GB", "3.0 TB", "2048.0 TB"),
            sizes.map { SizeFormatter.formatSizeParts(it).joinToString(" ") })
        assertEquals("200.0MB", SizeFormatter.formatSize(200L shl 20))
    }
}
