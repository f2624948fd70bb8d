package app.animation

import com.lib.bloodsugar.ui.BSTrendsFragment
import kotlinx.coroutines.flow.FlowCollector
import android.view.View

/**
 * Observes the ViewModel's data-show flow and updates the empty state placeholder.
 */
class AdManager(val fragment: BSTrendsFragment) {

    suspend fun invokeSuspend() {
        fragment.viewModel.flow.collect(DataShowCollector(fragment))
    }

    class DataShowCollector(val fragment: BSTrendsFragment) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            val isEmpty = value != "data_show"
            fragment.binding5.vNohistoryData.vRoot.visibility = if (isEmpty) View.VISIBLE else View.GONE
            fragment.selectedFlags[1] = isEmpty
            fragment.updateVisibility(fragment.binding5.llSwitchPuppet)
            fragment.binding5.scrollView.scrollTo(0, 0)
            fragment.binding5.scrollView.setScrollingEnabled(!isEmpty)
        }
    }
}
