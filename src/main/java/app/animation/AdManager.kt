/*
 * Collects string states from the trends ViewModel, and on each one toggles the no-history
 * placeholder, flag 1 and scrolling. invokeSuspend suspends until that collection ends.
 */
package app.animation

import com.lib.bloodsugar.ui.BSTrendsFragment
import kotlinx.coroutines.flow.FlowCollector
import android.view.View

/**
 * Observes the ViewModel's data-show flow and updates the empty state placeholder.
 */
class AdManager(val fragment: BSTrendsFragment) {

    suspend fun invokeSuspend() {
        fragment.viewModel.state.collect(DataShowCollector(fragment))
    }

    class DataShowCollector(val fragment: BSTrendsFragment) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Any value other than exactly "data_show", such as "loading", counts as empty.
            val isEmpty = value != "data_show"
            fragment.binding.vNohistoryData.vRoot.visibility = if (isEmpty) View.VISIBLE else View.GONE
            fragment.selectedFlags[1] = isEmpty
            fragment.updateVisibility(fragment.binding.llSwitchPuppet)
            fragment.binding.scrollView.scrollTo(0, 0)
            // Scrolling is locked while the state is empty, after the reset to the top.
            fragment.binding.scrollView.scrollingEnabled = !isEmpty
        }
    }
}
