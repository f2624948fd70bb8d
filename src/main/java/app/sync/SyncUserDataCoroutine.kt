/*
 * Runs one SyncWorker pass on the IO dispatcher and reports the result. On code 1 it logs a
 * success event tagged with the saved login platform and a description of the context, then calls
 * onSuccess. On code 2 it logs a failure event and calls onError, and other codes do nothing. The
 * companion's job is shared by all instances.
 */
package app.sync

import android.content.Context
import app.prefs.PreferenceStore
import app.support.LifecycleScopes
import app.bmi.util.ViewFinder
import app.prefs.EventLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import login.LoginPlatform

class SyncUserDataCoroutine(private val context: Context, private val callback: SyncCallback?, private val worker: SyncWorker, private val force: Boolean) {

    suspend fun syncUserData(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            SyncWorkCall(worker, force).invoke()
        }
        // Nothing is logged or reported once the scope is no longer active.
        if(scope.isActive) {
            when (result.code) {
                1 -> {
                    val sb = StringBuilder()
                    var platformType = LoginPlatform.GOOGLE
                    try {
                        val value = PreferenceStore.getPreferences().getString("login_platform_type", "GOOGLE")
                        // A missing or unknown saved name makes valueOf throw, and the catch then
                        // keeps GOOGLE as the fallback.
                        platformType = LoginPlatform.valueOf(value ?: "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    sb.append(platformType.name).append("->").append(
                        LifecycleScopes.describe(context))
                    EventLogger.logEvent(
                        ViewFinder.getAppContext(),
                        "account_sync_success",
                        sb.toString(), ""
                    )
                    callback?.onSuccess()
                }
                2 -> {
                    // String.valueOf turns a null message into the text null for the event.
                    EventLogger.logEvent(ViewFinder.getAppContext(), "account_sync_fail", java.lang.String.valueOf(result.message), "")
                    callback?.onError(SyncException(result.message) )
                }
                else -> {}
            }
        }
    }

    class SyncWorkCall(private val worker: SyncWorker, private val force: Boolean){

        suspend operator fun invoke(): SyncResult {
           // This runs on the IO dispatcher because syncUserData wraps it in withContext.
           return worker.doWork(force)
        }
    }

    companion object {
        /** The running sync, cancelled when a new one starts. */
        var job: Job? = null
    }
}
