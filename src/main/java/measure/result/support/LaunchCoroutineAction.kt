/*
 * When invoked, starts the DialogCallback coroutine in the activity's lifecycleScope, so it is
 * cancelled if the activity is destroyed first.
 */
package measure.result.support

import androidx.lifecycle.lifecycleScope
import com.lib.heartrate.feature.measure.result.HRResultActivity
import kotlinx.coroutines.launch
import qp.q0_2

class LaunchCoroutineAction(private val activity: HRResultActivity) :
    Function0<Unit> {

    override fun invoke() {
        activity.lifecycleScope.launch(q0_2.b, block = DialogCallback(activity, null))
    }

}
