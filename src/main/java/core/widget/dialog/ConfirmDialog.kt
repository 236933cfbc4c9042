/*
 * Confirmation dialog on a BaseDialog: its layout shows the given text, cancel just closes, and
 * confirm closes and then notifies.
 */
package core.widget.dialog

import android.content.Context
import android.widget.TextView
import app.base.ui.BaseDialog
import com.rx.wifi.sudao.R

/** Asks to confirm a deletion of [text]; confirming calls the listener. */
open class ConfirmDialog(context: Context, private val text: String) : BaseDialog(context) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Set after construction; stays null until setOnConfirmListener.
     */
    private var listener: OnConfirmListener? = null

    override val layoutRes: Int
        get() = R.layout.dialog_confirm

    fun setOnConfirmListener(l: OnConfirmListener) {
        listener = l
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_message).text = text
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With no listener set, confirm only closes.
            dismiss()
            listener?.onConfirm()
        }
    }
}
