/*
 * Runs SpaceCleanActivity on files planted under external storage. It checks the category sizes,
 * selects both images and cleans them, then walks the recycle bin, restoring one image and
 * deleting the other. Cleaned images go into a dated folder under the app's DCIM files directory,
 * and the test counts the files there after each step.
 */
package com.alvaza.cmwifi.main.spaceclean

import android.os.Environment
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cm.logic.utils.DateUtil
import com.alvaza.cmwifi.rowViews
import com.alvaza.cmwifi.waitUntil
import com.alvaza.cmwifi.write
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SpaceCleanActivityTest {

    private fun name(row: View) = row.findViewById<TextView>(R.id.tv_row_name).text.toString()

    /** Each row as "name size", files sorted under their header. */
    private fun rows(list: RecyclerView) = rowViews(list).map { name(it) + " " + it.findViewById<TextView>(R.id.tv_row_size).text }

    /**
     * single fails when no row or more than one row carries the name, so each click hits exactly
     * one row.
     */
    private fun click(list: RecyclerView, rowName: String) = rowViews(list).single { name(it) == rowName }.performClick()

    /** Category sizes; two images cleaned into today's recycle bin; one restored, the other deleted for good. */
    @Test
    fun cleansImagesToRecycleBinThenRestoresAndDeletes() {
        val root = Environment.getExternalStorageDirectory()
        // Images total 1000 + 2000 = 3000 bytes, video 3000 and the APK 4000; audio and other stay
        // at 0.
        val a = write(File(root, "DCIM/Camera/a.jpg"), 1000)
        val b = write(File(root, "Pictures/b.png"), 2000)
        write(File(root, "Movies/c.mp4"), 3000)
        write(File(root, "Download/d.apk"), 4000)

        val activity = Robolectric.buildActivity(SpaceCleanActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_space)
        fun size(bytes: Long) = Formatter.formatFileSize(activity, bytes)
        waitUntil { rows(list).first() == "图片 ${size(3000)}" }
        assertEquals(listOf("图片 ${size(3000)}", "视频 ${size(3000)}", "安装包 ${size(4000)}", "音频 ${size(0)}", "其他 ${size(0)}"), rows(list))

        // Clicking the header opens the image rows, which the next two clicks select.
        click(list, "图片")
        click(list, "a.jpg")
        click(list, "b.png")
        assertEquals("已选 ${size(3000)}", activity.findViewById<TextView>(R.id.tv_space_info).text.toString())
        activity.findViewById<View>(R.id.btn_space_clean).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("已清理 ${size(3000)}，图片可在回收站恢复", ShadowToast.getTextOfLatestToast())
        assertFalse(a.exists() || b.exists())
        assertEquals("图片 ${size(0)}", rows(list).first())
        // The bin folder is the app's DCIM files dir, then .nomedia, then today's day string; both
        // cleaned images must be in it.
        val backups = File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM),
            ".nomedia/" + DateUtil.getDayString(System.currentTimeMillis()))
        assertEquals(2, backups.list()!!.size)

        activity.findViewById<View>(R.id.btn_recycle_bin).performClick()
        waitUntil { rows(list).isNotEmpty() }
        val today = DateUtil.getDayString(System.currentTimeMillis())
        // The day header sums its files; the file rows are sorted so their order is not checked.
        assertEquals(listOf("$today ${size(3000)}", "a.jpg ${size(1000)}", "b.png ${size(2000)}"), rows(list).let { it.take(1) + it.drop(1).sorted() })

        click(list, "a.jpg")
        activity.findViewById<View>(R.id.btn_recycle_restore).performClick()
        // Restoring a drops the day total to 2000, puts a back with its 1000 bytes and leaves one
        // file in the bin.
        waitUntil { rows(list).size == 2 }
        assertEquals(listOf("$today ${size(2000)}", "b.png ${size(2000)}"), rows(list))
        assertEquals(1000L, a.length())
        assertEquals(1, backups.list()!!.size)

        click(list, "b.png")
        // Deleting from the bin empties the folder without bringing b back, while the restored a
        // stays.
        activity.findViewById<View>(R.id.btn_recycle_delete).performClick()
        waitUntil { rows(list).isEmpty() }
        assertEquals(0, backups.list()!!.size)
        assertFalse(b.exists())
        assertTrue(a.exists())
    }
}
