/*
 * Pads a top layout below the status bar through StatusBar.
 */
package core.common.util

import android.app.Activity
import android.view.View
import common.util.helper.StatusBar

object ScreenUtil {
    fun adaptTopLayout(activity: Activity, top: View) = StatusBar.addPadding(activity, top)
}
