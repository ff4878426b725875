/*
 * Drives the space clean screen in two modes that share one list, one toolbar and one info text.
 * The category view is fed by the file map that RecycleMgr delivers, and the recycle bin view by
 * recycleMgr.groups. Listener callbacks and clicks redraw through showCategories or
 * showRecycleBin, and each returns at once when the other mode is active. busy is set before work
 * is handed off and cleared in the matching completion callback; while it is set, clicks are
 * ignored and the bin list is empty.
 */
package com.alvaza.cmwifi.main.spaceclean

import android.app.Activity
import android.content.Intent
import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseActivity
import app.clean.recycle.RecycleListener
import app.clean.recycle.RecycleMgr
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.AppUtils
import cm.lib.CMLibFactory
import cm.lib.core.`in`.ICMThreadPool
import cm.lib.core.`in`.ICMThreadPoolListener
import com.alvaza.cmwifi.bean.spaceclean.IFile
import com.alvaza.cmwifi.bean.spaceclean.RecycleGroupBean
import com.alvaza.cmwifi.view.MyToolbar
import com.alvaza.wind.wifi.R
import java.io.File
import java.util.WeakHashMap

/**
 * Space clean: the five categories of files in external storage (image, video, apk, audio,
 * other) with their sizes; files are selected one by one or a category at a time, and cleaned:
 * images go to the recycle bin, the rest is deleted. The recycle bin view lists the last seven
 * days of recycled images, to restore or delete for good.
 */
class SpaceCleanActivity : BaseActivity(R.layout.activity_space_clean) {
    private lateinit var recycleMgr: RecycleMgr
    private lateinit var toolbar: MyToolbar
    private lateinit var infoView: TextView
    private lateinit var cleanButton: Button
    private lateinit var recycleBinButton: Button
    private lateinit var restoreButton: Button
    private lateinit var deleteButton: Button
    private val adapter = CleanRowAdapter()
    /**
     * Maps each category index to its files, copied from the last onFilesLoaded. Until then it is
     * empty, so every category shows unticked with no file rows.
     */
    private var fileMap: Map<Int, List<IFile>> = emptyMap()
    /**
     * Categories whose file rows are listed under their header; a header click adds or removes the
     * category.
     */
    private val expandedTypes = HashSet<Int>()
    /**
     * Selects which view showMode, the back press and the two show methods act on.
     */
    private var inRecycleBin = false

    /** True while files are cleaned, restored or deleted on the thread pool: clicks wait. */
    private var busy = false

    private val recycleListener = object : RecycleListener() {
        override fun onFilesLoaded(fileListWeakHashMap: WeakHashMap<Int, List<IFile>>) {
            // Copied into a HashMap, so the set of entries shown no longer follows the map passed
            // in.
            fileMap = HashMap(fileListWeakHashMap)
            showCategories()
        }

        override fun onTotalSizeChanged(totalSizeSum: Long) {
            showCategories()
        }

        override fun onGroupsUpdated(groups: List<RecycleGroupBean>, notifyDataSetChanged: Boolean) {
            // Each group callback ends work started by openRecycleBin, restore or delete, so busy
            // is cleared before the list is redrawn from the groups.
            busy = false
            showRecycleBin()
        }

        override fun onGroupsLoaded(recycleGroupBeans: List<RecycleGroupBean>) {
            busy = false
            showRecycleBin()
        }

        override fun onGroupsChanged(recycleGroupBeans: List<RecycleGroupBean>) {
            busy = false
            showRecycleBin()
        }
    }

    override fun getLayoutResId() = R.layout.activity_space_clean

    override fun init() {
        toolbar = findViewById(R.id.my_toolbar)
        toolbar.setOnClickCloseListener { onBackPressed() }
        infoView = findViewById(R.id.tv_space_info)
        cleanButton = findViewById(R.id.btn_space_clean)
        recycleBinButton = findViewById(R.id.btn_recycle_bin)
        restoreButton = findViewById(R.id.btn_recycle_restore)
        deleteButton = findViewById(R.id.btn_recycle_delete)
        cleanButton.setOnClickListener { if (!busy) cleanSelected() }
        recycleBinButton.setOnClickListener { if (!busy) openRecycleBin() }
        // busy is set only once a file is selected; a group callback clears it again.
        restoreButton.setOnClickListener { if (!busy && checkRecycleSelection()) { busy = true; recycleMgr.restoreSelected() } }
        deleteButton.setOnClickListener { if (!busy && checkRecycleSelection()) { busy = true; recycleMgr.cleanSelected() } }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_space)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Must be assigned before showMode, whose showCategories reads category sizes from it.
        recycleMgr = AppContext.getInstance().createInstance(RecycleMgr::class.java)
        recycleMgr.init()
        recycleMgr.addLifecycleListener(recycleListener, this)
        showMode()
        // The scan result arrives through onFilesLoaded, which redraws the categories.
        recycleMgr.loadData()
    }

    private fun showMode() {
        toolbar.setTitle(getString(if (inRecycleBin) R.string.recycle_bin else R.string.space_clean_title))
        cleanButton.visibility = if (inRecycleBin) View.GONE else View.VISIBLE
        recycleBinButton.visibility = if (inRecycleBin) View.GONE else View.VISIBLE
        restoreButton.visibility = if (inRecycleBin) View.VISIBLE else View.GONE
        deleteButton.visibility = if (inRecycleBin) View.VISIBLE else View.GONE
        if (inRecycleBin) showRecycleBin() else showCategories()
    }

    private fun showCategories() {
        if (inRecycleBin) {
            return
        }
        val names = resources.getStringArray(R.array.space_clean_categories)
        val rows = ArrayList<CleanRow>()
        var selectedSize = 0L
        // Categories are indexed by their position in the string array, so the array's order must
        // match the type keys used by fileMap and getCategorySize.
        for (type in names.indices) {
            val files = fileMap[type] ?: emptyList()
            // An empty category counts as not all selected, so its header box stays unticked and a
            // tick asks setGroupSelected(type, true).
            val allSelected = files.isNotEmpty() && files.all { it.isSelect }
            rows.add(CleanRow(names[type], recycleMgr.getCategorySize(type), header = true, checked = allSelected,
                onClick = {
                    if (!expandedTypes.remove(type)) {
                        expandedTypes.add(type)
                    }
                    showCategories()
                },
                onCheck = { if (!busy) recycleMgr.setGroupSelected(type, !allSelected) }))
            // Selected sizes are summed for collapsed categories too, so the total covers every
            // selected file.
            for ((index, file) in files.withIndex()) {
                if (file.isSelect) {
                    selectedSize += file.size
                }
                if (type in expandedTypes) {
                    rows.add(CleanRow(File(file.path).name, file.size, checked = file.isSelect,
                        onClick = { if (!busy) recycleMgr.toggleGroupItem(type, index) }))
                }
            }
        }
        infoView.text = getString(R.string.space_selected_size, Formatter.formatFileSize(this, selectedSize))
        adapter.setRows(rows)
    }

    /**
     * Sums the sizes of selected files in the given categories; a category missing from fileMap
     * adds 0. Example: selected files of 3 MB and 2 MB in type 0 and none in type 2 give 5 MB.
     */
    private fun selectedSizeOf(types: List<Int>) =
        types.sumOf { type -> fileMap[type]?.filter { it.isSelect }?.sumOf { it.size } ?: 0L }

    private fun cleanSelected() {
        // Keeps only the categories with at least one selected file.
        val types = fileMap.keys.filter { type -> fileMap[type]?.any { it.isSelect } == true }
        if (types.isEmpty()) {
            AppUtils.showToast(getString(R.string.space_nothing_selected))
            return
        }
        // Measured before the work, so the size cleaned can be worked out as a difference
        // afterwards.
        val sizeBefore = selectedSizeOf(types)
        busy = true
        // The file work runs in onRun on the thread pool, and onComplete clears busy and redraws.
        CMLibFactory.getInstance().createInstance(ICMThreadPool::class.java).run(object : ICMThreadPoolListener() {
            override fun onRun() {
                for (type in types) {
                    recycleMgr.backupOrDeleteFiles(type)
                }
            }

            override fun onComplete() {
                busy = false
                // Files that could not be handled stay listed and selected.
                val cleaned = sizeBefore - selectedSizeOf(types)
                AppUtils.showToast(getString(R.string.space_cleaned, Formatter.formatFileSize(this@SpaceCleanActivity, cleaned)))
                showCategories()
            }
        })
    }

    private fun openRecycleBin() {
        inRecycleBin = true
        // busy stays set until a group callback arrives, so the bin first shows an empty list and
        // ignores clicks.
        busy = true
        showMode()
        // Loads the last seven days into recycleMgr.groups, then onGroupsUpdated.
        recycleMgr.loadGroups()
    }

    private fun showRecycleBin() {
        if (!inRecycleBin) {
            return
        }
        val rows = ArrayList<CleanRow>()
        // No rows are built while busy, so groups under work are never shown or clickable.
        if (!busy) {
            for (group in recycleMgr.groups) {
                rows.add(CleanRow(group.date, group.totalSize, header = true, checked = group.isSelect,
                    onClick = {
                        if (!busy) {
                            // Each callback captures its own group or file object, so a toggle
                            // changes that object and the redraw reads the new state.
                            recycleMgr.toggleGroup(group)
                            showRecycleBin()
                        }
                    }))
                for (file in group.list) {
                    rows.add(CleanRow(File(file.path).name, file.size, checked = file.isSelect,
                        onClick = {
                            if (!busy) {
                                file.isSelect = !file.isSelect
                                showRecycleBin()
                            }
                        }))
                }
            }
        }
        // The groups are only read while no work runs on them.
        val selectedSize = if (busy) 0L else recycleMgr.selectedTotal
        infoView.text = getString(R.string.recycle_bin_hint) + "  " +
                getString(R.string.space_selected_size, Formatter.formatFileSize(this, selectedSize))
        adapter.setRows(rows)
    }

    private fun checkRecycleSelection(): Boolean {
        // Only each file's own flag is read here; group flags are not checked.
        val any = recycleMgr.groups.any { group -> group.list.any { it.isSelect } }
        if (!any) {
            AppUtils.showToast(getString(R.string.space_nothing_selected))
        }
        return any
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In the bin, back returns to the categories instead of leaving the page. While busy the
        // press is swallowed, so the mode cannot switch while work runs.
        if (inRecycleBin) {
            if (!busy) {
                inRecycleBin = false
                showMode()
            }
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Frees the scanned lists; the next visit scans again.
        if (!busy) {
            recycleMgr.clearData()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, SpaceCleanActivity::class.java))
        }
    }
}
