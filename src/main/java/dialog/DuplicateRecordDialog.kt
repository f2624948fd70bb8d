package dialog

import androidx.lifecycle.lifecycleScope
import app.heartrate.animation.ConfirmDialog
import app.heartrate.db.HRDaoHelper
import com.lib.heartrate.db.HeartRateInfo
import com.lib.heartrate.feature.measure.result.HRResultActivity
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Asks before a new record replaces the [records] stored at the same minute; replacing deletes them, then saves. */
class DuplicateRecordDialog(
    activity: HRResultActivity,
    records: List<HeartRateInfo>,
) : ConfirmDialog(
    activity,
    null,
    R.string.hr_duplicate_record_message,
    R.string.hr_duplicate_record_replace,
    R.string.common_cancel,
    onConfirm = {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            HRDaoHelper.delete(records)
            activity.save()
        }
    }
)
