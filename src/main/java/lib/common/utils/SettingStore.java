/*
 * Static string setting accessors that pass straight through to Prefs.INSTANCE, so Java and Kotlin
 * callers reach the same values.
 */
package lib.common.utils;

import app.data.prefs.Prefs;

/** Java so that getString gives a platform type (null when unset). */
public final class SettingStore {
    public static String getString(String key) {
        return Prefs.INSTANCE.getString(key);
    }

    public static void putString(String key, String value) {
        Prefs.INSTANCE.putString(key, value);
    }
}
