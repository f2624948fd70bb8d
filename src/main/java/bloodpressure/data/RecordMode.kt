package bloodpressure.data

/** How the record screen is opened: a new record, or a stored one to view, edit or delete. */
enum class RecordMode(val value: Int) {
    ADD(2),
    EDIT(3)
}
