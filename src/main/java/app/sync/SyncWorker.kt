package app.sync

/** A sync or delete outcome: code 1 success, 2 failure with [message]. */
class SyncResult(val code: Int, val message: String?)

/** Receives the steps of one sync. */
interface SyncCallback {
    fun onStarted()
    fun onSuccess()
    fun onError(e: Exception)
}

interface SyncWorker {
    suspend fun doWork(force: Boolean): SyncResult
}
