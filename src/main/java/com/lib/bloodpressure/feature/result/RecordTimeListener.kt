/*
 * Handles a chosen time by storing it on the record and showing it formatted in tvResultTime.
 */
package com.lib.bloodpressure.feature.result

import app.ui.DateFormatUtils

class RecordTimeListener(private val activity: BPResultActivity) :
    (Long) -> Unit {
    override fun invoke(time: Long) {
        with(activity) {
            record.setRecordTime(time)
            binding.tvResultTime.text = DateFormatUtils.formatDate(
                time,
                false,
                3
            )
            // This runs after setRecordTime, so the change check compares against the new time
            // when it enables or disables saving.
            updateSaveState(isDataChanged())
        }
    }
}
