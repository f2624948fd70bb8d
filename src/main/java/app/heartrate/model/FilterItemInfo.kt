package app.heartrate.model

import java.io.Serializable

data class FilterItemInfo(
    val type: String,
    val name: String,
    var isSelected: Boolean = false,
    val gender: Int? = null,
    val age: Int? = null
) : Serializable
