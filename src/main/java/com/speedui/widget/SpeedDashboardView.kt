/*
 * Dial view that draws a 270° track and, over it, a bar arc whose length grows logarithmically
 * with shown. setProgress either jumps to the new value or animates from the given start over 300
 * ms, and it cancels any animation still running.
 */
package com.speedui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.ln
import kotlin.math.min

/** A 270° dial on a log scale up to 1,000,000 (KB/s), animating between readings. */
class SpeedDashboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
        strokeCap = Paint.Cap.ROUND
        color = 0xFFE0E0E0.toInt()
    }
    /**
     * Copies the track's style, width and cap and changes only the colour.
     */
    private val bar = Paint(track).apply { color = 0xFF1E88E5.toInt() }
    private val oval = RectF()
    private var shown = 0f
    private var animator: ValueAnimator? = null

    /**
     * from is used only when animating; it is not checked against shown, so the bar can jump to
     * from first.
     */
    fun setProgress(from: Float, to: Float, animate: Boolean) {
        animator?.cancel()
        if (!animate) {
            shown = to
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 300
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val pad = track.strokeWidth
        // Insets by the stroke width, so the 24 px stroke and its round caps stay inside the view.
        oval.set(pad, pad, width - pad, height - pad)
        // Starts at 135°, lower left, since Android angles run clockwise from three o'clock. It
        // sweeps to 45°, lower right, and leaves a gap at the bottom.
        canvas.drawArc(oval, 135f, 270f, false, track)
        // Example: shown 999 gives ln 1000 / ln 1,000,001, about 0.5, so the bar spans about 135°.
        // Negative values count as 0, and values above 1,000,000 are capped at the full arc.
        val fraction = min(1f, ln(1f + shown.coerceAtLeast(0f)) / ln(1f + 1_000_000f))
        canvas.drawArc(oval, 135f, 270f * fraction, false, bar)
    }
}
