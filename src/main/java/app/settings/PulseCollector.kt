package app.settings

import app.util.AppUtils
import coroutines.DispatcherMain
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.LifecycleScopes
import viewmodel.BSViewModel
import viewmodel.SetArticlesCoroutine

class PulseCollector(private val fragment: TrendsFragment) : FlowCollector<List<BSRecord>> {
    override suspend fun emit(value: List<BSRecord>) {
        val vm = fragment.reminderViewModel.value as BSViewModel
        AppUtils.startCoroutineWithOptions(
            LifecycleScopes.scopeOf(vm),
            DispatcherMain.dispatcher,
            0,
            SetArticlesCoroutine(vm, value)
        )
    }
}
