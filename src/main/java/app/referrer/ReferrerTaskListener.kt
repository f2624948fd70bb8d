/*
 * Adapts a Play services Task to a callback, passing the result or "" on success and ignoring
 * failed tasks.
 */
package app.referrer

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReferrerTaskListener(private val callback: (String) -> Unit): OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            task.result.let {
                callback(it ?: "")
            }
        }
    }
}
