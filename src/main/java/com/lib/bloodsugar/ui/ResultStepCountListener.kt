package com.lib.bloodsugar.ui

import com.lib.booldsuger.databinding.ActivityBsResultBinding
import app.glucose.GlucoseUtils
import app.filter.AppSettings

class ResultStepCountListener(
    private val activity: BSResultActivity,
    private val binding: ActivityBsResultBinding
) : () -> Unit {
    /**
     * The stored step count is copied into the record and the gender text refreshed before the
     * result is recomputed.
     */
    override fun invoke() {
        val stepCount = AppSettings.stepCount()
        activity.record.stepCount = stepCount
        binding.tvGender.text = GlucoseUtils.getGenderText(activity.record, activity)
        activity.refreshResult(activity.currentRecord())
    }
}
