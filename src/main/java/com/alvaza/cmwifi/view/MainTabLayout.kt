package com.alvaza.cmwifi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * A row of MainTabViews kept in step with a ViewPager: tapping a tab reports it to the click
 * listener (a tap on the selected tab to the re-click listener), and swiping the pager moves the
 * selection.
 */
open class MainTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnTabClickListener {
        /** previous: the tab selected before, position: the tab tapped. */
        fun onClick(previous: Int, position: Int)
    }

    interface OnTabReClickListener {
        fun onReClick(position: Int)
    }

    private val tabs = ArrayList<MainTabView>()
    private var selectedIndex = -1
    private var viewPager: ViewPager? = null
    private var listener: OnTabClickListener? = null
    private var reClickListener: OnTabReClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun addTabView(tab: MainTabView) {
        val index = tabs.size
        tabs.add(tab)
        tab.setOnClickListener {
            if (index == selectedIndex) {
                reClickListener?.onReClick(index)
            } else {
                val old = selectedIndex
                select(index)
                listener?.onClick(old, index)
            }
        }
        addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun attachViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
    }

    fun setListener(listener: OnTabClickListener?) {
        this.listener = listener
    }

    fun setReClickListener(listener: OnTabReClickListener?) {
        reClickListener = listener
    }

    /** The first selection: the tab and the page, without animation. */
    fun init(index: Int) {
        selectItem(index, false)
    }

    fun selectItem(index: Int, smooth: Boolean) {
        select(index)
        viewPager?.setCurrentItem(index, smooth)
    }

    private fun select(index: Int) {
        if (index !in tabs.indices) return
        selectedIndex = index
        for (i in tabs.indices) {
            tabs[i].setChecked(i == index)
        }
    }
}
