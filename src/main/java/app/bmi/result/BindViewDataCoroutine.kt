/*
 * Mirrors the view model's dataState onto the trends screen: any state other than "data_show",
 * null included, shows the empty-history view, sets selectedFlags[1] and locks scrolling, while
 * "data_show" does the reverse.
 */
package app.bmi.result

import android.view.View
import com.lib.bmi.ui.BMITrendsFragment

class BindViewDataCoroutine(private val fragment: BMITrendsFragment) {

    /** Shows the empty-history view unless the view model reports "data_show". */
    suspend fun run() {
        val vm = fragment.viewModel

        vm.dataState.collect { state: String? ->
            val showNoData = (state != "data_show")
            fragment.binding.vNohistoryData.vRoot.visibility =
                if (showNoData) View.VISIBLE else View.GONE

            fragment.selectedFlags[1] = showNoData
            fragment.binding.llSwitchPuppet.let {
                fragment.updateVisibility(it)
            }

            // Scrolls to the top before scrolling may be disabled below, so a locked container is
            // never left offset.
            fragment.binding.scrollContainer.scrollTo(0, 0)

            fragment.binding.scrollContainer.scrollingEnabled = !showNoData
        }
    }
}
