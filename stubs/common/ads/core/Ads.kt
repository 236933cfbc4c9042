// Stand-in for the ad SDK's native ads and ad gate: shows nothing, runs the gated action at once.
package common.ads.core

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

fun loadNativeAd(activity: Activity, container: FrameLayout, type: Int) {
    container.visibility = View.GONE
}

fun Activity.runAfterAd(action: () -> Unit) = action()
