/*
 * Forwards to StatusBar to pad a title view and to set the light status bar.
 */
package common.ui.util

import android.app.Activity
import android.view.View
import common.util.helper.StatusBar

object ImmersionBarHelper {
    fun setTitleBar(activity: Activity, top: View) = StatusBar.addPadding(activity, top)
    fun init(activity: Activity) = StatusBar.setLightMode(activity, true)
}
