/*
 * Forwards a "more" link click to the activity-scoped InsightVM by starting InsightSelectCoroutine
 * with the stored position in the view model's scope on the main dispatcher. The work is therefore
 * tied to the view model rather than to the fragment's view.
 */
package app.insights

import android.widget.TextView
import app.util.AppUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class MoreLinkClickListener(private val allInsightsFragment: AllInsightsFragment, private val position: Int) :
    Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        val viewModel = allInsightsFragment.statsViewModel
        AppUtils.startCoroutineWithOptions(
            viewModel.viewModelScope,
            Dispatchers.Main,
            0,
            InsightSelectCoroutine(viewModel, position, null) as suspend CoroutineScope.() -> Unit,
            2
        )
    }
}
