/*
 * Reads the stored user age into the activity's bmiInfo, shows it through the bound tvAge label,
 * then recomputes the result and refreshes the profile views.
 */
package com.lib.bmi.ui

import com.lib.bmi.databinding.BmiInfo
import app.filter.AppSettings

class AgeUpdater(
    private val activity: BMIResultActivity,
    private val bmiInfo: BmiInfo,
) : () -> Unit {
    override fun invoke() {
        val age = AppSettings.userAge()
        activity.bmiInfo.age = age
        bmiInfo.tvAge.text = activity.resources.getString(
            2131952452,
            age.toString())
        activity.updateResult(activity.computeResult())
        activity.updateProfileViews()
    }
}
