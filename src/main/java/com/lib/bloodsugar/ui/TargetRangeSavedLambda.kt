package com.lib.bloodsugar.ui

import analytics.AnalyticsHub
import sugarbinding.TargetRangeBinding

/** Refreshes the range list after an edit, marks the result as OK and reports the change. */
class TargetRangeSavedLambda(
    @JvmField val activity: SugarTargetRangeActivity,
    @JvmField val binding: TargetRangeBinding
) : () -> Unit {

    override fun invoke() {
        // If no adapter is attached, the safe call skips the refresh.
        binding.recyclerView.adapter?.notifyDataSetChanged()
        // -1 is Activity.RESULT_OK, so the caller sees the edit as successful.
        activity.setResult(-1)
        AnalyticsHub.instance.track("EDITTARGET_RANGENOTIFITY")
    }
}
