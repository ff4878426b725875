/*
 * Checks how the guide page ends under Robolectric. Back press leaves it open. The set button
 * starts the wallpaper page and finishes the guide without an OK result. A success on that
 * wallpaper page and the skip button each finish a guide with RESULT_OK. The success case builds
 * the wallpaper page from the very intent the first guide started, and the guide it must finish is
 * a second one opened just before.
 */
package com.alvaza.cmwifi.main.wall

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import cm.wallpaper.ui.SetWallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GuideWallPagerActivity2Test {
    private fun open() = Robolectric.buildActivity(GuideWallPagerActivity2::class.java).setup().get()

    @Test
    fun setOpensWallpaperPage_successOrSkipFinishOk_backDoesNothing() {
        val guide = open()
        guide.onBackPressed()
        assertFalse(guide.isFinishing)
        guide.binding.btnSet.performClick()
        val page = shadowOf(guide).nextStartedActivity
        assertEquals(SetWallpaperActivity::class.java.name, page.component!!.className)
        assertTrue(guide.isFinishing)
        // An activity that never set a result also reports RESULT_CANCELED, so this shows only
        // that the set button gives no OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).resultCode)

        // The wallpaper page reports a success while another guide is open.
        val open = open()
        val wallpaper = Robolectric.buildActivity(SetWallpaperActivity::class.java, page).setup().get()
        // The page's buttons sit in the first child of its content root, and the click below takes
        // the one at index 1, so reordering that layout breaks the lookup.
        val buttons = wallpaper.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (buttons.getChildAt(1) as Button).performClick() // "设置壁纸"
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertTrue(open.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(open).resultCode)

        val skipped = open()
        skipped.binding.btnSkip.performClick()
        assertTrue(skipped.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(skipped).resultCode)
    }
}
