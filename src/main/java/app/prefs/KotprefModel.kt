package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A SharedPreferences model: [c] names the file, the delegates store one value each under their
 * key. An empty file name or key falls back to the class or property name.
 */
abstract class KotprefModel(private val mode: Int = Context.MODE_PRIVATE) {

    open fun c(): String = ""

    val preferences: SharedPreferences
        get() = AppContextHolder.get().getSharedPreferences(c().ifEmpty { javaClass.simpleName }, mode)

    private fun keyOf(key: String, property: KProperty<*>) = key.ifEmpty { property.name }

    private fun save(commit: Boolean, edit: SharedPreferences.Editor.() -> Unit) {
        val editor = preferences.edit().apply(edit)
        if (commit) editor.commit() else editor.apply()
    }

    protected fun intPref(default: Int, key: String, commit: Boolean) = object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getInt(keyOf(key, property), default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
            save(commit) { putInt(keyOf(key, property), value) }
    }

    protected fun longPref(commit: Boolean, key: String, default: Long) = object : ReadWriteProperty<Any, Long> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getLong(keyOf(key, property), default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) =
            save(commit) { putLong(keyOf(key, property), value) }
    }
}
