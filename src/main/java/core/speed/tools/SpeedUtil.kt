/*
 * Converts bytes to kilobytes and formats numbers to two decimals with a dot.
 */
package core.speed.tools

import java.util.Locale

class KbSize(val value: Double)

object SpeedUtil {
    /** Bytes to kilobytes. */
    fun formatKbSize(bytes: Long) = KbSize(bytes / 1024.0)

    fun formatDouble(x: Double): String = String.format(Locale.US, "%.2f", x)
}
