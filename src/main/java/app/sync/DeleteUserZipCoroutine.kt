package app.sync

import android.content.Context
import android.net.ConnectivityManager
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import com.google.android.gms.common.api.internal.r0_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.c_2
import com.google.firebase.storage.t_2
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

public class DeleteUserZipCoroutine(private val callback: ResultLoadCoroutine.Callback?,) {

    public suspend fun deleteUserZipData(scope: CoroutineScope) {
        // The delete runs on the IO dispatcher, and the callbacks run back on the caller's
        // context.
        val result = withContext(Dispatchers.IO) {
            NetworkDeleteCall().invoke()
        }
        // If the scope was cancelled while the delete ran, neither callback fires.
        if(scope.isActive) {
            // Codes other than 1 and 2 are silently ignored.
            when (result.code) {
                1 -> callback?.onSuccess()

                2 -> callback?.onError(ResultTimeChangeListener(result.message) )

                else -> {}
            }
        }

    }

    class NetworkDeleteCall(){

        suspend operator fun invoke(): ResultUnitChangeListener {
            return suspendCoroutine { continuation ->
                val context = ViewFinder.getAppContext()
                try {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)

                    // A missing service or no active network both count as offline.
                    val isOnline = (cm as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true

                    // When offline, this resumes at once with code 2 without touching storage.
                    if (!isOnline) {
                        continuation.resume(ResultUnitChangeListener(
                            2,
                            "no network"
                        ))
                    } else {
                        val mUserDataZipRef =
                            c_2.c()
                                .e().b(BmiUtils.getUserDataZipPath())
                        val source = TaskCompletionSource<Any>()
                        // the scheduled task completes source, whose listeners resume the continuation
                        t_2.a.execute(r0_2(mUserDataZipRef, source))
                        // Only one of these listeners runs for a completed task, because resuming
                        // a continuation twice throws.
                        source.getTask().addOnSuccessListener(BMIFilterAdapter(continuation)).addOnFailureListener(DeleteFailureListener(continuation))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Errors thrown while building the request resume with code 2 instead of
                    // propagating.
                    continuation.resume(ResultUnitChangeListener(2, e.message))
                }
            }
        }
    }
}
