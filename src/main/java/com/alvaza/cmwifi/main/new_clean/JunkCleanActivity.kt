/*
 * Drives a junk scan through the BoostTask shared from AppContext, which can outlive one page.
 * init registers taskListener and starts a scan only when none is running. onItem keeps a running
 * size while the scan works, and onComplete lists junkGroups as header and item rows. clean
 * deletes the groups on the thread pool and passes the summed size to the animation. onDestroy
 * cancels a running scan.
 */
package com.alvaza.cmwifi.main.new_clean

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.format.Formatter
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseActivity
import app.boost.task.BoostTask
import app.boost.task.TaskListener
import app.wifi.core.logic.AppContext
import cm.lib.CMLibFactory
import cm.lib.core.`in`.ICMThreadPool
import cm.lib.core.`in`.ICMThreadPoolListener
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.spaceclean.CleanRow
import com.alvaza.cmwifi.main.spaceclean.CleanRowAdapter
import com.alvaza.cmwifi.view.MyToolbar
import com.alvaza.wind.wifi.R

/**
 * Junk clean: runs the boost task over external storage, lists the junk it finds with sizes,
 * and on clean deletes all of it and goes on to the clean animation with the cleaned size.
 */
class JunkCleanActivity : BaseActivity(R.layout.activity_junk_clean) {
    private lateinit var boostTask: BoostTask
    private lateinit var sizeView: TextView
    private lateinit var stateView: TextView
    private lateinit var cleanButton: Button
    private val adapter = CleanRowAdapter()
    /**
     * The running total shown during the scan. It comes from onItem and is reset by onStart, while
     * showResult shows its own sum of group sizes instead.
     */
    private var foundSize = 0L

    private val taskListener = object : TaskListener {
        override fun onStart() {
            // Resetting on each start keeps a scan restarted through onCancel from adding onto the
            // sizes of the cancelled one.
            foundSize = 0
            sizeView.text = Formatter.formatFileSize(this@JunkCleanActivity, foundSize)
        }

        // A scan that an earlier page cancelled has ended: start this page's own.
        override fun onCancel() {
            // A page that is already closing does not restart the scan it has just cancelled in
            // onDestroy.
            if (!isFinishing) {
                boostTask.start()
            }
        }

        override fun onComplete() {
            showResult()
        }

        override fun onError(error: String) {
            stateView.text = getString(R.string.junk_scan_failed, error)
        }

        override fun onProgress(progress: Int) {
            // The progress number is not shown; the text carries the task's current title instead.
            stateView.text = getString(R.string.junk_scanning, boostTask.title)
        }

        override fun onItem(name: String, size: Long) {
            // Items of 1024 and 2048 bytes give a foundSize of 3072, formatted with the device's
            // size units.
            foundSize += size
            sizeView.text = Formatter.formatFileSize(this@JunkCleanActivity, foundSize)
        }
    }

    override fun getLayoutResId() = R.layout.activity_junk_clean

    override fun init() {
        val toolbar = findViewById<MyToolbar>(R.id.my_toolbar)
        toolbar.setTitle(getString(R.string.clean_text))
        toolbar.setOnClickCloseListener { finish() }
        sizeView = findViewById(R.id.tv_junk_size)
        stateView = findViewById(R.id.tv_junk_state)
        cleanButton = findViewById(R.id.btn_clean_junk)
        cleanButton.setOnClickListener { clean() }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_junk)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        boostTask = AppContext.getInstance().createInstance(BoostTask::class.java)
        boostTask.addLifecycleListener(taskListener, this)
        // If a scan from an earlier page is still running, this page waits. Once that page's
        // onDestroy cancels it, onCancel here starts a fresh scan.
        if (!boostTask.isRunning) {
            boostTask.reset()
            boostTask.start()
        }
    }

    private fun showResult() {
        val rows = ArrayList<CleanRow>()
        var total = 0L
        // Each group gives a header row with the group's size, followed by one row per item. The
        // total adds up group sizes, so a 5 MB group with two items adds three rows and 5 MB.
        for (group in boostTask.junkGroups) {
            rows.add(CleanRow(group.title, group.size, header = true))
            for (item in group.items) {
                rows.add(CleanRow(item.name, item.size, icon = item.icon))
            }
            total += group.size
        }
        adapter.setRows(rows)
        sizeView.text = Formatter.formatFileSize(this, total)
        stateView.text = getString(R.string.junk_scan_done)
        // clean reads junkGroups, so the button is enabled only after a scan has completed.
        cleanButton.isEnabled = true
    }

    private fun clean() {
        // The button is disabled first so that a second tap cannot start another deletion over the
        // same groups.
        cleanButton.isEnabled = false
        val groups = boostTask.junkGroups
        CMLibFactory.getInstance().createInstance(ICMThreadPool::class.java).run(object : ICMThreadPoolListener() {
            // This field is written in onRun and read in onComplete on the same listener object.
            var cleanedSize = 0L

            override fun onRun() {
                for (group in groups) {
                    // The group's size is added before the delete, so it counts whatever the
                    // delete does.
                    cleanedSize += group.size
                    group.delete()
                }
            }

            override fun onComplete() {
                // The next visit scans afresh.
                boostTask.reset()
                CourseAnimActivity.start(this@JunkCleanActivity, 0,
                    Formatter.formatFileSize(this@JunkCleanActivity, cleanedSize), from)
                finish()
            }
        })
    }

    override fun onDestroy() {
        // Only a running scan is cancelled. That cancel is what lets a page opened meanwhile get
        // onCancel and start its own scan.
        if (boostTask.isRunning) {
            boostTask.cancel()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, from: String) {
            val intent = Intent(context, JunkCleanActivity::class.java)
            intent.putExtra("from", from)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as a service or the application.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
