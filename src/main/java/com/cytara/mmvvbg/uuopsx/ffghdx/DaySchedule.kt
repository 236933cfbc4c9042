package com.cytara.mmvvbg.uuopsx.ffghdx

data class DaySchedule(
    var date: String,
    var tempScheduleBeanList: MutableList<TempSchedule>
) {
    /**
     * Output is labelled SUDAUH rather than DaySchedule, so log searches need that label.
     */
    override fun toString(): String {
        return "SUDAUH(date='$date', tempScheduleBeanList=$tempScheduleBeanList)"
    }
}
