/*
 * Suspend block that closes the given activity by calling its finish method.
 */
package com.lib.heartrate.feature.measure.result

import kotlinx.coroutines.CoroutineScope

class SaveFinishCoroutine(private val activity: HRResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.finish()
    }

}
