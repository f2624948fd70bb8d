/*
 * Applies the age held in AppSettings to the activity's record, shows it in the age label through
 * a formatted string resource, then has the activity recompute its result zone.
 */
package com.lib.heartrate.feature.measure.result

import com.selredor.framework.view.round.DJRoundTextView

import databinding.ActivityHrResultBinding

import app.filter.AppSettings

class AgeSelectCallback(
    private val activity: HRResultActivity,
    private val binding: ActivityHrResultBinding,
    private val ageView: DJRoundTextView,
) : () -> Unit {
    override fun invoke() {
        val age = AppSettings.age

        activity.recordInfo.age = age
        binding.tvAge.text = ageView.resources.getString(2131952452, age.toString())
        activity.refreshResultZone()
    }
}
