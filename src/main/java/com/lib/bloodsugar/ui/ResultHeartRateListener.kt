/*
 * Copies the age from AppSettings into the result activity's record, shows it in tvHeartRate
 * through a formatted string resource, and recomputes the result from the current record.
 */
package com.lib.bloodsugar.ui

import com.selredor.framework.view.round.DJRoundTextView
import com.lib.booldsuger.databinding.ActivityBsResultBinding
import app.filter.AppSettings

class ResultHeartRateListener(
    private val activity: BSResultActivity,
    private val binding: ActivityBsResultBinding,
    private val view: DJRoundTextView
) : () -> Unit {
    override fun invoke() {
        val heartRate = AppSettings.getAge()
        activity.record.age = heartRate
        binding.tvHeartRate.text = view.resources.getString(
            2131952452,
            heartRate.toString()
        )
        activity.refreshResult(activity.currentRecord())
    }
}
