/*
 * Each emitted Boolean switches the screen's mode. True shows the refresh view, makes the chart
 * container INVISIBLE, which keeps its space, and turns scrolling off. False reverses all three.
 * The flag goes into selectedFlags[1] before updateVisibility runs on tipLayout.
 */
package app.heartrate.tracker

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class VisibilityCollector<T>(
    private val fragment: TrendsFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val visible = value as Boolean
        if (!fragment.isAdded) return

        val refreshView = fragment.binding.header.refreshView
        refreshView.visibility = if (visible) View.VISIBLE else View.GONE
        fragment.selectedFlags[1] = visible

        val selectorContainer = fragment.binding.tipLayout
        fragment.updateVisibility(selectorContainer)

        val chartContainer = fragment.binding.chartContainer
        chartContainer.visibility = if (visible) View.INVISIBLE else View.VISIBLE

        // Every emission resets the scroll to the top before scrolling is locked or unlocked.
        fragment.binding.scrollView.scrollTo(0, 0)
        fragment.binding.scrollView.scrollingEnabled = !visible
    }
}
