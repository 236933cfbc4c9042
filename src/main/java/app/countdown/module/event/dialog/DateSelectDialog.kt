/*
 * Dialog around a DatePicker that opens on the given date unless year is 0. On confirm it closes
 * and reports the picked year, month and day to the listener set by setListener. Month is 1-based
 * outside the dialog and 0-based inside the picker, so it is shifted by one in each direction.
 */
package app.countdown.module.event.dialog

import android.content.Context
import android.widget.DatePicker
import android.widget.TextView
import app.base.ui.BaseDialog
import com.rx.wifi.sudao.R

/** Picks a date (month 1-12); opens on [year].[month].[day], or today when year is 0. */
class DateSelectDialog(context: Context, private val year: Int, private val month: Int, private val day: Int) : BaseDialog(context) {
    private var listener: ((Int, Int, Int) -> Unit)? = null

    override val layoutRes: Int
        get() = R.layout.dialog_date_select

    fun setListener(l: (Int, Int, Int) -> Unit) {
        listener = l
    }

    override fun onCreate() {
        val picker = findViewById<DatePicker>(R.id.date_picker)
        // Example: month 3 becomes picker month 2.
        if (year != 0) picker.updateDate(year, month - 1, day)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            // Runs after dismiss(); with no listener set, confirm only closes the dialog.
            listener?.invoke(picker.year, picker.month + 1, picker.dayOfMonth)
        }
    }
}
