/*
 * Starts DialogCallback for the trends fragment in the fragment's lifecycle scope, the same way
 * LoadDataAction starts its coroutine.
 */
package app.heartrate.tracker

import app.util.AppUtils
import app.bmi.util.ViewFinder as UiHelpers

class ReloadDataAction(
    private val fragment: TrendsFragment
) : Function0<Unit> {

    override fun invoke() {
        AppUtils.startCoroutineWithOptions(
            UiHelpers.lifecycleScopeOf(fragment),
            null,
            0,
            DialogCallback(fragment, null),
            3
        )
    }
}
