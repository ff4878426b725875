/*
 * Drives JunkCleanActivity against real files on the emulated external storage. It plants two APKs
 * and a folder under Android/data, waits for the list to be ready, and cleans. It then follows the
 * started activities through CourseAnimActivity to CompletePageActivityOld. Each next intent is
 * read from the shadow of the page that started it and built into a page by hand.
 */
package com.alvaza.cmwifi.main.new_clean

import android.content.Intent
import android.os.Environment
import android.text.format.Formatter
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.cmwifi.rowViews
import com.alvaza.cmwifi.waitUntil
import com.alvaza.cmwifi.write
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.result.CompletePageActivityOld
import com.alvaza.wind.wifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JunkCleanActivityTest {

    /** Each row as "name size". */
    private fun rows(list: RecyclerView): List<String> {
        // Header rows and item rows both fill the same name and size views, so one mapping reads
        // every row in the order rowViews gives.
        return rowViews(list).map { row ->
            row.findViewById<TextView>(R.id.tv_row_name).text.toString() + " " +
                    row.findViewById<TextView>(R.id.tv_row_size).text
        }
    }

    /** Two APK files and an uninstalled app's folder are listed with sizes, cleaned, and the clean result shows the size. */
    @Test
    fun listsJunkAndCleansIntoCleanResult() {
        val root = Environment.getExternalStorageDirectory()
        // The APKs total 1000 + 2000 = 3000 bytes and the leftover folder holds 3000, so the page
        // total is 6000.
        val apks = listOf(write(File(root, "Download/a.apk"), 1000), write(File(root, "b.apk"), 2000))
        val leftover = File(root, "Android/data/com.gone.app")
        write(File(leftover, "cache/x.bin"), 3000)

        val activity = Robolectric.buildActivity(JunkCleanActivity::class.java,
            Intent().putExtra("from", "main")).setup().get()
        val clean = activity.findViewById<Button>(R.id.btn_clean_junk)
        waitUntil { clean.isEnabled }
        fun size(bytes: Long) = Formatter.formatFileSize(activity, bytes)
        // The two APK rows are sorted here, so their order inside the group is not checked; each
        // group header carries the summed size of its rows.
        assertEquals(listOf("安装包 ${size(3000)}", "a.apk ${size(1000)}", "b.apk ${size(2000)}", "卸载残留 ${size(3000)}",
            "com.gone.app ${size(3000)}"),
            rows(activity.findViewById(R.id.recycler_junk)).let { it.take(1) + it.subList(1, 3).sorted() + it.drop(3) })
        assertEquals(size(6000), activity.findViewById<TextView>(R.id.tv_junk_size).text.toString())

        clean.performClick()
        waitUntil { activity.isFinishing }
        assertTrue(apks.none { it.exists() })
        assertFalse(leftover.exists())
        // Cleaning starts CourseAnimActivity with animation type 0, not the result page itself.
        val anim = shadowOf(activity).nextStartedActivity
        assertEquals(CourseAnimActivity::class.java.name, anim.component!!.className)
        assertEquals(0, anim.getIntExtra("course_anim_type", -1))

        val animPage = Robolectric.buildActivity(CourseAnimActivity::class.java, anim).setup().get()
        // Peeking leaves the intent queued so the next line can take it.
        waitUntil { shadowOf(animPage).peekNextStartedActivity() != null }
        val result = shadowOf(animPage).nextStartedActivity
        assertEquals(CompletePageActivityOld::class.java.name, result.component!!.className)
        val page = Robolectric.buildActivity(CompletePageActivityOld::class.java, result).setup().get()
        // The result title must repeat the 6000-byte total the list showed.
        assertTrue(page.findViewById<TextView>(R.id.tv_optimize_title).text.contains(size(6000)))
    }
}
