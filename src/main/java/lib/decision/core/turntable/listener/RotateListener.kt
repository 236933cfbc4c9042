/*
 * Wheel spin callbacks: per-frame animator updates, the starting position, the landed position
 * with its text, and image readiness.
 */
package lib.decision.core.turntable.listener

import android.animation.ValueAnimator
import android.widget.ImageView

interface RotateListener {
    fun onAnimatorUpdate(animatedValue: ValueAnimator)
    fun onRotateStart(position: Int)
    fun onResult(position: Int, des: String)
    fun onImageReady(bitmap: ImageView)
}
