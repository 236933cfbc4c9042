// Stand-in for Anko's intent helpers (Anko is not served): starts the activity with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Activity> Activity.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(intentOf(this, T::class.java, params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(intentOf(this, T::class.java, params), requestCode)

@PublishedApi
internal fun intentOf(activity: Activity, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(activity, cls)
    for ((key, value) in params) {
        // Parcelable and Bundle values throw IllegalArgumentException here, though Anko puts them
        // in the intent; Anko throws AnkoException for unsupported types.
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            null -> intent.putExtra(key, null as Serializable?)
            else -> throw IllegalArgumentException("Extra $key has unsupported type ${value.javaClass.name}")
        }
    }
    return intent
}
