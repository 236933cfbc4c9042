/*
 * Names the week day of a given date.
 */
package common.utils.core

import java.util.Calendar

private val WEEK_DAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

/** Week-day name of [year]-[month] (1-12)-[day]. */
fun getWeekDay(year: Int, month: Int, day: Int): String {
    val cal = Calendar.getInstance()
    cal.set(year, month - 1, day)
    // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes the array.
    return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1]
}
