/*
 * Dialog base that inflates the subclass's layout, sets the window dim amount and then calls the
 * no-argument onCreate() hook, so subclasses can find their views there. On start it plays the
 * optional enter animator. dismiss() plays the optional exit animator and closes the window only
 * when it ends, or closes at once when there is none.
 */
package app.base.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle

/** Dialog showing layoutRes; onCreate() runs after setContentView. Enter/exit animators play when given. */
abstract class BaseDialog(private val hostContext: Context) : Dialog(hostContext) {
    abstract val layoutRes: Int
    abstract fun onCreate()

    fun getHostContext(): Context = hostContext
    open fun getDimAmount(): Float = 0.5f
    open fun getEnterAnimator(): AnimatorSet? = null
    open fun getExitAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        window?.setDimAmount(getDimAmount())
        onCreate()
    }

    override fun onStart() {
        super.onStart()
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        val exit = getExitAnimator() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = closeNow()
        })
        exit.start()
    }

    /**
     * Reaches Dialog.dismiss from the animator listener without going back through the overriding
     * dismiss(), so the exit animator is not started again.
     */
    private fun closeNow() = super.dismiss()
}
