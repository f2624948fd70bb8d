package login

import analytics.AnalyticsHub
import androidx.core.lg.sync.SyncStatus
import com.google.gson.internal.e_2

/** The current sync state; each change is posted on the app's bus for the account row. */
object SyncTracker {
    @Volatile
    var status = SyncStatus()
        private set

    fun report(syncStatus: SyncStatus) {
        status = syncStatus
        AnalyticsHub.instance.post(e_2.l("", ""), syncStatus)
    }
}
