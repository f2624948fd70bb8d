/*
 * Copies the gender from AppSettings into the result activity's record, shows its text in
 * tvGender, and recomputes the result from the current record.
 */
package com.lib.bloodsugar.ui

import com.lib.booldsuger.databinding.ActivityBsResultBinding
import app.glucose.getGenderText
import app.filter.AppSettings

class ResultStepCountListener(
    private val activity: BSResultActivity,
    private val binding: ActivityBsResultBinding
) : () -> Unit {
    override fun invoke() {
        val stepCount = AppSettings.getGender()
        activity.record.gender = stepCount
        binding.tvGender.text = activity.record.getGenderText(activity)
        activity.refreshResult(activity.currentRecord())
    }
}
