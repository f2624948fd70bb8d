package ui.picker

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import app.heartrate.animation.BaseDialog
import app.ui.DateFormatUtils
import app.util.AppUtils
import databinding.DialogCalendarPickerBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import widget.ActionClickListener

/**
 * Picks a date and time: year, day of that year, hour and minute, starting at [startTime]. The years
 * run up to the one of [baseTime]; confirming (ActionClickListener) passes the millis to
 * [onTimeSelected].
 */
class CalendarPickerDialog(context: Context, private val startTime: Long) : BaseDialog(context) {

    val baseTime: Long = System.currentTimeMillis()
    val yearList: List<String> = (YEARS - 1 downTo 0).map { (DateFormatUtils.getYear(baseTime) - it).toString() }
    val binding: DialogCalendarPickerBinding = DialogCalendarPickerBinding.inflate(layoutInflater)

    var onTimeSelected: ((Long) -> Unit)? = null
    var onSelected: ((Long) -> Unit)?
        get() = onTimeSelected
        set(value) { onTimeSelected = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val start = Calendar.getInstance().apply { timeInMillis = startTime }
        binding.yearPicker.apply {
            minValue = 0
            maxValue = yearList.size - 1
            displayedValues = yearList.toTypedArray()
            value = (yearList.indexOf(start.get(Calendar.YEAR).toString())).coerceAtLeast(0)
            setOnValueChangedListener { _, _, _ -> fillDays() }
        }
        fillDays()
        binding.dayPicker.value = (start.get(Calendar.DAY_OF_YEAR) - 1).coerceAtMost(binding.dayPicker.maxValue)
        binding.hourPicker.apply { minValue = 0; maxValue = 23; value = start.get(Calendar.HOUR_OF_DAY) }
        binding.minutePicker.apply { minValue = 0; maxValue = 59; value = start.get(Calendar.MINUTE) }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener(ActionClickListener(this, 3))
    }

    /** Day list of the chosen year, labelled as dates. */
    private fun fillDays() {
        val year = Calendar.getInstance().apply {
            timeInMillis = DateFormatUtils.shiftYears(yearList.size - 1 - binding.yearPicker.value, baseTime)
        }
        val days = year.getActualMaximum(Calendar.DAY_OF_YEAR)
        val format = SimpleDateFormat("MMM d", java.util.Locale.getDefault())
        val labels = Array(days) { i -> year.apply { set(Calendar.DAY_OF_YEAR, i + 1) }.let { format.format(it.time) } }
        binding.dayPicker.apply {
            val keep = value
            displayedValues = null
            minValue = 0
            maxValue = days - 1
            displayedValues = labels
            value = keep.coerceAtMost(days - 1)
        }
    }

    companion object {
        private const val YEARS = 10

        /** True on a day whose clocks go forward (its local day is shorter than 24 hours). */
        @JvmStatic
        fun needsHourShift(calendar: Calendar): Boolean {
            val start = AppUtils.startOfDayMillis(calendar.timeInMillis)
            val zone = TimeZone.getDefault()
            return zone.getOffset(start + 24 * 3600_000L) > zone.getOffset(start)
        }
    }
}
