/*
 * Text view that animates a number between the two strings given to setRange. setDuration starts
 * the roll over the given time, and setText stops it and shows a fixed value.
 */
package com.speedui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/** A number that rolls from one end of a range to the other until a value is set. */
class RollingNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var from = "0"
    private var to = "0"
    private var roll: ValueAnimator? = null

    fun setRange(from: String, to: String) {
        this.from = from
        this.to = to
    }

    /** Rolls through the range for ms, in the decimals of its start. */
    fun setDuration(ms: Long) {
        roll?.cancel()
        // The decimal count comes from from: "0.00" gives "%.2f", and "10", which has no dot,
        // gives "%.0f".
        val format = "%." + from.substringAfter('.', "").length + "f"
        // Both range strings must parse as numbers, or toFloat throws NumberFormatException.
        roll = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            duration = ms
            // Locale.US keeps '.' as the decimal separator whatever the device locale.
            addUpdateListener { text = String.format(Locale.US, format, it.animatedValue as Float) }
            start()
        }
    }

    /**
     * Calls with a String argument resolve to this overload and cancel the roll; a CharSequence
     * goes to TextView's own setText.
     */
    fun setText(value: String) {
        roll?.cancel()
        text = value
    }
}
