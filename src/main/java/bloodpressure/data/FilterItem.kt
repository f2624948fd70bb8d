package bloodpressure.data

import java.io.Serializable

/** A filter chip: a gender-age profile (group 0) or a note tag (group 1). */
data class FilterItem(
    val key: String,
    val label: String,
    val gender: Int = 0,
    val age: Int = 0,
    val note: String = "",
    var selected: Boolean = false
) : Serializable
