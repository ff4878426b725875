/*
 * Locale.US keeps a dot as the decimal separator whatever the device locale.
 */
package app.wifi.core.utils

import java.util.Locale

object NumberFormatter {
    /**
     * Two decimals, e.g. 3.14159 gives "3.14".
     */
    @JvmStatic
    fun format(value: Double): String = String.format(Locale.US, "%.2f", value)
}
