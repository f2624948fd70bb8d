/*
 * Starts a one-off sync of the user's data; it must be called on the main thread. If the user is
 * offline or not logged in, it reports status 3 to SyncTracker and passes an error to the
 * SyncReporter. Otherwise it cancels the previous sync job and any remote_backup.json transfers,
 * then reports status 1. Next it builds MySyncWorker by reflection and launches
 * SyncUserDataCoroutine on the main dispatcher, storing the job so that the next call can cancel
 * it.
 */
package account

import android.content.Context
import android.os.Looper
import androidx.core.lg.sync.SyncStatus
import app.sync.BaseSyncUserDataWorker
import app.sync.SyncException
import app.sync.SyncUserDataCoroutine
import auth.LoginException
import com.google.firebase.storage.FirebaseStorage
import app.prefs.EventLogger
import common.AccountUtils
import app.util.AppUtils
import heartrate.heartratemonitor.bloodpressure.feature.setting.sync.MySyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import login.SyncTracker
import net.NetworkUtils

object SyncHelper {
    fun syncUserData(
        context: Context,
        source: String
    ) {
        // When nobody is logged in, it returns silently without reporting any status or calling
        // the reporter.
        if (!AccountUtils.isLoggedIn()) return
        val appContext = context.applicationContext
        val callback = SyncReporter(source)
        // This check throws SyncException for off-main-thread callers, but only after the login
        // check above has passed.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw SyncException("please call syncUserData in main thread!!")
        }
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            SyncTracker.report(SyncStatus(3))
            callback.onError(LoginException())
            return
        }
        if (!AccountUtils.isLoggedIn()) {
            SyncTracker.report(SyncStatus(3))
            callback.onError(SyncException("can't sync without a login user"))
            return
        }
        EventLogger.logEvent(AppUtils.appContext(), "account_sync_start", "", "")
        // Cancels the previous job so only one sync coroutine runs at a time.
        SyncUserDataCoroutine.job?.cancel(null)

        // Stop any backup transfer still running before a new sync starts
        FirebaseStorage.getInstance().reference.activeDownloadTasks.forEach {
            val name = it.snapshot.storage.name
            // Only tasks whose storage name is exactly remote_backup.json are cancelled.
            if (name.isNotEmpty() && name == "remote_backup.json") {
                it.cancel()
            }
        }
        FirebaseStorage.getInstance().reference.activeUploadTasks.forEach {
            val name = it.snapshot.storage.name
            if (name.isNotEmpty() && name == "remote_backup.json") {
                it.cancel()
            }
        }

        SyncTracker.report(SyncStatus(1))
        callback.onStarted()
        val name = MySyncWorker::class.java.name
        // Needs a public no-argument constructor; any failure is printed and turns into the
        // onError below.
        val worker: BaseSyncUserDataWorker? = try {
            Class.forName(name)
                .asSubclass(BaseSyncUserDataWorker::class.java)
                .getDeclaredConstructor()
                .newInstance() as BaseSyncUserDataWorker
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (worker != null) {
            // The job is stored in SyncUserDataCoroutine.job so that the next syncUserData call
            // can cancel it.
            SyncUserDataCoroutine.job = GlobalScope.launch(Dispatchers.Main) {
                SyncUserDataCoroutine(appContext, callback, worker, true).syncUserData(this)
            }
        } else {
            callback.onError(SyncException("can't get worker instance"))
        }
    }

    fun syncUserDataDefault(context: Context) {
        // Passes an empty source to the SyncReporter.
        syncUserData(context, "")
    }
}
