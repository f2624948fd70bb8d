/*
 * Pairs a row type with an optional title and record for a history list.
 */
package bloodsugar

import app.store.BSRecord

data class BsHistoryItem(
    val itemType: Int,
    val title: String?,
    val data: BSRecord?
)
