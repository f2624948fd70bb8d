package app.settings

import app.util.AppUtils
import bmi.viewmodel.BmiViewModel
import bmi.viewmodel.SetBmiCoroutine
import coroutines.DispatcherMain
import heartrate.feature.HeartRateRecordViewModel
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.LifecycleScopes

class TrendsDataCollector(private val fragment: TrendsFragment) : FlowCollector<List<HeartRateSections>> {
    override suspend fun emit(value: List<HeartRateSections>) {
        (fragment.profileViewModel.value as HeartRateRecordViewModel).emitSections(value)

        val bmiVm = fragment.goalViewModel.value as BmiViewModel
        AppUtils.startCoroutineWithOptions(
            LifecycleScopes.scopeOf(bmiVm),
            DispatcherMain.dispatcher,
            0,
            SetBmiCoroutine(bmiVm, value)
        )
    }
}
