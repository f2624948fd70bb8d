/*
 * Handles a unit choice on the result screen, where index 0 means mmol/L and any other index means
 * mg/dL. Nothing happens when the choice equals the oldUnit the listener was built with. Otherwise
 * it saves the unit as the app setting, posts BS_UNIT_CHANGE, and then reformats the entered value
 * and refreshes the result for the new unit.
 */
package com.lib.bloodsugar.ui

import com.lib.booldsuger.databinding.ActivityBsResultBinding
import com.lib.bloodsugar.data.BloodSugarUnit
import app.glucose.applyInputFilters
import app.glucose.clampGlucoseValue
import app.units.UnitMapper
import analytics.AnalyticsHub
import app.filter.AppSettings
import app.store.BloodSugarStore
import app.util.AppUtils

class ResultUnitChangeListener(
    private val oldUnit: Int,
    private val activity: BSResultActivity,
    private val binding: ActivityBsResultBinding
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        if (it != oldUnit) {
            val unit = if (it == 0) BloodSugarUnit.MMOL_L else BloodSugarUnit.MG_DL
            BloodSugarStore.defaultUnit = false
            AppSettings.glucoseUnit = unit.ordinal
            if (!activity.unitChanged) {
                // unitChanged stays true once the saved unit has differed from initialUnit, and
                // switching back later does not clear it.
                activity.unitChanged = if (AppSettings.glucoseUnit == activity.initialUnit) false else true
            }
            AnalyticsHub.instance.post("BS_UNIT_CHANGE")
            binding.etBSValue.applyInputFilters(UnitMapper.unitsFor(2)[unit.ordinal])
            val newValue = activity.record.bloodSugar.clampGlucoseValue(UnitMapper.unitsFor(2)[unit.ordinal], activity.unitChanged)
            binding.etBSValue.setText(newValue.toString())
            binding.etBSValue.setSelection(binding.etBSValue.text.toString().length)
            activity.refreshResult(activity.currentRecord())
            activity.applyUnit(unit)
            AppUtils.hideKeyboard(activity, activity.window)
        }
    }
}
