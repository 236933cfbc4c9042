// Stand-in for the ad SDK's action gate: runs the gated action at once.
package lib.action.gate

import android.app.Activity

object ActionGate {
    fun beforeOpen(activity: Activity, action: () -> Unit) = action()
    fun beforeConfirm(activity: Activity, action: () -> Unit) = action()
}
