package util

import android.text.format.DateFormat
import android.widget.EditText
import app.core.AppContextHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date and time of [time] in the device's date order and 12/24-hour setting. */
fun formatTimeMillis(time: Long): String {
    val context = AppContextHolder.get()
    val pattern = DateFormat.getBestDateTimePattern(
        Locale.getDefault(),
        if (DateFormat.is24HourFormat(context)) "yMMMdHHmm" else "yMMMdhhmma"
    )
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}

/** Sets the text and puts the cursor after it. */
fun EditText.setTextAndSelection(text: String) {
    setText(text)
    setSelection(this.text.length)
}
