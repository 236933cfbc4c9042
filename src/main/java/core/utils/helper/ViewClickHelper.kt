/*
 * Binds a one-method listener to a view through setClickAction.
 */
package core.utils.helper

import android.view.View
import base.ext.view.setClickAction

object ViewClickHelper {
    interface OnViewClickListener { fun onClick() }

    fun bind(view: View, listener: OnViewClickListener) = view.setClickAction { listener.onClick() }
}
