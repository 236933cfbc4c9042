/*
 * Dialog that lets the user edit six decision choices, prefilled from mDeses, and save them.
 * onCreate fills the six DecidingEditText fields, puts the same watcher logic on each so the
 * confirm button follows areAllFilled, and wires the close and confirm buttons. Confirming reads
 * all six fields, stores them through DecisionStore.saveDecisions, then calls the listener set by
 * setOnDecidingListener; the dialog does not dismiss itself on confirm.
 */
package app.feature.tools.decision.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rx.wifi.sudao.R
import com.cytara.mmvvbg.uuopsx.DecidingEditText
import app.base.ui.BaseDialog
import app.feature.tools.decision.store.DecisionStore
import app.util.view.ViewUtils

class ModifyDecidingDialog(
    mContext: Context,
    var mDeses: Array<String>
) : BaseDialog(mContext) {
    override val layoutRes: Int
        get() = R.layout.dialog_modify_deciding

    override fun onCreate() {
        // The host context must be an Activity here, or the cast throws ClassCastException.
        ViewUtils.attachToContainer(getHostContext() as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        // Texts are set before any watcher is attached, so prefilling never runs areAllFilled and
        // the confirm button keeps its layout state until the first edit. mDeses must hold at
        // least six entries, because indexes 0 to 5 are read.
        findViewById<DecidingEditText>(R.id.et_modify_deciding_one).setText(mDeses[0])
        findViewById<DecidingEditText>(R.id.et_modify_deciding_two).setText(mDeses[1])
        findViewById<DecidingEditText>(R.id.et_modify_deciding_three).setText(mDeses[2])
        findViewById<DecidingEditText>(R.id.et_modify_deciding_four).setText(mDeses[3])
        findViewById<DecidingEditText>(R.id.et_modify_deciding_five).setText(mDeses[4])
        findViewById<DecidingEditText>(R.id.et_modify_deciding_six).setText(mDeses[5])
        // Each of the six watchers does the same thing: after an edit in its field it rechecks all
        // six, so clearing any one disables confirm and filling the last empty one enables it.
        findViewById<TextView>(R.id.et_modify_deciding_one).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_modify_deciding_determine).setEnabled(areAllFilled())
            }
        })
        findViewById<TextView>(R.id.et_modify_deciding_two).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_modify_deciding_determine).setEnabled(areAllFilled())
            }
        })
        findViewById<TextView>(R.id.et_modify_deciding_three).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_modify_deciding_determine).setEnabled(areAllFilled())
            }
        })
        findViewById<TextView>(R.id.et_modify_deciding_four).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_modify_deciding_determine).setEnabled(areAllFilled())
            }
        })
        findViewById<TextView>(R.id.et_modify_deciding_five).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_modify_deciding_determine).setEnabled(areAllFilled())
            }
        })
        findViewById<TextView>(R.id.et_modify_deciding_six).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_modify_deciding_determine).setEnabled(areAllFilled())
            }
        })
        // Closing dismisses without saving, and any edits are dropped.
        ViewUtils.setClickListener(findViewById<ImageView>(R.id.iv_modify_deciding_close)) { dismiss() }
        ViewUtils.setClickListener(
            findViewById<TextView>(R.id.tv_modify_deciding_determine)
        ) {
            // The order follows fields one to six, so the saved array keeps the same positions as
            // mDeses.
            val decidings = arrayOf<String>(
                findViewById<DecidingEditText>(R.id.et_modify_deciding_one).getText().toString(),
                findViewById<DecidingEditText>(R.id.et_modify_deciding_two).getText().toString(),
                findViewById<DecidingEditText>(R.id.et_modify_deciding_three).getText().toString(),
                findViewById<DecidingEditText>(R.id.et_modify_deciding_four).getText().toString(),
                findViewById<DecidingEditText>(R.id.et_modify_deciding_five).getText().toString(),
                findViewById<DecidingEditText>(R.id.et_modify_deciding_six).getText().toString()
            )
            DecisionStore.saveDecisions(decidings)
            // listener is null until setOnDecidingListener runs; without one the choices are still
            // saved, but no callback fires.
            if (listener != null) {
                listener!!.onDecided()
            }
        }
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setOnDecidingListener(onClickListener: DecidingListener) {
        listener = onClickListener
    }

    /**
     * True only when every field holds at least one character, and whitespace counts. Example:
     * one, two, empty, four, five, six gives false, because the third check fails and && stops
     * there.
     */
    private fun areAllFilled(): Boolean {
        return (findViewById<DecidingEditText>(R.id.et_modify_deciding_one).getText().length > 0
                && findViewById<DecidingEditText>(R.id.et_modify_deciding_two).getText().length > 0
                && findViewById<DecidingEditText>(R.id.et_modify_deciding_three).getText().length > 0
                && findViewById<DecidingEditText>(R.id.et_modify_deciding_four).getText().length > 0
                && findViewById<DecidingEditText>(R.id.et_modify_deciding_five).getText().length > 0
                && findViewById<DecidingEditText>(R.id.et_modify_deciding_six).getText().length > 0)
    }

    /**
     * Dim strength this dialog hands to BaseDialog.
     */
    override fun getDimAmount(): Float {
        return 0.8f
    }

    /**
     * Supplies no enter or exit animator set for this dialog.
     */
    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    /**
     * Starts as null and changes only through setOnDecidingListener.
     */
    private var listener: DecidingListener? = null


    interface DecidingListener {
        fun onDecided()
    }
}
