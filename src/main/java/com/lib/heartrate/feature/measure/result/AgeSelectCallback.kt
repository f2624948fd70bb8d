package com.lib.heartrate.feature.measure.result

import com.selredor.framework.view.round.DJRoundTextView

import databinding.ResultBinding

import user.UserPrefs

class AgeSelectCallback(
    private val activity: HRResultActivity,
    private val binding: ResultBinding,
    private val ageView: DJRoundTextView,
) : () -> Unit {
    override fun invoke() {
        val age = UserPrefs.age

        activity.recordInfo.age = age
        binding.tvResultAge.text = ageView.resources.getString(2131952452, age.toString())
        activity.updateZoneView()
    }
}
