/*
 * Asks the user to confirm a delete on the result screen, using the delete dialog's title, no and
 * yes strings. Both buttons start a task on the background dispatcher in the activity's scope. The
 * cancel callback calls save with no arguments, and the save callback passes bpInfoList to save.
 */
package com.lib.bloodpressure.feature.result

import app.heartrate.animation.ConfirmDialog
import app.util.AppUtils
import com.lib.bloodpressure.db.BloodPressureInfo
import coroutines.CoroutineDispatchers
import heartrate.heartratemonitor.bloodpressure.R
import tasks.launchTask

fun BPResultActivity.showConfirmDialog(bpInfoList: List<BloodPressureInfo>) {
    ConfirmDialog(
        this@showConfirmDialog,
        onCancelClick = {
            AppUtils.getScope(this@showConfirmDialog).launchTask(CoroutineDispatchers.background) {
                save()
            }
        },
        onSaveClick = {
            AppUtils.getScope(this@showConfirmDialog).launchTask(CoroutineDispatchers.background) {
                save(bpInfoList)
            }
        },
        titleRes = R.string.string_delete_dialog_content,
        closeContent = R.string.string_delete_dialog_button_no,
        saveContent = R.string.string_delete_dialog_button_yes
    ).show()
}
