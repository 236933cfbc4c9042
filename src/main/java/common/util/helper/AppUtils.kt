/*
 * Reads the app's version name and the device id from the global app context, plus a null-or-empty
 * text check.
 */
package common.util.helper

import android.provider.Settings
import com.appcore.global.App

object AppUtils {
    fun getVersionName(): String {
        val ctx = App.getAppContext()
        return ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
    }
}

/** The device's ANDROID_ID. */
fun getDeviceId(): String? =
    Settings.Secure.getString(App.getAppContext().contentResolver, Settings.Secure.ANDROID_ID)

fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
