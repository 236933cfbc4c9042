// Stand-in for the ad SDK's helper: shows no ads, runs each gated action at once.
package core.logic.tools

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

object AdHelper {
    fun runWithNetwork(activity: Activity, action: () -> Unit) = action()
    fun showResultPage(activity: Activity, action: () -> Unit) = action()
    fun showBanner(activity: Activity, container: FrameLayout) {
        container.visibility = View.GONE
    }
}
