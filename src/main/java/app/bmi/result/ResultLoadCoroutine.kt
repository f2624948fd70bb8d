/*
 * Loads the stored copy of the shown record by its id. Then, on the main thread, it compares that
 * copy field by field with the in-memory record and either closes the screen at once or asks
 * before dropping the edits.
 */
package app.bmi.result

import app.heartrate.animation.ConfirmDialog
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.ui.BMIResultActivity
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Leaving an existing record: closes at once when nothing changed, else asks to drop the changes. */
class ResultLoadCoroutine(private val activity: BMIResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs on the caller's dispatcher. A record without an id gives null, which the check
        // below treats as unchanged.
        val stored = activity.bmiInfo.id?.let { BMIDaoHelper.getDaoSession().bmiDataBeanDao.load(it) }
        withContext(Dispatchers.Main) {
            val current = activity.bmiInfo
            activity.binding.inputData.flush()
            // Only these eight fields count; a difference anywhere else closes without asking. For
            // example, a stored weight of 70 against a current 71 opens the dialog.
            val changed = stored != null && (stored.weight != current.weight || stored.height != current.height ||
                stored.weightUnit != current.weightUnit || stored.heightUnit != current.heightUnit ||
                stored.recordTime != current.recordTime || stored.age != current.age ||
                stored.gender != current.gender || stored.notes != current.notes)
            if (!changed) {
                activity.finish()
            } else {
                // FinishActivityAction runs only on confirm; cancelling leaves the screen open
                // with the edits kept.
                ConfirmDialog(activity, null, R.string.bmi_discard_changes, R.string.bmi_discard, R.string.cancel,
                    onConfirm = FinishActivityAction(activity)).show()
            }
        }
    }
}
