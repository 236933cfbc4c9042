// Stand-in for the sign-in service: treats the user as signed in and runs the action.
package common.user.helper

import android.app.Activity

fun checkLogin(activity: Activity, action: () -> Unit) = action()
