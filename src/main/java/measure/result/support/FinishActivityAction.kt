/*
 * Exposes finishing the result activity as a no-argument callback.
 */
package measure.result.support

import com.lib.heartrate.feature.measure.result.HRResultActivity

class FinishActivityAction(private val activity: HRResultActivity) :
    Function0<Unit> {

    override fun invoke() {
        activity.finish()
    }

}
