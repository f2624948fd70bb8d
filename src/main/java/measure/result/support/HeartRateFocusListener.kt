package measure.result.support

import android.view.View
import app.heartrate.model.MeasureSession
import app.ui.UiHelper
import app.ui.showInputError
import com.google.gson.internal.e_2
import com.lib.heartrate.feature.measure.result.HRResultActivity
import databinding.ResultBinding
import heartrate.heartratemonitor.bloodpressure.R

class HeartRateFocusListener(
    private val activity: HRResultActivity,
    private val binding: ResultBinding,
) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        activity.updateSaveButton(!hasFocus)

        if (hasFocus) {
            binding.heartRateInput.setHintTextColor(0)

        } else {
            binding.heartRateInput.setHintTextColor(-1)

            var m = activity.binding.heartRateInput.text.toString()

            if (activity.measureMode == MeasureSession.MeasureMode.MANUAL) {
                if (m.isEmpty()) {
                    activity.binding.hintLayout.visibility = View.GONE
                    activity.recordInfo.bpm = 0
                    activity.updateZoneView()
                    return
                } else {
                    activity.binding.hintLayout.visibility = View.VISIBLE
                }
            }

            var n = m.toIntOrNull()
            if (n == null) {
                n = 0
            }
            // Clamp the entered value to the 40..220 bpm range
            if (n > 220 || n < 40) {

                if (n > 220) {
                    activity.binding.heartRateInput
                        .showInputError(e_2.l("", ""))
                    n = 220

                } else {
                    activity.binding.heartRateInput
                        .showInputError(e_2.l("", ""))
                    n = 40
                }
                UiHelper.showToast(0, activity.getString(R.string.bpm_out_of_range), false)
            }

            activity.recordInfo.bpm = n

            if (activity.recordInfo.bpm >= 40
                && !activity.needsRefresh
            ) {
                activity.trackEvent(activity.recordInfo, e_2.l("", ""), true)
                activity.needsRefresh = true
            }

            activity.updateZoneView()
        }

    }


}
