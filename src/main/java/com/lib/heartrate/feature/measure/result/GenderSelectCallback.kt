package com.lib.heartrate.feature.measure.result

import databinding.ResultBinding

import format.RecordText

import user.UserPrefs

class GenderSelectCallback(
    private val activity: HRResultActivity,
    private val binding: ResultBinding,
) : () -> Unit {
    override fun invoke() {
        val gender = UserPrefs.gender

        activity.recordInfo.gender = gender
        binding.tvResultGender.text = RecordText.genderText(activity.recordInfo)
        activity.updateZoneView()
    }
}
