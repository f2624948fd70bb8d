package app.ui

import android.content.Context

/** Today / yesterday / the date of [timeMillis] (see [DateFormatUtils.formatRelativeDay]). */
fun Context.formatRelativeDay(timeMillis: Long): String = DateFormatUtils.formatRelativeDay(this, timeMillis)

/** A short toast with [message]. */
fun showMessage(message: String) = UiHelper.showMessage(message)
