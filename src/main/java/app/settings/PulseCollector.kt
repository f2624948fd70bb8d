package app.settings

import app.util.AppUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector

class PulseCollector(private val fragment: TrendsFragment) : FlowCollector<List<Pair<Int, String>>> {
    override suspend fun emit(value: List<Pair<Int, String>>) {
        val vm = fragment.reminderViewModel
        AppUtils.startCoroutineWithOptions(
            vm.viewModelScope,
            Dispatchers.Main,
            0,
            { vm.setArticlesData(value) },
            0
        )
    }
}
