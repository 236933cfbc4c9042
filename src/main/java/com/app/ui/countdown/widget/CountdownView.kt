/*
 * Text view that counts down to an end time on SystemClock.elapsedRealtime, so wall-clock changes
 * do not affect it. setCDownDuration cancels any pending tick, fixes the end time and renders at
 * once. The tick posts itself again every second until zero, and detaching from the window stops
 * it.
 */
package com.app.ui.countdown.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows the time left, as "d天 hh:mm:ss", ticking down each second. */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var endAt = 0L
    private val tick = object : Runnable {
        override fun run() {
            // Example: 90,061,000 ms left gives s = 90061, shown as 1 day and 01:01:01.
            val s = maxOf(endAt - SystemClock.elapsedRealtime(), 0L) / 1000
            text = String.format("%d天 %02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60)
            // Less than a second left already reads as 0 and ends the ticking.
            if (s > 0) postDelayed(this, 1000)
        }
    }

    fun setCDownDuration(ms: Long) {
        removeCallbacks(tick)
        endAt = SystemClock.elapsedRealtime() + ms
        tick.run()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tick)
    }
}
