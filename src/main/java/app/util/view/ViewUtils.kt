/*
 * View helpers: setClickListener forwards to setClickAction, and attachToContainer only hides the
 * given container.
 */
package app.util.view

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import base.ext.view.setClickAction

object ViewUtils {
    fun setClickListener(view: View, action: () -> Unit) = view.setClickAction(action)

    /** Ad stand-in (the ad SDK is not available): the ad slot stays empty and hidden. */
    fun attachToContainer(activity: Activity, container: FrameLayout, type: Int) {
        // GONE also removes the container from layout, so it takes no space.
        container.visibility = View.GONE
    }
}
