/*
 * Shows a confirmation dialog built from three resource ids. Its positive action calls saveRecord
 * with no arguments, and its negative action saves the given list. Both saves run on the IO
 * dispatcher.
 */
package com.lib.heartrate.feature.measure.result

import com.lib.heartrate.db.HeartRateInfo

import app.heartrate.animation.ConfirmDialog

import kotlinx.coroutines.CoroutineScope

class PreSaveCoroutine(private val activity: HRResultActivity,private val list: List<HeartRateInfo>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ConfirmDialog(activity, null,
            2131952215,
            2131951652,
            2131952427,
            onPositiveClick = PositiveClickAction(activity),
            onNegativeClick = ConfirmSaveAction(activity, list)).show()
    }
}
