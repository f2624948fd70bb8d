package app.sync

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.storage.h_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DeleteFailureListener(private val continuation: Continuation<ResultUnitChangeListener>) : OnFailureListener {
    override fun onFailure(it: Exception) {
        // storage error -13010 is reported with the success code
        if (it is h_2 && it.a == -13010) {
            continuation.resume(ResultUnitChangeListener(1, ""))
        } else {
            // Any other failure resumes with code 2 and the exception message, which may be null.
            continuation.resume(ResultUnitChangeListener(2, it.message))
        }
    }
}
