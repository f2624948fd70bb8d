package ui.picker

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import java.util.Calendar

/** Picks a date, then a time of day; [onTimeSelected] receives the chosen moment (no later than now). */
class CalendarPickerDialog(private val context: Context, private val initialTime: Long) {

    var onTimeSelected: ((Long) -> Unit)? = null

    fun show() {
        val calendar = Calendar.getInstance().apply { timeInMillis = initialTime }
        val dateDialog = DatePickerDialog(context, { _, year, month, day ->
            calendar.set(year, month, day)
            TimePickerDialog(context, { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                onTimeSelected?.invoke(minOf(calendar.timeInMillis, System.currentTimeMillis()))
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dateDialog.datePicker.maxDate = System.currentTimeMillis()
        dateDialog.show()
    }
}
