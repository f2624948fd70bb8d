/*
 * Shows the background_first toast when the value is exactly true.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import heartrate.heartratemonitor.bloodpressure.R
import kotlin.jvm.internal.Lambda
import app.ui.UiHelper

object ToastOnTrue : Lambda<Unit>(1), Function1<Boolean?, Unit> {
    override fun invoke(success: Boolean?) {
        // Comparing with == true lets null count as false, so false and null show no toast.
        if (success ==  true) {
            UiHelper.showToast(R.string.background_first)
        }
    }
}
