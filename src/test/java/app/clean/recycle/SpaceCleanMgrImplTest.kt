/*
 * Tests SpaceCleanMgrImpl on files written under Robolectric's external storage. It covers
 * selected sizes and select-all reports per category, category sizes across removal, clear and
 * garbage collection, and reloads that overlap selection. Every test starts from loaded(), which
 * writes two images (1000 and 2000 bytes) and one 4000-byte APK, then waits for onFilesLoaded. The
 * listener added there records select-all reports in allSelected and removals in removed.
 */
package app.clean.recycle

import android.os.Environment
import android.os.Looper
import app.main.logic.utils.FileScanUtils
import com.alvaza.cmwifi.bean.spaceclean.IFile
import com.alvaza.cmwifi.waitUntil
import com.alvaza.cmwifi.write
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.ref.WeakReference
import java.util.WeakHashMap

@RunWith(RobolectricTestRunner::class)
class SpaceCleanMgrImplTest {
    private val allSelected = ArrayList<Boolean>()
    private val removed = ArrayList<Pair<Int, Long>>()

    /** A manager that has scanned two images and an APK file. */
    private fun loaded(): SpaceCleanMgrImpl {
        val root = Environment.getExternalStorageDirectory()
        for ((name, size) in listOf("DCIM/a.jpg" to 1000, "DCIM/b.png" to 2000, "Download/d.apk" to 4000)) {
            write(File(root, name), size)
        }
        val mgr = SpaceCleanMgrImpl()
        var loaded = false
        mgr.addListener(object : SpaceCleanListener() {
            override fun onFilesLoaded(map: WeakHashMap<Int, List<IFile>>) { loaded = true }
            override fun onAllSelectChanged(isAllSelect: Boolean) { allSelected.add(isAllSelect) }
            override fun onFilesRemoved(type: Int, totalSize: Long) { removed.add(type to totalSize) }
        })
        mgr.loadData()
        waitUntil { loaded }
        return mgr
    }

    /** Selected sizes per category, and select-all reported once every file of it is selected. */
    @Test
    fun selectionSizesAndSelectAll() {
        val mgr = loaded()
        // Scan order is not fixed, so the 1000-byte image is found by size. 1 - small is then the
        // index of the 2000-byte image.
        val small = mgr.imageList.indexOfFirst { it.size == 1000L }
        mgr.toggleSelect(0, small)
        assertEquals(1000L, mgr.getSelectedSize(0))
        mgr.toggleSelect(0, 1 - small)
        assertEquals(3000L, mgr.getSelectedSize(0))
        // Index 5 lies past the two images, so the selected size stays at 3000.
        mgr.toggleSelect(0, 5)
        assertEquals(3000L, mgr.getSelectedSize(0))
        mgr.toggleSelect(0, small)
        assertEquals(2000L, mgr.getSelectedSize(0))
        assertEquals(0L, mgr.getSelectedSize(2))
        // This must equal every select-all report since the load, in order. The true values appear
        // only while both images are selected.
        assertEquals(listOf(false, true, true, false, false), allSelected)
    }

    /** Category sizes come from the scan, drop with each removal, and go on clear. */
    @Test
    fun sizeCacheFollowsRemovalAndClear() {
        val mgr = loaded()
        // Categories 0 to 4: images give 1000 + 2000 = 3000, the APK gives 4000 under 2, and every
        // other category is empty.
        assertEquals(listOf(3000L, 0L, 4000L, 0L, 0L), (0..4).map { mgr.getCategorySize(it) })
        val apk = mgr.apkList.single()
        // No APK is selected yet, so this call removes nothing and the size stays at 4000.
        mgr.backupOrDeleteFiles(2)
        assertEquals(4000L, mgr.getCategorySize(2))
        apk.isSelect = true
        mgr.backupOrDeleteFiles(2)
        assertFalse(File(apk.path).exists())
        assertEquals(listOf(2 to 4000L), removed)
        assertEquals(0L, mgr.getCategorySize(2))
        assertEquals(0, mgr.apkList.size)
        mgr.clearData()
        assertEquals(0L, mgr.getCategorySize(0))
        assertEquals(0, mgr.imageList.size)
    }

    /** Category sizes outlive a garbage collection, also once the shared scan cache is cleared. */
    @Test
    fun categorySizesSurviveGc() {
        val mgr = loaded()
        FileScanUtils.clearCache()
        val probe = WeakReference(Any())
        // Keeps collecting until a fresh object held only weakly is gone, so at least one
        // collection has run before the sizes are read.
        while (probe.get() != null) System.gc()
        assertEquals(listOf(3000L, 0L, 4000L, 0L, 0L), (0..4).map { mgr.getCategorySize(it) })
    }

    /** Loading again while files are being selected neither breaks the selection nor duplicates files. */
    @Test
    fun reloadWhileSelecting() {
        // 300 more 10-byte images join a.jpg and b.png, so every complete load holds 302 images.
        for (i in 1..300) write(File(Environment.getExternalStorageDirectory(), "DCIM/p$i.jpg"), 10)
        val mgr = loaded()
        var loads = 0
        mgr.addListener(object : SpaceCleanListener() {
            override fun onFilesLoaded(map: WeakHashMap<Int, List<IFile>>) { loads++ }
        })
        repeat(20) { mgr.loadData() }
        // Toggles and reads while the 20 loads are pending. The main looper is idled on each round
        // so their results can be delivered, and the loop ends once all 20 have reported.
        while (loads < 20) {
            mgr.toggleSelect(0, 0)
            mgr.getSelectedSize(0)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(302, mgr.imageList.size)
    }
}
