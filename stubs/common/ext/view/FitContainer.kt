// Stand-in for the ad SDK's in-page ad: shows nothing.
package common.ext.view

import android.view.View

fun fitContainer(container: View) {
    container.visibility = View.GONE
}
