package app.wifi.core.utils

import java.util.Locale

/**
 * Byte sizes for display, in steps of 1024: B, KB, MB, GB, TB.
 */
object SizeFormatter {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * The number and the unit apart: 512 gives ["512", "B"], 2097152 gives ["2.0", "MB"]. Bytes
     * are shown whole, larger units with one decimal. A negative size counts as 0.
     */
    @JvmStatic
    fun formatSizeParts(size: Long): Array<String> {
        var value = size.coerceAtLeast(0).toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        val number = if (unit == 0) value.toLong().toString() else String.format(Locale.US, "%.1f", value)
        return arrayOf(number, UNITS[unit])
    }

    /**
     * Number and unit joined, e.g. "2.0MB".
     */
    @JvmStatic
    fun formatSize(size: Long): String {
        val parts = formatSizeParts(size)
        return parts[0] + parts[1]
    }
}
