/*
 * Hands each emitted list of int–string pairs to the activity-scoped BSViewModel by starting
 * setArticlesData on the Main dispatcher.
 */
package app.settings

import app.util.AppUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.BSViewModel

class PulseCollector(private val activity: FragmentActivity) : FlowCollector<List<Pair<Int, String>>> {
    override suspend fun emit(value: List<Pair<Int, String>>) {
        val vm = ViewModelProvider(activity)[BSViewModel::class.java]
        // The work runs in viewModelScope, so it is cancelled when the view model is cleared, not
        // when this collector's flow stops.
        AppUtils.startCoroutineWithOptions(
            vm.viewModelScope,
            Dispatchers.Main,
            0,
            { vm.setArticlesData(value) },
            0
        )
    }
}
