package model

/** How HRResultActivity opens a record: a new one (measured or by hand), an edit, or a stored one to view. */
enum class MeasureMode(val value: Int) {
    MEASURE(0),
    EDIT(1),
    VIEW(2),
}
