/*
 * Plain Wi-Fi dialogs built on one shared setup that removes the title, sets the layout and makes
 * any cancel view dismiss; the confirm-type dialogs dismiss first, then report through a listener
 * set after construction.
 */
package core.wifi.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.rx.wifi.sudao.R

private fun Dialog.content(layout: Int) {
    // Must come before setContentView, or requesting the window feature fails.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(layout)
    // The ?. skips layouts that have no cancel view.
    findViewById<View>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
}

/** "Connecting…" progress. */
class ConnectingDialog(context: Context) : Dialog(context) {
    init {
        content(R.layout.dialog_wifi_connecting)
    }
}

/** Asks whether to go to the system settings to disconnect the connected network. */
class DisconnectDialog(context: Context) : Dialog(context) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    init {
        content(R.layout.dialog_wifi_disconnect)
        // Without a listener, confirming only closes the dialog.
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }
}

/** Asks for the password of [ssid]. */
class PasswordDialog(context: Context, ssid: String) : Dialog(context) {
    interface OnPasswordListener {
        fun onPassword(password: String)
    }

    /**
     * Null until setOnPasswordListener; then the typed password goes there on confirm.
     */
    private var listener: OnPasswordListener? = null

    init {
        content(R.layout.dialog_wifi_password)
        findViewById<TextView>(R.id.tv_wifi_title).text = ssid
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            // The text is read as typed, with no trimming; an empty field passes an empty string.
            listener?.onPassword(findViewById<EditText>(R.id.et_wifi_password).text.toString())
        }
    }

    fun setOnPasswordListener(listener: OnPasswordListener) {
        this.listener = listener
    }
}

/** Shown while the location service is off; offers its system settings. */
class LoadingDialog(context: Context, theme: Int) : Dialog(context, theme) {
    init {
        content(R.layout.dialog_wifi_location)
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            // The settings screen is started from the dialog's own context.
            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }
}
