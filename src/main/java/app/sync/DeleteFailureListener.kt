/*
 * Failure listener that resumes a waiting coroutine with a SyncResult, which is code 2 plus the
 * exception message except for one storage error code.
 */
package app.sync

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.storage.StorageException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DeleteFailureListener(private val continuation: Continuation<SyncResult>) : OnFailureListener {
    override fun onFailure(it: Exception) {
        // storage error -13010 is reported with the success code
        if (it is StorageException && it.errorCode == -13010) {
            continuation.resume(SyncResult(1, ""))
        } else {
            // The message may be null, and code 2 is what DeleteUserZipCoroutine maps to onError.
            continuation.resume(SyncResult(2, it.message))
        }
    }
}
