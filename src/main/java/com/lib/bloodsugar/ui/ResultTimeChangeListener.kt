/*
 * Stores a picked time in milliseconds on the record, shows it formatted in tvTime, and recomputes
 * the result.
 */
package com.lib.bloodsugar.ui

import app.ui.DateFormatUtils

class ResultTimeChangeListener(private val activity: BSResultActivity) : (Long) -> Unit {
    override fun invoke(timeMillis: Long) {
        activity.record.recordTime = timeMillis
        activity.binding.tvTime.text = DateFormatUtils.formatDate(timeMillis, false, true)
        activity.refreshResult(activity.currentRecord())
    }
}
