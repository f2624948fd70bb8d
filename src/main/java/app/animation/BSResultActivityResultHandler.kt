/*
 * Refreshes a result screen's note list when a launched activity returns RESULT_OK, and the same
 * callback class serves both blood sugar and BMI result screens.
 */
package app.animation

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import bottomsheet.BaseActivity
import com.lib.bloodsugar.ui.BSResultActivity
import com.lib.bmi.ui.BMIResultActivity
import app.filter.AppSettings

class BSResultActivityResultHandler(
    private val owner: BaseActivity,
    private val resultType: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // resultType 0 casts the owner to BSResultActivity and any other value casts it to
        // BMIResultActivity. A mismatched owner throws ClassCastException when the result arrives.
        when (resultType) {
            0 -> {
                val activity = owner as BSResultActivity
                // A cancelled or other result code leaves the current notes unchanged.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.noteAdapter.setItems(AppSettings.getNotes().toMutableList())
                }
            }
            else -> {
                val activity = owner as BMIResultActivity
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.noteAdapter.setItems(AppSettings.getBmiNotes().toMutableList())
                }
            }
        }
    }
}
