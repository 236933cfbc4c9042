/*
 * Lambda-taking setOnClick for any View, delegating to the shared setClickAction extension.
 */
package ud504uc775uc2a4ud504ud504ub808.uc775ub808ud504ud504.uc775ub808ud504ud504.ub808uc2a4uc2a4ub808.uc775ub808ud504ud504

import android.view.View
import base.ext.view.setClickAction

fun View.setOnClick(action: () -> Unit) = setClickAction(action)
