// Stand-in for the ad SDK's banner: shows nothing.
package core.ads.banner

import android.view.View
import android.widget.FrameLayout

fun showBanner(container: FrameLayout) {
    container.visibility = View.GONE
}
