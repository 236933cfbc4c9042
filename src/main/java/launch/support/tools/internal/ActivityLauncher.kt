/*
 * Starts the given activity class with an explicit intent built from the calling activity.
 */
package launch.support.tools.internal

import android.app.Activity
import android.content.Intent

object ActivityLauncher {
    fun start(activity: Activity, cls: Class<out Activity>) = activity.startActivity(Intent(activity, cls))
}
