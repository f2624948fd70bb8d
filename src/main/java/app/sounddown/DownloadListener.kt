package app.sounddown

import download.DownloadTask
import download.TaskListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes [SoundDownHelper.downloadSound] with whether the task ended without error. */
class DownloadListener(private val continuation: Continuation<Boolean>) : TaskListener {
    override fun taskEnd(task: DownloadTask, error: Exception?) {
        continuation.resume(error == null)
    }
}
