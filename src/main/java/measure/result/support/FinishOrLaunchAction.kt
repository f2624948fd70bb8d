/*
 * When invoked, either loads results or closes the result activity, depending on the activity's
 * measure mode.
 */
package measure.result.support

import androidx.lifecycle.lifecycleScope
import app.heartrate.model.MeasureSession
import com.lib.heartrate.feature.measure.result.HRResultActivity
import kotlinx.coroutines.launch
import qp.q0_2

class FinishOrLaunchAction(private val activity: HRResultActivity) : Function0<Unit> {

    override fun invoke() {
        if (activity.measureMode == MeasureSession.MeasureStatus.SAVED) {
            // Runs in lifecycleScope, so the coroutine is cancelled if the activity is destroyed
            // before it completes.
            activity.lifecycleScope.launch(q0_2.b, block = ResultLoadCoroutine(activity, null))
        } else {
            activity.finish()
        }
    }

}
