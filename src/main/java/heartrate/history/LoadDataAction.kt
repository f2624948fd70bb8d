package heartrate.history

import app.bmi.util.ViewFinder
import app.util.AppUtils
import kotlin.jvm.internal.Lambda

class LoadDataAction(
    private val fragment: HistoryFragment
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        AppUtils.runCoroutine(ViewFinder.lifecycleScope(fragment)) {
            fragment.run {
                viewModel.getResult(pref, it)
            }
        }
    }
}
