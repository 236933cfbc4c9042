// Stand-in for the ad SDK's page helper: shows no native ad, runs the gated actions at once.
package app.helper.core

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

object PageHelper {
    fun initTopBar(activity: Activity, adFrame: FrameLayout, type: Int) {
        adFrame.visibility = View.GONE
    }

    fun runSafely(activity: Activity, action: () -> Unit) = action()
    fun runSave(activity: Activity, action: () -> Unit) = action()
}
