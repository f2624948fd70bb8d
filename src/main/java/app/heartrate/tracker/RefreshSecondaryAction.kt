/*
 * Ignores the clicked layout and asks the fragment to animate the header's refresh container
 * instead of the chart container.
 */
package app.heartrate.tracker

import android.widget.LinearLayout
import app.heartrate.binding.TrackerBinding
import kotlin.jvm.internal.Lambda

class RefreshSecondaryAction(
    private val binding: TrackerBinding,
    private val fragment: TrendsFragment
) : Lambda<Unit>(1), Function1<LinearLayout, Unit> {

    override fun invoke(p1: LinearLayout) {
        fragment.animateLayout(binding.header.refreshContainer)
    }
}
