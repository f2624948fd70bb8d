package app.filter

import java.io.Serializable

data class FilterItemInfo(
    var name: String,
    val group: String,
    var selected: Boolean = false,
    val gender: Int? = null,
    val age: Int? = null,
    val condition: Int? = null
) : Serializable
