/*
 * Binds a one-method callback to a view through setClickAction.
 */
package core.util.tools

import android.view.View
import base.ext.view.setClickAction

object ClickBinder {
    interface Callback { fun onClick() }

    fun bind(view: View, callback: Callback) = view.setClickAction { callback.onClick() }
}
