/*
 * Dialog that lists every string of the countdown_incidents array as a selectable row in the
 * ll_incidents box, with the row equal to the current incident selected at the start. Tapping a
 * row makes it the only selected one and stores its name in incident. Confirm closes the dialog
 * and passes that name to the callback from setOnConfirm.
 */
package app.countdown.module.event.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ui.BaseDialog
import com.rx.wifi.sudao.R

/** Chooses one incident kind from R.array.countdown_incidents, starting on [incident]. */
class IncidentDialog(context: Context, private var incident: String) : BaseDialog(context) {
    private var onConfirm: ((String) -> Unit)? = null

    override val layoutRes: Int
        get() = R.layout.dialog_incident

    fun setOnConfirm(l: (String) -> Unit) {
        onConfirm = l
    }

    override fun onCreate() {
        val box = findViewById<LinearLayout>(R.id.ll_incidents)
        for (name in context.resources.getStringArray(R.array.countdown_incidents)) {
            val item = LayoutInflater.from(context).inflate(R.layout.item_incident, box, false) as TextView
            item.text = name
            // If incident matches no entry, no row starts selected, and confirming without a tap
            // returns the original value unchanged.
            item.isSelected = name == incident
            item.setOnClickListener {
                // Every child is compared with the tapped row, so exactly one row shows as
                // selected.
                for (i in 0 until box.childCount) box.getChildAt(i).isSelected = box.getChildAt(i) == item
                incident = name
            }
            box.addView(item)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            onConfirm?.invoke(incident)
        }
    }
}
