/*
 * When a launched activity returns RESULT_OK, it re-applies the stored blood sugar unit on the
 * result screen and hides the keyboard.
 */
package app.animation

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.lib.bloodsugar.data.BloodSugarUnit
import com.lib.bloodsugar.ui.BSResultActivity
import app.filter.AppSettings
import app.util.AppUtils

class BSResultActivityResultListener(private val activity: BSResultActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val resultActivity = activity
        if (result.getResultCode() == Activity.RESULT_OK) {
            // The stored index selects the enum constant by position, so an index outside
            // BloodSugarUnit's range throws.
            resultActivity.setUnit(BloodSugarUnit.values()[AppSettings.unitIndex()])
            AppUtils.hideKeyboard(resultActivity, resultActivity.getWindow())
        }
    }
}
