/*
 * Formats a date with a pattern in the device's default locale.
 */
package core.util.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
