package com.lib.bloodsugar.ui

import com.lib.booldsuger.databinding.ActivityBsResultBinding
import glucose.BSUnit
import app.glucose.GlucoseUtils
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
        // Selection 0 means mmol/L and any other value means mg/dL. Re-selecting the old unit does
        // nothing.
        if (it != oldUnit) {
            val unit = if (it == 0) BSUnit.MMOL_L else BSUnit.MG_DL
            BloodSugarStore.defaultUnit = false
            AppSettings.unit = unit.ordinal
            // unitChanged is sticky. Once true, it stays true even if the user switches back to
            // the initial unit.
            if (!activity.unitChanged) {
                activity.unitChanged = if (AppSettings.unit == activity.initialUnit) false else true
            }
            AnalyticsHub.instance.post("BS_UNIT_CHANGE")
            GlucoseUtils.applyInputFilters(binding.etBSValue, unit)
            // Filters for the new unit are installed before setText, so the clamped value is
            // written under them.
            val newValue = GlucoseUtils.clampGlucoseValue(activity.record.glucose, unit, activity.unitChanged)
            binding.etBSValue.setText(newValue.toString())
            // This keeps the cursor at the end of the new text.
            binding.etBSValue.setSelection(binding.etBSValue.text.toString().length)
            activity.refreshResult(activity.currentRecord())
            activity.applyUnit(unit)
            AppUtils.hideKeyboard(activity, activity.window)
        }
    }
}
