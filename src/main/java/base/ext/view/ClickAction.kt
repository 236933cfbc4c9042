package base.ext.view

import android.view.View

/** The app's one click binding; the other click-helper names call it. */
fun View.setClickAction(action: () -> Unit) = setOnClickListener { action() }
