/*
 * Reacts to focus changes on the blood sugar value field. It hides the hint while the user edits.
 * When focus leaves, it restores the hint, re-applies the stored unit and hides the keyboard. It
 * then updates the action button, which in mode 2 is tied to the focus state.
 */
package app.animation

import android.graphics.Color
import android.view.View
import com.lib.booldsuger.databinding.ActivityBsResultBinding
import com.lib.bloodsugar.data.BloodSugarUnit
import com.lib.bloodsugar.ui.BSResultActivity
import app.filter.AppSettings
import heartrate.heartratemonitor.bloodpressure.R
import app.util.AppUtils

class BSResultFocusListener(
    private val activity: BSResultActivity,
    private val binding: ActivityBsResultBinding
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val resultActivity = activity
        val resultBinding = binding
        if (hasFocus) {
            // A colour int of 0 is fully transparent, so the hint disappears while the field has
            // focus.
            resultBinding.etBSValue.setHintTextColor(0)
        } else {
            resultBinding.etBSValue.setHintTextColor(Color.WHITE)
            // glucoseUnit is used as a position in BloodSugarUnit.values(), and a value outside
            // that range throws.
            resultActivity.setUnit(BloodSugarUnit.values()[AppSettings.glucoseUnit])
            AppUtils.hideKeyboard(resultActivity, resultActivity.getWindow())
        }
        // In mode 2 the action is disabled with 50% white text while editing and re-enabled with
        // white text once focus leaves.
        if (resultActivity.mode == 2) {
            resultActivity.setActionEnabled(!hasFocus)
            val actionButton = resultActivity.binding.tvAction
            actionButton.setEnabled(!hasFocus)
            actionButton.setTextColor(
                actionButton.getResources().getColor(if (!hasFocus) R.color.white else R.color.white_50)
            )
        } else {
            // In other modes the current enabled state is passed back unchanged, so only
            // setActionEnabled's own side effects run again.
            resultActivity.setActionEnabled(resultActivity.isActionEnabled())
        }
    }
}
