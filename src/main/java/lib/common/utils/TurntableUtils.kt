package lib.common.utils

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object TurntableUtils {
    /** Pads [top] below the status bar. */
    fun bindTopLayout(activity: Activity, top: View) = ImmersionBar.setTitleBar(activity, top)

    /** Transparent status bar with dark icons when [darkFont]. */
    fun applyStatusBar(activity: Activity, darkFont: Boolean) =
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(darkFont).init()
}
