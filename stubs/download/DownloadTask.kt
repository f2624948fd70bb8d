// Stands in for the download library (OkDownload-style DownloadTask/TaskQueue/listener, not served): one HTTP GET into dir/name on a worker thread.
package download

import android.net.Uri
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

interface TaskListener {
    fun taskEnd(task: DownloadTask, error: Exception?)
}

class DownloadTask(val url: String, val dir: Uri, val timeoutSec: Int, val name: String, val passIfCompleted: Boolean) {
    @Volatile
    private var canceled = false

    fun cancel() {
        canceled = true
    }

    fun enqueue(listener: TaskListener) {
        TaskQueue.running.add(this)
        Thread {
            var error: Exception? = null
            try {
                val file = File(File(dir.path!!), name)
                if (!(passIfCompleted && file.exists())) {
                    file.parentFile?.mkdirs()
                    val conn = URL(url).openConnection() as HttpURLConnection
                    conn.connectTimeout = timeoutSec * 1000
                    conn.readTimeout = timeoutSec * 1000
                    try {
                        if (conn.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP ${conn.responseCode}")
                        conn.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                    } finally {
                        conn.disconnect()
                    }
                    // Cancelling is checked only here, after the whole body is written, so a
                    // cancelled task still downloads the file and then ends with an error;
                    // OkDownload's cancel stops the transfer itself.
                    if (canceled) throw java.io.IOException("canceled")
                }
            } catch (e: Exception) {
                error = e
            }
            TaskQueue.running.remove(this)
            // The listener runs on this worker thread, whereas OkDownload by default posts its
            // callbacks to the main thread.
            listener.taskEnd(this, error)
        }.start()
    }
}

class TaskQueue {
    private val listeners = ConcurrentHashMap<DownloadTask, TaskListener>()

    fun attach(task: DownloadTask, listener: TaskListener) {
        listeners[task] = listener
    }

    /** Hands each task's end to the listener attached to it. */
    val hostListener = object : TaskListener {
        override fun taskEnd(task: DownloadTask, error: Exception?) {
            listeners.remove(task)?.taskEnd(task, error)
        }
    }

    companion object {
        internal val running: MutableSet<DownloadTask> = Collections.newSetFromMap(ConcurrentHashMap())

        fun isPendingOrRunning(task: DownloadTask): Boolean = running.contains(task)
    }
}
