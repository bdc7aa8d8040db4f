package com.zennenix.sdk.core.events

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's settings, kept in its own SharedPreferences file. A value is read back with a default
 * of its own type; Doubles are kept as their text.
 */
class PrefsStore(context: Context) {

    /** The file and its editor; a write shows once the editor is applied. */
    class PreferencesWrapper(val preferences: SharedPreferences) {
        val writer: SharedPreferences.Editor = preferences.edit()
    }

    val preferencesWrapper = PreferencesWrapper(context.getSharedPreferences("com.zennenix.sdk.core.PREFS", Context.MODE_PRIVATE))

    /** Every stored value by its key. */
    val values: Map<String, *>
        get() = preferencesWrapper.preferences.all

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, default: T): T {
        val preferences = preferencesWrapper.preferences
        if (!preferences.contains(key)) return default
        return when (default) {
            is Int -> preferences.getInt(key, default)
            is Long -> preferences.getLong(key, default)
            is Boolean -> preferences.getBoolean(key, default)
            is Float -> preferences.getFloat(key, default)
            is Double -> preferences.getString(key, null)?.toDoubleOrNull() ?: default
            else -> preferences.getString(key, default as String?)
        } as T
    }

    fun put(key: String, value: Any) {
        val writer = preferencesWrapper.writer
        when (value) {
            is Int -> writer.putInt(key, value)
            is Long -> writer.putLong(key, value)
            is Boolean -> writer.putBoolean(key, value)
            is Float -> writer.putFloat(key, value)
            else -> writer.putString(key, value.toString())
        }
    }
}
