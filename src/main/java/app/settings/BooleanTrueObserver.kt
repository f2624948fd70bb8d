/*
 * Shows the failed message via UiHelper only on true; false and null are ignored.
 */
package app.settings

import app.ui.UiHelper
import heartrate.heartratemonitor.bloodpressure.R

object BooleanTrueObserver: (Boolean?) -> Unit {

    override fun invoke(p1: Boolean?) {
        if (p1 == true) {
            UiHelper.showMessage(R.string.failed)
        }
    }
}
