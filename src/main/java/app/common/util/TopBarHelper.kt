/*
 * Prepares an activity's top bar: StatusBar adds padding to the given view and switches on light
 * mode.
 */
package app.common.util

import android.app.Activity
import android.view.View
import common.util.helper.StatusBar

object TopBarHelper {
    fun setup(activity: Activity, top: View) {
        StatusBar.addPadding(activity, top)
        StatusBar.setLightMode(activity, true)
    }
}
