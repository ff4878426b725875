package com.alvaza.cmwifi

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Writes [size] zero bytes to [file], creating its folders. */
fun write(file: File, size: Int) = file.apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

/** Runs the main looper until [done] holds, while background work goes on; fails after 30 s. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The list's rows after laying it out on a tall screen. */
fun rowViews(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 5000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
