package app.heartrate.model

import model.MeasureMode

/** Where a result screen is opened from, and the [MeasureMode] value it opens with. */
enum class MeasureSession(@JvmField val type: Int) {
    /** A new record: measured, or added by hand from the add popups. */
    NEW_RECORD(MeasureMode.MEASURE.value),

    /** A stored record picked in the trends. */
    FROM_TRENDS(MeasureMode.VIEW.value);

    val value: Int get() = type

    companion object {
        /** The session the add popups open the result screen in. */
        @JvmField
        val current = NEW_RECORD
    }
}
