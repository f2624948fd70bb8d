package app.insights

import android.widget.TextView
import app.util.AppUtils
import coroutines.DispatcherMain
import lifecycle.LifecycleScopes

class MoreLinkClickListener(private val allInsightsFragment: AllInsightsFragment, private val position: Int) :
    Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        val viewModel = allInsightsFragment.statsViewModel
        AppUtils.startCoroutineWithOptions(
            LifecycleScopes.viewModelScope(viewModel),
            DispatcherMain.main,
            0,
            InsightSelectCoroutine(viewModel, position, null),
            2
        )
    }
}
