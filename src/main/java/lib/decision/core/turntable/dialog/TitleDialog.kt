/*
 * Builds the dialog from its layout in onCreate, wiring cancel to dismiss and confirm to the
 * stored OnConfirm.
 */
package lib.decision.core.turntable.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import app.base.ui.BaseDialog
import com.rx.wifi.sudao.R

/** Edits the wheel's title, prefilled with [text]; confirm hands the typed text to the listener. */
class TitleDialog(activity: Activity, private val text: String) : BaseDialog(activity) {
    /**
     * Set through setConfirmListener; while it is null, tapping confirm does nothing.
     */
    private var confirm: OnConfirm? = null

    override val layoutRes: Int
        get() = R.layout.dialog_decision_title

    override fun onCreate() {
        val edit = findViewById<EditText>(R.id.et_title_dialog)
        edit.setText(text)
        findViewById<TextView>(R.id.tv_title_dialog_cancel).setOnClickListener { dismiss() }
        // Confirm does not dismiss the dialog itself; only cancel does.
        findViewById<TextView>(R.id.tv_title_dialog_confirm).setOnClickListener { confirm?.onConfirm(edit.text.toString()) }
    }

    fun setConfirmListener(l: OnConfirm) {
        confirm = l
    }

    interface OnConfirm {
        fun onConfirm(content: String)
    }
}
