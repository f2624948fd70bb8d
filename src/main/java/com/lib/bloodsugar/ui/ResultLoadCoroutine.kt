/*
 * Runs the result activity's loadResult(false) inside whatever coroutine calls run.
 */
package com.lib.bloodsugar.ui

import kotlinx.coroutines.CoroutineScope

class ResultLoadCoroutine(private val activity: BSResultActivity) {
    suspend fun run(scope: CoroutineScope) {
        activity.loadResult(false)
    }
}
