/*
 * Resumes the waiting coroutine with a success result (code 1, empty message) when the task
 * succeeds.
 */
package app.sync

import com.google.android.gms.tasks.OnSuccessListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DeleteSuccessListener(private val continuation: Continuation<SyncResult>) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        continuation.resume(SyncResult(1, ""))
    }
}
