/*
 * Reads the stored user gender into the activity's bmiInfo, sets tvGender to the string that
 * AppUtils.themeResIdFor resolves for it, then recomputes the result and refreshes the profile
 * views.
 */
package com.lib.bmi.ui

import com.lib.bmi.databinding.BmiInfo
import app.filter.AppSettings
import app.util.AppUtils

class GenderUpdater(
    private val activity: BMIResultActivity,
    private val bmiInfo: BmiInfo,
) : () -> Unit {

    override fun invoke() {
        val gender = AppSettings.userGender()
        activity.bmiInfo.gender = gender
        bmiInfo.tvGender.text = activity.getString(AppUtils.themeResIdFor(activity.bmiInfo.gender))
        activity.updateResult(activity.computeResult())
        activity.updateProfileViews()
    }
}
