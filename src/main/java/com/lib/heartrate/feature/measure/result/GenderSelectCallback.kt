/*
 * Copies the gender held in AppSettings into the activity's record, sets the status label from the
 * record's BMI category, then recomputes the result zone.
 */
package com.lib.heartrate.feature.measure.result

import databinding.ActivityHrResultBinding

import ext.getBmiCategory

import app.filter.AppSettings

class GenderSelectCallback(
    private val activity: HRResultActivity,
    private val binding: ActivityHrResultBinding,
) : () -> Unit {
    override fun invoke() {
        val gender = AppSettings.gender

        activity.recordInfo.gender = gender
        binding.tvStatus.text = activity.recordInfo.getBmiCategory()
        activity.refreshResultZone()
    }
}
