/*
 * Validates the bpm field when it loses focus: reads the text, clamps it to 40..220, stores it in
 * the activity's record, sends a tracking event only while needsRefresh is false, and refreshes
 * the result zone.
 */
package measure.result.support

import android.view.View
import model.MeasureMode
import app.ui.UiHelper
import app.ui.showInputError
import com.google.gson.internal.e_2
import com.lib.heartrate.feature.measure.result.HRResultActivity
import databinding.ActivityHrResultBinding
import heartrate.heartratemonitor.bloodpressure.R

class HeartRateFocusListener(
    private val activity: HRResultActivity,
    private val binding: ActivityHrResultBinding,
) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        activity.updateSaveButton(!hasFocus)

        if (hasFocus) {
            binding.etBpm.setHintTextColor(0)

        } else {
            binding.etBpm.setHintTextColor(-1)

            var m = activity.binding.etBpm.text.toString()

            if (activity.measureMode == MeasureMode.MEASURE.value) {
                // In measure mode an empty field sets bpm to 0 and hides the zone group, then
                // returns before the clamp below could turn the empty text into 40.
                if (m.isEmpty()) {
                    activity.binding.groupZone.visibility = View.GONE
                    activity.recordInfo.bpm = 0
                    activity.refreshResultZone()
                    return
                } else {
                    activity.binding.groupZone.visibility = View.VISIBLE
                }
            }

            // Empty or non-numeric text becomes 0 and then clamps up to 40; for example, 250
            // becomes 220 and shows an input error plus the out-of-range message.
            var n = m.toIntOrNull()
            if (n == null) {
                n = 0
            }
            // Clamp the entered value to the 40..220 bpm range
            if (n > 220 || n < 40) {

                if (n > 220) {
                    activity.binding.etBpm
                        .showInputError(e_2.l("", ""))
                    n = 220

                } else {
                    activity.binding.etBpm
                        .showInputError(e_2.l("", ""))
                    n = 40
                }
                UiHelper.showMessage(0, activity.getString(R.string.bpm_out_of_range), false)
            }

            activity.recordInfo.bpm = n

            // Setting needsRefresh after the first send means later focus losses skip the event
            // while the flag stays true.
            if (activity.recordInfo.bpm >= 40
                && !activity.needsRefresh
            ) {
                activity.trackEvent(activity.recordInfo, e_2.l("", ""), true)
                activity.needsRefresh = true
            }

            activity.refreshResultZone()
        }

    }


}
