/*
 * Runs a one-step phone boost. init sets up the toolbar and then runs the process kill on the
 * library thread pool, off the caller's thread. When the pool reports completion, the page starts
 * the course animation with mode 1 and closes itself.
 */
package com.alvaza.cmwifi.main.boost

import app.base.ui.BaseActivity
import app.wifi.core.utils.AppUtils2
import cm.lib.CMLibFactory
import cm.lib.core.`in`.ICMThreadPool
import cm.lib.core.`in`.ICMThreadPoolListener
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.view.MyToolbar
import com.alvaza.wind.wifi.R

/**
 * Phone boost: stops the background processes of the other apps, then goes on to the boost
 * animation.
 */
class BoostActivity : BaseActivity(R.layout.activity_boost) {

    override fun getLayoutResId() = R.layout.activity_boost

    override fun init() {
        val toolbar = findViewById<MyToolbar>(R.id.my_toolbar)
        toolbar.setTitle(getString(R.string.boost_text))
        toolbar.setOnClickCloseListener { finish() }
        CMLibFactory.getInstance().createInstance(ICMThreadPool::class.java).run(object : ICMThreadPoolListener() {
            override fun onRun() {
                AppUtils2.killBackgroundProcesses(applicationContext)
            }

            override fun onComplete() {
                // Closed while boosting: no animation.
                if (isFinishing) {
                    return
                }
                CourseAnimActivity.start(this@BoostActivity, 1, from)
                // Finishing here removes the boost page from the back stack, so pressing back from
                // the animation does not return to it.
                finish()
            }
        })
    }
}
