/*
 * Tests the recycle bin logic under Robolectric: grouping recycled files by day, group selection
 * with its select-all state, the ratio floor, and selection after clean and restore. Loads, cleans
 * and restores finish off the test thread, so each test counts listener callbacks and blocks in
 * waitUntil before it asserts.
 */
package app.clean.recycle

import app.main.logic.utils.FileCacheDb
import app.wifi.core.logic.AppContext
import cm.lib.CMLibFactory
import cm.lib.core.`in`.ICMThreadPool
import cm.logic.utils.DateUtil
import com.alvaza.cmwifi.bean.spaceclean.FileBean
import com.alvaza.cmwifi.bean.spaceclean.RecycleGroupBean
import com.alvaza.cmwifi.waitUntil
import com.alvaza.cmwifi.write
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecyclePresenterTest {
    /**
     * One day in milliseconds (86,400,000). It is used to step back from today's time.
     */
    private val day = 24 * 60 * 60 * 1000L

    /**
     * The path embeds the size, so every test file has its own path, and the size is what the
     * totals add up.
     */
    private fun file(size: Long) = FileBean("/sdcard/f$size.jpg", size)

    /** The recycle bin holds one group per day of the last seven that has files, newest first. */
    @Test
    fun groupsTheLastSevenDaysNewestFirst() {
        val today = DateUtil.getTimeMillisForToday(0, 0, 0)
        // Days 0, 2 and 6 fall inside the last seven days. Day 7 (size 5) falls outside and must
        // form no group. Day 0 holds two files, so its group totals 1 + 2 = 3.
        for ((daysAgo, size) in listOf(0 to 1L, 0 to 2L, 2 to 3L, 6 to 4L, 7 to 5L)) {
            FileCacheDb.insert(file(size).apply { deletePath = "/backup/$size"; deleteDate = today - daysAgo * day })
        }
        val presenter = AppContext.getInstance().createInstance(RecycleMgr::class.java)
        var updated = false
        presenter.addListener(object : RecycleListener() {
            override fun onGroupsUpdated(groups: List<RecycleGroupBean>, notifyDataSetChanged: Boolean) {
                updated = true
            }
        })
        presenter.loadGroups()
        // loadGroups reports through onGroupsUpdated, so the groups are read only after that
        // callback has run.
        waitUntil { updated }
        assertEquals(listOf(0, 2, 6).map { DateUtil.getDayString(today - it * day) }, presenter.groups.map { it.date })
        assertEquals(listOf(3L, 3L, 4L), presenter.groups.map { it.totalSize })
    }

    /** Group selection counts drive select-all; toggleAllSelected flips all; the ratio never drops below 0.005. */
    @Test
    fun selectionCountsAndRatioFloor() {
        val presenter = RecyclePresenter()
        val first = RecycleGroupBean().apply { list.addAll(listOf(file(1000), file(2000))) }
        val second = RecycleGroupBean().apply { list.add(file(500)) }
        presenter.groups.addAll(listOf(first, second))

        // Toggling the first group counts both of its files (1000 + 2000 = 3000) while the second
        // group stays out, so select-all is off.
        presenter.toggleGroup(first)
        assertFalse(presenter.isAllSelected)
        assertEquals(3000L, presenter.selectedTotal)
        presenter.toggleGroup(second)
        assertTrue(presenter.isAllSelected)
        assertEquals(3500L, presenter.selectedTotal)
        presenter.toggleGroup(second)
        assertFalse(presenter.isAllSelected)
        // With only some groups selected, toggleAllSelected turns every group on, down to the file
        // entries. The call at the end, made while all are selected, turns every group off and
        // brings the total back to 0.
        presenter.toggleAllSelected()
        assertTrue(presenter.isAllSelected && second.list[0].isSelect)
        presenter.toggleGroup(second)
        assertFalse(presenter.isAllSelected)
        presenter.toggleGroup(second)
        assertTrue(presenter.isAllSelected)
        presenter.toggleAllSelected()
        assertFalse(presenter.isAllSelected)
        assertEquals(0L, presenter.selectedTotal)

        // 500 of 1000 gives 0.005 before init and 0.5 after it. 1 of 1000 (0.001) is raised to the
        // 0.005 floor.
        assertEquals(0.005f, presenter.getRatio(500, 1000), 0f)
        presenter.init()
        assertEquals(0.5f, presenter.getRatio(500, 1000), 0f)
        assertEquals(0.005f, presenter.getRatio(1, 1000), 0f)
    }

    /** Groups that are cleaned or restored away no longer count as selected. */
    @Test
    fun removedGroupsLeaveTheSelectionCount() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        val (a, b, c) = listOf("a", "b", "c").map { name ->
            RecycleGroupBean().apply { list.add(FileBean(File(dir, name).path, 10).apply { deletePath = write(File(dir, "bin/$name"), 10).path }) }
        }
        // The presenter gets its thread pool from CMLibFactory before cleanSelected and
        // restoreSelected are called.
        val presenter = RecyclePresenter().apply { threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool::class.java) }
        presenter.groups.addAll(listOf(a, b, c))
        // Counts onGroupsLoaded and onGroupsChanged together, so each clean or restore is awaited
        // as one more callback.
        var done = 0
        presenter.addListener(object : RecycleListener() {
            override fun onGroupsLoaded(recycleGroupBeans: List<RecycleGroupBean>) { done++ }
            override fun onGroupsChanged(recycleGroupBeans: List<RecycleGroupBean>) { done++ }
        })
        presenter.toggleGroup(a)
        presenter.cleanSelected()
        waitUntil { done == 1 }
        // a is gone after the clean. With b selected and c not, select-all must stay off.
        presenter.toggleGroup(b)
        assertFalse(presenter.isAllSelected)
        presenter.restoreSelected()
        waitUntil { done == 2 }
        // Once b is restored away, c is the only group left, so selecting it makes all selected.
        presenter.toggleGroup(c)
        assertTrue(presenter.isAllSelected)
    }
}
