package heartrate.history

import app.bmi.util.ViewFinder
import app.util.AppUtils
import kotlin.jvm.internal.Lambda

class RefreshAction(
    private val fragment: HistoryFragment
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        AppUtils.runCoroutine(ViewFinder.lifecycleScope(fragment)) {
            fragment.run {
                viewModel.refreshResult(pref, it)
            }
        }
    }
}
