/*
 * Writes ten 10-byte files under external storage and checks which of scan categories 0 to 5 each
 * file lands in, plus the byte total of each category.
 */
package app.main.logic.utils

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileScanUtilsTest {

    /** Each file falls in the category of its extension, in any case; hidden and Android folders are skipped. */
    @Test
    fun categoryByExtension() {
        val root = Environment.getExternalStorageDirectory()
        val files = listOf("DCIM/a.JPG", "b.webp", "Movies/c.mp4", "d.apk", "Music/e.mp3", "Documents/f.pdf",
            "g.xyz", "noext", ".hidden/h.jpg", "Android/data/x/i.jpg")
        for (name in files) {
            File(root, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        }
        // a.JPG and b.webp both land in 0, so case is ignored. g.xyz, noext and the files under
        // .hidden and Android/data appear in no category, and category 5 stays empty.
        val names = (0..5).map { type -> FileScanUtils.scanCategory(type).map { File(it.path).name }.sorted() }
        assertEquals(listOf(listOf("a.JPG", "b.webp"), listOf("c.mp4"), listOf("d.apk"), listOf("e.mp3"),
            listOf("f.pdf"), emptyList()), names)
        // Keys are category numbers as strings. Category 0 holds two files, 20 bytes, and category
        // 5 has no entry.
        assertEquals(mapOf("0" to 20L, "1" to 10L, "2" to 10L, "3" to 10L, "4" to 10L), FileScanUtils.loadSizeMap())
    }
}
