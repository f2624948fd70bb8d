/*
 * Routes clicks to one of three dialogs by action code: 1 cancels a ConfirmDialog, 2 closes a
 * NoteEditDialog and runs its confirm listener, and any other code turns the CalendarPickerDialog
 * wheels into a timestamp. The target must be the matching dialog type, or the cast throws.
 */
package widget

import android.view.KeyEvent
import android.view.View
import app.heartrate.animation.ConfirmDialog
import app.noteedit.NoteEditDialog
import app.ui.DateFormatUtils
import ui.picker.CalendarPickerDialog
import java.util.Calendar

class ActionClickListener(val target: KeyEvent.Callback, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            1 -> ConfirmDialog.onCancelClicked(target as ConfirmDialog)
            2 -> {
                val dialog = target as NoteEditDialog
                dialog.dismiss()
                dialog.onConfirmListener?.invoke()
            }
            else -> {
                val dialog = target as CalendarPickerDialog
                val calendar = Calendar.getInstance()
                val baseTime = dialog.baseTime
                val lastIndex = dialog.yearList.size - 1
                val binding = dialog.binding
                // The year wheel runs opposite to the offset: with five years, picker value 4
                // gives offset 0 and value 1 gives offset 3.
                calendar.timeInMillis = DateFormatUtils.shiftYears(lastIndex - binding.yearPicker.value, baseTime)
                val dayPicker = binding.dayPicker
                // The day wheel is zero-based, so value 0 selects day 1 of the year.
                calendar.set(Calendar.DAY_OF_YEAR, dayPicker.value + 1)
                val result = Calendar.getInstance()
                // Hours 0 and 1 are always kept as chosen; when the day needs the shift, an hour
                // of 5 becomes 6.
                val hour = binding.hourPicker.value
                val resultBaseTime = dialog.baseTime
                result.timeInMillis = DateFormatUtils.shiftYears(dialog.yearList.size - 1 - binding.yearPicker.value, resultBaseTime)
                result.set(Calendar.DAY_OF_YEAR, dayPicker.value + 1)
                // The dialog decides whether the chosen day needs the hour moved forward by one
                result.set(
                    Calendar.HOUR_OF_DAY,
                    if (CalendarPickerDialog.needsHourShift(calendar) && hour > 1) hour + 1 else hour
                )
                result.set(Calendar.MINUTE, binding.minutePicker.value)
                // The result reaches the listener before the dialog is dismissed.
                dialog.onTimeSelected?.invoke(result.timeInMillis)
                dialog.dismiss()
            }
        }
    }
}
