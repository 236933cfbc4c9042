/*
 * Pads a top view below the status bar, through StatusBar.
 */
package common.utils.core

import android.app.Activity
import android.view.View
import common.util.helper.StatusBar

object StatusBarUtil {
    fun fitTopView(activity: Activity, top: View) = StatusBar.addPadding(activity, top)
}
