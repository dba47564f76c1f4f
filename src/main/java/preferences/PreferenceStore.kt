package preferences

import android.content.SharedPreferences

/**
 * Typed access to single keys of one SharedPreferences file. Each preference reads and writes its
 * key through the file on every use, so every holder of the same store sees the same value.
 */
class PreferenceStore private constructor(private val prefs: SharedPreferences) {

    fun stringPreference(key: String): StringPreference = StringPreference(prefs, key)

    fun intPreference(key: String, defaultValue: Int = 0): IntPreference = IntPreference(prefs, key, defaultValue)

    companion object {
        fun create(prefs: SharedPreferences): PreferenceStore = PreferenceStore(prefs)
    }
}

/** A string key; null when unset. */
class StringPreference(private val prefs: SharedPreferences, private val key: String) {
    var value: String?
        get() = prefs.getString(key, null)
        set(value) = prefs.edit().putString(key, value).apply()
}

/** An int key; defaultValue when unset. */
class IntPreference(private val prefs: SharedPreferences, private val key: String, private val defaultValue: Int) {
    var value: Int
        get() = prefs.getInt(key, defaultValue)
        set(value) = prefs.edit().putInt(key, value).apply()
}
