/*
 * Window helpers: padding and status-bar mode go through StatusBar; the action bar is hidden
 * directly.
 */
package common.ui.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import common.util.helper.StatusBar

object WindowHelper {
    fun applyTopInset(activity: Activity, top: View) = StatusBar.addPadding(activity, top)
    fun setLightStatus(activity: Activity, light: Boolean) = StatusBar.setLightMode(activity, light)
    /**
     * Does nothing when there is no support action bar.
     */
    fun hideActionBar(activity: AppCompatActivity) = activity.supportActionBar?.hide()
}
