/*
 * Runs runtime permission requests from any context: missing grants park the callback under a
 * fresh id and start PermissionActivity, which asks the system and returns results through deliver
 * with that id. Each callback fires at most once, since deliver removes it first.
 */
package core.permission.lib.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.appcore.global.App
import core.permission.lib.api.callback.PermissionCallback
import core.permission.lib.api.model.Permission
import core.permission.lib.api.model.PermissionList

/** Runtime permission requests from anywhere, through the invisible [PermissionActivity]. */
class PermissionRequester private constructor() {
    /**
     * Callbacks waiting for results, keyed by request id.
     */
    private val pending = HashMap<Int, PermissionCallback>()
    private var nextId = 0

    fun request(list: PermissionList, callback: PermissionCallback, requestCode: Int = 1, from: Context = App.getAppContext()) {
        // When everything is already granted, no screen opens and onGranted runs at once,
        // synchronously.
        if (list.names.all { ContextCompat.checkSelfPermission(from, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted(list.names.map { Permission(it, true) }.toTypedArray())
            return
        }
        val id = nextId++
        pending[id] = callback
        val intent = Intent(from, PermissionActivity::class.java)
            .putExtra("id", id).putExtra("perms", list.names).putExtra("code", requestCode)
        // Starting an activity from a non-activity context needs a new task.
        if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
    }

    internal fun deliver(id: Int, result: Array<Permission>) {
        // An unknown id, or one already delivered, is ignored.
        val callback = pending.remove(id) ?: return
        // An interrupted request yields no results, so an empty array counts as denied and
        // onDenied gets an empty array.
        if (result.isNotEmpty() && result.all { it.granted }) callback.onGranted(result)
        else callback.onDenied(result.filter { !it.granted }.toTypedArray())
    }

    companion object {
        private val instance = PermissionRequester()

        @JvmStatic
        fun getInstance() = instance
    }
}

class PermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start asks, so recreating the screen does not send a second request.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, intent.getStringArrayExtra("perms")!!, intent.getIntExtra("code", 1))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequester.getInstance().deliver(intent.getIntExtra("id", -1),
            permissions.mapIndexed { i, p -> Permission(p, grantResults[i] == PackageManager.PERMISSION_GRANTED) }.toTypedArray())
        finish()
    }
}
