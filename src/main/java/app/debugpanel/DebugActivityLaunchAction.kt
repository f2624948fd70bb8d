/*
 * Click handler that ignores its argument and starts a coroutine with
 * AppUtils.startCoroutineWithOptions on the IO dispatcher, in the scope ViewFinder.lifecycleScope
 * gives for the activity, passing a DialogCallback built from that activity.
 */
package app.debugpanel

import app.bmi.util.ViewFinder
import app.util.AppUtils
import heartrate.heartratemonitor.bloodpressure.feature.DebugActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers

internal class DebugActivityLaunchAction constructor(private val activity: DebugActivity) :
    Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
        AppUtils.startCoroutineWithOptions(ViewFinder.lifecycleScope(activity), Dispatchers.IO, 0, DialogCallback(activity), 2)
    }
}
