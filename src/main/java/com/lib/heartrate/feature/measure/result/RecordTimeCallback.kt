package com.lib.heartrate.feature.measure.result

import time.TimeFormat

class RecordTimeCallback(private val activity: HRResultActivity) : (Long) -> Unit {
    override fun invoke(timestamp: Long) {
        with(activity) {
            recordInfo.recordTime = timestamp
            binding.tvResultTime.text = TimeFormat.format(timestamp)

            updateSaveButton(isDataChanged())
        }
    }
}
