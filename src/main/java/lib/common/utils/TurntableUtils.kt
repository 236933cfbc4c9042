/*
 * Forwards status-bar setup to StatusBar: top padding for the given view, and a light mode chosen
 * by darkFont.
 */
package lib.common.utils

import android.app.Activity
import android.view.View
import common.util.helper.StatusBar

object TurntableUtils {
    fun bindTopLayout(activity: Activity, top: View) = StatusBar.addPadding(activity, top)

    fun applyStatusBar(activity: Activity, darkFont: Boolean) = StatusBar.setLightMode(activity, darkFont)
}
