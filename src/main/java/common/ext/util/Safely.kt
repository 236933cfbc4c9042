/*
 * Skips UI work once an activity is finishing or destroyed.
 */
package common.ext.util

import android.app.Activity

/** Runs [block] only while [activity] is still alive. */
inline fun safely(activity: Activity, block: () -> Unit) {
    if (!activity.isFinishing && !activity.isDestroyed) block()
}
