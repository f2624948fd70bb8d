package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time as "yyyy-MM-dd HH:mm:ss" (for logs). */
val Long.formatDate: String
    get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(this))
