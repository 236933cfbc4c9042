/*
 * Shows short or long toasts on the application context, so callers need no activity.
 */
package core.common.util

import android.widget.Toast
import com.appcore.global.App

/** The app's one toast helper; the other Toast names point here. */
object ToastUtil {
    fun showToast(msg: String) = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show()
    fun showLongToast(msg: String) = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG).show()
    /**
     * Same as showToast.
     */
    fun show(msg: String) = showToast(msg)
}
