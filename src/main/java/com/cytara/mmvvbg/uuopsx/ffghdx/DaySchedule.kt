/*
 * Pairs a date string with a mutable list of TempSchedule entries; nothing checks the entries
 * against that date.
 */
package com.cytara.mmvvbg.uuopsx.ffghdx

data class DaySchedule(
    var date: String,
    var tempScheduleBeanList: MutableList<TempSchedule>
) {
    override fun toString(): String {
        return "DaySchedule(date='$date', tempScheduleBeanList=$tempScheduleBeanList)"
    }
}
