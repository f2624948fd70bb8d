package app.filter

import java.io.Serializable

data class FilterItemInfo(
    var name: String,
    val group: String,
    var selected: Boolean = false,
    val gender: Int? = null,
    val age: Int? = null,
    val condition: Int? = null
) : Serializable {
    /** The shown text (the raw name until a dialog localises it). */
    var label: String = name
    val rawName: String get() = name
    var checked: Boolean
        get() = selected
        set(value) { selected = value }
}
