/*
 * Key-value helpers over a private SharedPreferences file named app_prefs, fetched from the
 * application context on every access. Reads fall back to null, false or 0 for missing keys.
 * Writes use apply(), which updates memory at once and writes to disk in the background.
 */
package app.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.appcore.global.App

/** The app's one key-value store; the other Sp/Settings names point here. */
object Prefs {
    /**
     * Needs App.onCreate to have run first, because getAppContext reads a lateinit field.
     */
    private val sp: SharedPreferences
        get() = App.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getString(key: String): String? = sp.getString(key, null)
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)
    fun getInt(key: String): Int = sp.getInt(key, 0)
    fun put(key: String, value: String?) = putString(key, value)
    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()
}
