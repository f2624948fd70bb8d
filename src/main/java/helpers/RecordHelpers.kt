package helpers

import android.app.Activity
import android.content.Context
import android.view.Window
import android.view.inputmethod.InputMethodManager
import app.filter.AppSettings
import app.util.AppUtils
import java.util.Calendar

/** Midnight at the start of the day of [time]. */
fun startOfDay(time: Long): Long = AppUtils.startOfDayMillis(time)

/** The last millisecond of the day of [time]. */
fun endOfDay(time: Long): Long = Calendar.getInstance().apply {
    timeInMillis = startOfDay(time)
    add(Calendar.DAY_OF_MONTH, 1)
}.timeInMillis - 1

fun hideSoftInput(activity: Activity, window: Window) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

/** A new record was saved: the lists that show records load again. */
fun onRecordSaved() {
    AppSettings.recordsChanged = true
}
