// Stands in for the int (e_2) and long (f_2) preference delegates of the Kotpref-style library
// (see e4.l_2); commit = write at once instead of in the background.
package g4

import e4.l_2
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class e_2(private val default: Int, private val key: String, private val commit: Boolean) : ReadWriteProperty<l_2, Int> {
    override fun getValue(thisRef: l_2, property: KProperty<*>): Int = thisRef.prefs.getInt(thisRef.keyOf(key, property), default)
    override fun setValue(thisRef: l_2, property: KProperty<*>, value: Int) {
        val editor = thisRef.prefs.edit().putInt(thisRef.keyOf(key, property), value)
        if (commit) editor.commit() else editor.apply()
    }
}

class f_2(private val commit: Boolean, private val key: String, private val default: Long) : ReadWriteProperty<l_2, Long> {
    override fun getValue(thisRef: l_2, property: KProperty<*>): Long = thisRef.prefs.getLong(thisRef.keyOf(key, property), default)
    override fun setValue(thisRef: l_2, property: KProperty<*>, value: Long) {
        val editor = thisRef.prefs.edit().putLong(thisRef.keyOf(key, property), value)
        if (commit) editor.commit() else editor.apply()
    }
}
