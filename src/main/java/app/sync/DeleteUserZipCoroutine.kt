/*
 * Deletes the user data zip from Firebase Storage and reports the outcome to an optional callback.
 * NetworkDeleteCall turns the listener-based delete into a suspending call that yields a
 * SyncResult, where code 1 means success and 2 means error. deleteUserZipData runs that call on
 * the IO dispatcher and maps the code to onSuccess or onError.
 */
package app.sync

import android.content.Context
import android.net.ConnectivityManager
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import com.google.firebase.storage.FirebaseStorage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

public class DeleteUserZipCoroutine(private val callback: SyncCallback?,) {

    public suspend fun deleteUserZipData(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            NetworkDeleteCall().invoke()
        }
        // Once the caller's scope is cancelled the callback is skipped, so a result that arrives
        // after cancellation is dropped.
        if(scope.isActive) {
            when (result.code) {
                1 -> callback?.onSuccess()

                2 -> callback?.onError(SyncException(result.message) )

                else -> {}
            }
        }

    }

    class NetworkDeleteCall(){

        suspend operator fun invoke(): SyncResult {
            return suspendCoroutine { continuation ->
                val context = ViewFinder.getAppContext()
                try {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)

                    // The device counts as offline when the service is missing, there is no active
                    // network, or that network is not connected.
                    val isOnline = (cm as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true

                    if (!isOnline) {
                        continuation.resume(SyncResult(
                            2,
                            "no network"
                        ))
                    } else {
                        val mUserDataZipRef =
                            FirebaseStorage.getInstance()
                                .reference.child(BmiUtils.getUserDataZipPath())
                        // the delete task's listeners resume the continuation
                        val task = mUserDataZipRef.delete()
                        task.addOnSuccessListener(DeleteSuccessListener(continuation)).addOnFailureListener(DeleteFailureListener(continuation))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception thrown while setting up the delete resumes with code 2, so the
                    // suspended call still completes.
                    continuation.resume(SyncResult(2, e.message))
                }
            }
        }
    }
}
