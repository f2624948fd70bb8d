package app.ui

import app.util.AppUtils
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.core.util.Pair as Pair2
import java.util.TimeZone

/**
 * Utilities for the app's date-range picker: listener wiring and shifting
 * millis between the default time zone and the picker's values.
 */
object DateRangeUtils {
    /** Attaches a listener that fires (start, end) epoch millis in default-TZ. */
    fun addSelectionListener(picker: MaterialDatePicker<Pair2<Long, Long>>, onChanged: (Long, Long) -> Unit) {
        picker.addOnPositiveButtonClickListener(SelectionListenerAdapter { sel ->
            @Suppress("UNCHECKED_CAST")
            val range = sel as Pair2<Long, Long>
            val startMs = range.first - TimeZone.getDefault().getOffset(range.first)
            val endMs = AppUtils.endOfDayMillis(range.second - TimeZone.getDefault().getOffset(range.second))
            onChanged(startMs, endMs)
        })
    }

    /** Sets the builder's selection, shifting the given millis by the default time zone offset. */
    fun applyUtcOffset(selection: MaterialDatePicker.Builder<Pair2<Long, Long>>, startMs: Long, endMs: Long) {
        selection.setSelection(Pair2(startMs + TimeZone.getDefault().getOffset(startMs), endMs + TimeZone.getDefault().getOffset(endMs)))
    }

    fun applySelection(selection: MaterialDatePicker.Builder<Pair2<Long, Long>>, startMs: Long, endMs: Long) =
        applyUtcOffset(selection, startMs, endMs)

    fun addPositiveListener(picker: MaterialDatePicker<Pair2<Long, Long>>, onChanged: (Long, Long) -> Unit) =
        addSelectionListener(picker, onChanged)

    fun setOnRangeSelected(picker: MaterialDatePicker<Pair2<Long, Long>>, onChanged: (Long, Long) -> Unit) =
        addSelectionListener(picker, onChanged)
}
