/*
 * Forwards a click on any LinearLayout to tipLayout and ignores the clicked view.
 */
package app.heartrate.tracker

import android.widget.LinearLayout
import app.heartrate.binding.TrackerBinding
import kotlin.jvm.internal.Lambda

class ClickOnRowAction(
    private val binding: TrackerBinding
) : Lambda<Unit>(1), Function1<LinearLayout, Unit> {

    override fun invoke(p1: LinearLayout) {
        binding.tipLayout.callOnClick()
    }
}
