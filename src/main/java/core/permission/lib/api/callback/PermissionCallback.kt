/*
 * Result callback: all granted, or the permissions that were refused.
 */
package core.permission.lib.api.callback

import core.permission.lib.api.model.Permission

interface PermissionCallback {
    fun onGranted(permissions: Array<Permission>)
    fun onDenied(permissions: Array<Permission>)
}
