/*
 * Custom view that draws a segmented wheel from a WheelConfig and spins it to a chosen segment.
 * setConfig swaps the config and triggers a new measure and draw. onMeasure sizes the view from
 * the radius in dp, and onDraw paints each segment's fill, outline, optional bitmap and text at
 * the current angle, then a fixed pointer and hub on top. rotateTo animates angle forward and
 * reports the start, every frame and the result to the RotateListener.
 */
package com.app.decide.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import lib.decision.core.turntable.listener.RotateListener

/** A wheel of segments; segment n (1-based) is centred under the top pointer after rotateTo(n). */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Builder-style settings where every setter returns the same instance. build() only checks
     * that there are at least segmentCount items and colours, and throws IllegalArgumentException
     * otherwise. Bitmaps may be fewer, and missing ones are simply not drawn.
     */
    class WheelConfig {
        var colors: Array<Int> = arrayOf()
        var items: Array<String> = arrayOf()
        var bitmaps: List<Bitmap> = listOf()
        /**
         * Stroke width in dp; onDraw multiplies it by density.
         */
        var strokeWidth = 1
        var segmentCount = 6
        /**
         * Radius in dp: onMeasure asks for 2 * radius * density pixels, for example 100 at density
         * 3 gives 600 px.
         */
        var radius = 100
        var textColor = Color.BLACK
        /**
         * Passed to Paint unscaled, so it is in pixels.
         */
        var textSize = 36f
        fun setColors(c: Array<Int>) = apply { colors = c }
        fun setItems(i: Array<String>) = apply { items = i }
        fun setBitmaps(b: List<Bitmap>) = apply { bitmaps = b }
        fun setStrokeWidth(w: Int) = apply { strokeWidth = w }
        fun setSegmentCount(n: Int) = apply { segmentCount = n }
        fun setRadius(r: Int) = apply { radius = r }
        fun setTextColor(c: Int) = apply { textColor = c }
        fun setTextSize(s: Number) = apply { textSize = s.toFloat() }
        fun build(): WheelConfig {
            require(items.size >= segmentCount && colors.size >= segmentCount) { "need $segmentCount items and colours" }
            return this
        }
    }

    companion object {
        /** Turns bitmap i by i segments so each stands upright along its own segment. */
        @JvmStatic
        fun rotateBitmaps(list: List<Bitmap>): MutableList<Bitmap> = list.mapIndexed { i, b ->
            Bitmap.createBitmap(b, 0, 0, b.width, b.height, Matrix().apply { postRotate(i * 360f / list.size) }, true)
        }.toMutableList()
    }

    private var config = WheelConfig()
    private var listener: RotateListener? = null
    /**
     * Clockwise rotation of the whole wheel in degrees. It lies in [0, 360) between spins, and
     * during a spin it climbs well past 360.
     */
    private var angle = 0f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val density = resources.displayMetrics.density

    fun setConfig(c: WheelConfig) {
        config = c
        requestLayout()
        invalidate()
    }

    fun setRotateListener(l: RotateListener) {
        listener = l
    }

    /** Spins several turns and stops with segment n (1..segmentCount) under the pointer. */
    fun rotateTo(n: Int) {
        // A call during a running spin is ignored, so the listener never sees overlapping spins.
        if (animator?.isRunning == true) return
        // n must lie in 1..segmentCount and within items, because onResult reads items[n - 1].
        val sweep = 360f / config.segmentCount
        // Segment index n - 1 is drawn centred at -90 + (n - 1) * sweep, so turning back by that
        // amount brings it under the pointer. % 360 maps n = 1 from 360 to 0.
        val target = (360f - (n - 1) * sweep) % 360f
        val from = angle % 360f
        // The wheel always moves forward four full turns plus 0 to under 360 degrees. Example with
        // 6 segments and n = 3: target is 240. From angle 100, to = 100 + 1440 + 140 = 1680, and
        // 1680 % 360 = 240.
        val to = from + 4 * 360f + (target - from + 360f) % 360f
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 3000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
                listener?.onAnimatorUpdate(it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(a: Animator) {
                    // Puts angle back into [0, 360) at the same visual position, so the next spin
                    // starts from a small value.
                    angle = to % 360f
                    listener?.onResult(n, config.items[n - 1])
                }
            })
        }
        // Fires before the animation starts, ahead of any update callback.
        listener?.onRotateStart(n)
        animator!!.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (2 * config.radius * density).toInt()
        // resolveSize keeps an exact size from the parent and caps the wanted size at an AT_MOST
        // limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val c = config
        // The loop reads colors[i] and items[i] for every segment, so both need segmentCount
        // entries, which is what build() checks.
        if (c.segmentCount == 0 || c.items.isEmpty()) return
        val cx = width / 2f
        val cy = height / 2f
        // Fits the smaller half-dimension minus the scaled stroke width, so the outline stays
        // inside the view.
        val r = minOf(cx, cy) - c.strokeWidth * density
        val sweep = 360f / c.segmentCount
        rect.set(cx - r, cy - r, cx + r, cy + r)
        canvas.save()
        canvas.rotate(angle, cx, cy)
        for (i in 0 until c.segmentCount) {
            // Android angles run clockwise from three o'clock. Segment i spans sweep degrees
            // centred on -90 + i * sweep, which is the top for i = 0. With 6 segments, i = 1 spans
            // -60 to 0, centred on -30.
            val start = -90f - sweep / 2 + i * sweep
            paint.style = Paint.Style.FILL
            paint.color = c.colors[i]
            canvas.drawArc(rect, start, sweep, true, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = c.strokeWidth * density
            paint.color = Color.parseColor("#9ED8F5")
            // The same wedge is drawn again as an outline in a fixed colour over the fill.
            canvas.drawArc(rect, start, sweep, true, paint)
            val mid = Math.toRadians((start + sweep / 2).toDouble())
            c.bitmaps.getOrNull(i)?.let {
                // The bitmap is centred on the segment's middle line at 45% of the radius.
                val d = r * 0.45f
                val bx = cx + (d * Math.cos(mid)).toFloat()
                val by = cy + (d * Math.sin(mid)).toFloat()
                canvas.drawBitmap(it, bx - it.width / 2f, by - it.height / 2f, null)
            }
            canvas.save()
            // Text is drawn at the top and then turned by i * sweep, so it lands on segment i's
            // centre line and reads outward from the hub.
            canvas.rotate(i * sweep, cx, cy)
            paint.style = Paint.Style.FILL
            paint.color = c.textColor
            paint.textSize = c.textSize
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(c.items[i], cx, cy - r * 0.72f, paint)
            canvas.restore()
        }
        // Undoes the wheel rotation, so the pointer and hub drawn next stay fixed.
        canvas.restore()
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#2D87EF")
        // p is 12 dp. The triangle's tip is 3p above the centre, and its base corners lie within
        // 1.5p of the centre, so the hub circle covers them.
        val p = 12 * density
        canvas.drawPath(Path().apply {
            moveTo(cx - p, cy - p)
            lineTo(cx, cy - 3 * p)
            lineTo(cx + p, cy - p)
            close()
        }, paint)
        canvas.drawCircle(cx, cy, 1.5f * p, paint)
    }
}
