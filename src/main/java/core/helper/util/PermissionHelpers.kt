/*
 * Activity helpers for permission requests through PermissionRequester and for UI-thread refresh
 * work.
 */
package core.helper.util

import android.Manifest
import android.app.Activity
import core.permission.lib.api.PermissionRequester
import core.permission.lib.api.callback.PermissionCallback
import core.permission.lib.api.model.Permission
import core.permission.lib.api.model.PermissionList

fun locationPermissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** Asks for [permissions]; runs [onGranted] once all are granted. */
fun Activity.requestAppPermissions(permissions: Array<String>, requestCode: Int, onGranted: () -> Unit) =
    PermissionRequester.getInstance().request(PermissionList.of(*permissions), object : PermissionCallback {
        // The granted array is ignored.
        override fun onGranted(permissions: Array<Permission>) = onGranted()
        // A denial is ignored, so onGranted never runs and the caller hears nothing.
        override fun onDenied(permissions: Array<Permission>) = Unit
    }, requestCode, this)

/** Runs a refresh step on the UI thread while the page is alive. */
fun Activity.runRefreshAction(action: () -> Unit) {
    // Only the finishing flag is checked, and the action runs at once when already on the UI
    // thread.
    if (!isFinishing) runOnUiThread(action)
}
