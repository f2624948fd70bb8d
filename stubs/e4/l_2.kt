// Stands in for the Kotlin SharedPreferences-model library (Kotpref-style KotprefModel) under its
// obfuscated name: c() = the file name, a(...) = a boolean pref, e(...) = an int pref (0 by default).
// A blank (hidden) key falls back to the property's name, as the library does for a missing key.
package e4

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class l_2(@Suppress("unused") private val mode: Int) {

    /** The preferences file name. */
    open fun c(): String = ""

    val prefs: SharedPreferences
        get() = AppContextHolder.get().getSharedPreferences(c().ifBlank { javaClass.simpleName }, Context.MODE_PRIVATE)

    fun keyOf(key: String, property: KProperty<*>): String = key.ifBlank { property.name }

    companion object {
        @JvmStatic
        fun a(model: l_2, key: String, default: Boolean): ReadWriteProperty<Any, Boolean> = object : ReadWriteProperty<Any, Boolean> {
            override fun getValue(thisRef: Any, property: KProperty<*>) = model.prefs.getBoolean(model.keyOf(key, property), default)
            override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
                model.prefs.edit().putBoolean(model.keyOf(key, property), value).apply()
            }
        }

        @JvmStatic
        fun e(model: l_2, key: String): ReadWriteProperty<Any, Int> = object : ReadWriteProperty<Any, Int> {
            override fun getValue(thisRef: Any, property: KProperty<*>) = model.prefs.getInt(model.keyOf(key, property), 0)
            override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
                model.prefs.edit().putInt(model.keyOf(key, property), value).apply()
            }
        }
    }
}
