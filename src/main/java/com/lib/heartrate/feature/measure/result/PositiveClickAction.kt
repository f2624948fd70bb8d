/*
 * Runs the activity's saveRecord with no arguments on the IO dispatcher, inside the activity's
 * lifecycle scope.
 */
package com.lib.heartrate.feature.measure.result

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PositiveClickAction(private val activity: HRResultActivity) :
    () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.saveRecord()
        }
    }
}
