/*
 * Stores the picked timestamp on the record, shows it formatted in the date label, then enables or
 * disables the save button depending on whether data changed.
 */
package com.lib.heartrate.feature.measure.result

import util.formatTimeMillis

class RecordTimeCallback(private val activity: HRResultActivity) : (Long) -> Unit {
    override fun invoke(timestamp: Long) {
        with(activity) {
            recordInfo.recordTime = timestamp
            binding.tvDate.text = formatTimeMillis(timestamp)

            updateSaveButton(isDataChanged())
        }
    }
}
