/*
 * Each invocation starts an AddClickResultContinuation as a coroutine in the fragment's lifecycle
 * scope through AppUtils.runCoroutine. The cast lets the continuation be passed where a suspend
 * block is expected.
 */
package heartrate.history

import app.bmi.util.ViewFinder
import androidx.fragment.app.Fragment
import app.util.AppUtils
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

class LoadDataAction(
    private val fragment: Fragment
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        AppUtils.runCoroutine(ViewFinder.lifecycleScope(fragment), AddClickResultContinuation(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
