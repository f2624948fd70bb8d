/*
 * Shows a confirm dialog on the main thread. Only on confirm is the activity's current record
 * flagged deleted and updated in the database off the main thread. It is then saved through the
 * activity, a refresh event carrying the record is posted, and the screen closes.
 */
package app.bmi.result

import analytics.AnalyticsHub
import androidx.lifecycle.lifecycleScope
import app.heartrate.animation.ConfirmDialog
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.ui.BMIResultActivity
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Deleting the shown record: asks first, then flags it deleted, tells the pages and closes. */
class DialogCallback(private val activity: BMIResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            ConfirmDialog(activity, null, R.string.bmi_delete_confirm, R.string.delete, R.string.cancel, onConfirm = {
                activity.lifecycleScope.launch {
                    // The record is read when the user confirms, not when the dialog opens.
                    val bean = activity.bmiInfo
                    bean.isDeleted = true
                    bean.updateTime = System.currentTimeMillis()
                    // The following steps wait for this update, since the coroutine resumes only
                    // after the IO block returns.
                    withContext(Dispatchers.IO) { BMIDaoHelper.getDaoSession().bmiDataBeanDao.update(bean) }
                    // The write, save, event and finish run inside the activity's lifecycle scope,
                    // so they are cancelled if the activity is destroyed first.
                    BMIResultActivity.saveRecord(activity, bean)
                    AnalyticsHub.instance.post("BMI_REFRESH_RECORD", bean)
                    activity.finish()
                }
            }).show()
        }
    }
}
