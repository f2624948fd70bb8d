package app.heartrate.model

import java.io.Serializable

data class FilterItemInfo(
    val type: String,
    val name: String,
    var isSelected: Boolean = false,
    val gender: Int? = null,
    val age: Int? = null
) : Serializable {
    companion object {
        /** Filter-group types: the measure state and the note tags. */
        const val TYPE_STATE = "state"
        const val TYPE_TAGS = "tags"
    }
}
