/*
 * Every status-bar change goes through ImmersionBar here: padding a top view, or making the bar
 * transparent with a chosen icon shade.
 */
package common.util.helper

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** The app's one status-bar helper (ImmersionBar); the other top-bar names call it. */
object StatusBar {
    /** Pads [top] down below the status bar. */
    fun addPadding(activity: Activity, top: View) = ImmersionBar.setTitleBar(activity, top)

    /**
     * Like setLightMode, but without setting the icon shade.
     */
    fun setTransparent(activity: Activity) = ImmersionBar.with(activity).transparentStatusBar().init()

    /** Transparent status bar; dark icons when [light] (for light pages). */
    fun setLightMode(activity: Activity, light: Boolean) =
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(light).init()
}
