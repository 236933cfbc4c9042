/*
 * Forwards to StatusBar to pad a top view and to set the light status bar.
 */
package common.ui.helper

import android.app.Activity
import android.view.View
import common.util.helper.StatusBar

object TopBarHelper {
    fun fitTopView(activity: Activity, top: View) = StatusBar.addPadding(activity, top)
    fun applyTo(activity: Activity) = StatusBar.setLightMode(activity, true)
}
