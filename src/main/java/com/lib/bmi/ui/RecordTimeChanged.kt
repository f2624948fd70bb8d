/*
 * Stores a chosen record time on the activity's bmiInfo, shows it formatted in tvRecordTime and
 * recomputes the result. Unlike the age and gender updaters, it leaves the profile views alone.
 */
package com.lib.bmi.ui

import app.ui.DateFormatUtils

class RecordTimeChanged(
    private val activity: BMIResultActivity,
) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        val time = p1
        activity.bmiInfo.recordTime = time
        activity.binding.tvRecordTime.text = DateFormatUtils.formatDate(
            time,
            false,
            true)
        activity.updateResult(activity.computeResult())
    }
}
