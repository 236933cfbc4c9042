/*
 * Forwards to StatusBar to pad a top view and to set the light status bar.
 */
package core.utils.helper

import android.app.Activity
import android.view.View
import common.util.helper.StatusBar

object StatusBarHelper {
    fun attach(activity: Activity, top: View) = StatusBar.addPadding(activity, top)
    fun setup(activity: Activity) = StatusBar.setLightMode(activity, true)
}
