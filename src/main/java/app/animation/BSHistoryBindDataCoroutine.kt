/*
 * Switches the blood sugar history screen between its list and its empty state by collecting the
 * view model's state flow and setting the visibility of the export button, the no-data view and
 * the list on each emission.
 */
package app.animation

import android.view.View
import com.lib.bloodsugar.ui.BSHistoryFragment

class BSHistoryBindDataCoroutine(private val fragment: BSHistoryFragment) {
    suspend fun run() {
        val viewModel = fragment.vm
        // collect suspends for as long as the flow is active, so each new state string re-applies
        // the visibility, and only the exact value "data_show" counts as having data.
        viewModel.state.collect { event ->
            val show = event == "data_show"
            if (show) {
                fragment.binding.tvExport.setVisibility(View.VISIBLE)
                fragment.binding.vNoHistoryData.vRoot.setVisibility(View.GONE)
                fragment.binding.rv.setVisibility(View.VISIBLE)
                fragment.binding.rv.scrollToPosition(0)
            } else {
                fragment.binding.tvExport.setVisibility(View.GONE)
                fragment.binding.vNoHistoryData.vRoot.setVisibility(View.VISIBLE)
                // INVISIBLE keeps the list's layout space, unlike the GONE used for the other
                // views.
                fragment.binding.rv.setVisibility(View.INVISIBLE)
                fragment.binding.rv.scrollToPosition(0)
            }
        }
    }
}
