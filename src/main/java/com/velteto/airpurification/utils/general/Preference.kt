package com.velteto.airpurification.utils.general

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate over one key of the "VeltetoAirPurification" preferences (the file that
 * Ext.kt's cleanPreference clears). String, Int, Long, Float and Boolean are supported; the type of
 * default picks the accessor on read.
 *
 * The preferences are opened on first read or write, not here: Activities build these delegates in
 * field initialisers, before their base context is attached.
 */
class Preference<T>(val context: Context, val name: String, val default: T) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = findValue()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putValue(value)

    @Suppress("UNCHECKED_CAST")
    private fun findValue(): T {
        val value: Any? = when (default) {
            is String -> prefs.getString(name, default)
            is Int -> prefs.getInt(name, default)
            is Long -> prefs.getLong(name, default)
            is Float -> prefs.getFloat(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            else -> throw IllegalArgumentException("Preference $name: unsupported type")
        }
        return value as T
    }

    /**
     * Writes with commit(), so the value is stored when this returns. null removes the key.
     */
    fun putValue(value: T) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(name)
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Float -> editor.putFloat(name, value)
            is Boolean -> editor.putBoolean(name, value)
            else -> throw IllegalArgumentException("Preference $name: unsupported type")
        }
        editor.commit()
    }

    companion object {
        const val FILE_NAME = "VeltetoAirPurification"
    }
}
