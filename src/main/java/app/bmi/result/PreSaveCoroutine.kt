/*
 * Runs before a save to catch a duplicate of the record being added. Only in mode 2 does it query,
 * on the IO dispatcher, for non-deleted records whose time falls in the same minute as
 * bmiInfo.recordTime. If any exist, a ConfirmDialog lets the user choose whether SaveDataCoroutine
 * gets them as records to replace or gets an empty list. Otherwise the save starts at once. Each
 * save is launched in the activity's lifecycleScope, so run returns before the save finishes.
 */
package app.bmi.result

import androidx.lifecycle.lifecycleScope
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.db.BMIDataBeanDao
import com.lib.bmi.ui.BMIResultActivity
import app.heartrate.animation.ConfirmDialog
import heartrate.heartratemonitor.bloodpressure.R
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreSaveCoroutine(private val activity: BMIResultActivity) {
    /** 保存数据前检查 */
    suspend fun run() {
        val ctx = activity
        if (ctx.mode == 2) {
            val dayRange = withContext(Dispatchers.IO) {
                val info = ctx.bmiInfo

                // Start of the minute, with seconds and milliseconds zeroed: a recordTime of
                // 10:15:42.300 becomes 10:15:00.000, and endTime below becomes 10:15:59.999, so
                // the query covers that one minute.
                var startTime: Long? = null
                info.recordTime?.let {
                    startTime = Calendar.getInstance().apply {
                        timeInMillis = it
                        set(java.util.Calendar.SECOND, 0)
                        set(java.util.Calendar.MILLISECOND, 0)
                    }.timeInMillis
                }

                var endTime: Long? = null
                info?.let { record ->
                    record.recordTime?.let {
                        endTime = Calendar.getInstance().apply {
                            timeInMillis = it
                            set(java.util.Calendar.SECOND, 59)
                            set(java.util.Calendar.MILLISECOND, 999)
                        }.timeInMillis
                    }
                }

                BMIDaoHelper.getDaoSession().bmiDataBeanDao.queryBuilder()
                    .where(
                        BMIDataBeanDao.Properties.RecordTime.between(startTime, endTime),
                        BMIDataBeanDao.Properties.IsDeleted.eq(false)
                    ).list()
            }

            if (dayRange != null && dayRange.isNotEmpty()) {
                // "Replace" flags the matches deleted before saving; "proceed" keeps them.
                ConfirmDialog(
                    ctx,
                    titleText = null,
                    messageRes = R.string.title_duplicate_record,
                    negativeText = R.string.label_proceed,
                    positiveText = R.string.btn_duplicate_record_replace,
                    onCancel = {
                        ctx.lifecycleScope.launch {
                            SaveDataCoroutine(ctx, emptyList()).run()
                        }
                    },
                    onConfirm = {
                        ctx.lifecycleScope.launch {
                            SaveDataCoroutine(ctx, dayRange).run()
                        }
                    }
                ).show()
                // Returning here leaves the save to the dialog's buttons, so nothing is saved
                // until the user picks one.
                return
            }
        }
        // Reached in any mode other than 2, or when no matching record was found.
        ctx.lifecycleScope.launch {
            SaveDataCoroutine(ctx, emptyList()).run()
        }
    }
}
