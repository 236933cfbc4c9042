/*
 * Pads a top view below the status bar, through StatusBar.
 */
package core.util.tools

import android.app.Activity
import android.view.View
import common.util.helper.StatusBar

object TopBarHelper {
    fun attach(activity: Activity, top: View) = StatusBar.addPadding(activity, top)
}
