/*
 * Confirmation dialog showing the countdown delete hint, which adapts its confirm callback to a
 * delete listener.
 */
package common.feature.core.countdown.dialog

import android.content.Context
import com.rx.wifi.sudao.R
import core.widget.dialog.ConfirmDialog

class HintDialog(context: Context) : ConfirmDialog(context, context.getString(R.string.countdown_delete_hint)) {
    interface OnDeleteListener {
        fun delete()
    }

    /**
     * Wraps the listener so confirming calls delete.
     */
    fun setOnDeleteListener(l: OnDeleteListener) = setOnConfirmListener(object : OnConfirmListener {
        override fun onConfirm() = l.delete()
    })
}
