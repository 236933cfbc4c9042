/*
 * Holds a titled entry with a date string plus a start time split into six ints, each 0 when
 * omitted.
 */
package com.cytara.mmvvbg.uuopsx.ffghdx

/**
 * The date string and the begin fields are stored separately, and nothing keeps them consistent.
 */
data class TempSchedule(
    var date: String,
    var title: String,
    var content: String,
    var beginYear: Int = 0,
    var beginMonth: Int = 0,
    var beginDay: Int = 0,
    var beginHour: Int = 0,
    var beginMinute: Int = 0,
    var beginSecond: Int = 0
) {
    override fun toString(): String {
        return "TempSchedule(date='$date', title='$title', content='$content', beginYear=$beginYear" +
            ", beginMonth=$beginMonth, beginDay=$beginDay, beginHour=$beginHour" +
            ", beginMinute=$beginMinute, beginSecond=$beginSecond)"
    }
}
