package heartrate.history

import app.bmi.util.ViewFinder
import app.util.AppUtils
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

class LoadDataAction(
    private val fragment: HistoryFragment
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        AppUtils.runCoroutine(ViewFinder.lifecycleScope(fragment), AddClickResultContinuation(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
