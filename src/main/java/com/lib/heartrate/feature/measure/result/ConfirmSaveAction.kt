/*
 * Calls the activity's saveRecord with the given list on the IO dispatcher, inside the activity's
 * lifecycle scope, so the work is cancelled along with that scope.
 */
package com.lib.heartrate.feature.measure.result

import androidx.lifecycle.lifecycleScope

import com.lib.heartrate.db.HeartRateInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfirmSaveAction(private val activity: HRResultActivity, private val list: List<HeartRateInfo>) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.saveRecord(list)
        }
    }
}
