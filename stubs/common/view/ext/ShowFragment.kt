// Stand-in for the ad SDK's ad fragment: shows nothing.
package common.view.ext

import android.view.View
import android.widget.FrameLayout

fun showFragment(container: FrameLayout) {
    container.visibility = View.GONE
}
