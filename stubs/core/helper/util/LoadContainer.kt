// Stand-in for the ad SDK's in-page ad: shows nothing.
package core.helper.util

import android.view.View
import android.widget.FrameLayout

fun loadContainer(container: FrameLayout) {
    container.visibility = View.GONE
}
