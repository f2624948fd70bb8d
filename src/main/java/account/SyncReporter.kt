package account

import analytics.AnalyticsHub
import androidx.core.lg.sync.SyncStatus
import app.sync.SyncCallback
import login.SyncTracker

/** Reports one sync (started from [source]) to the account row, and has the record pages reload when it is done. */
class SyncReporter(private val source: String) : SyncCallback {
    override fun onStarted() {}

    override fun onSuccess() {
        SyncTracker.report(SyncStatus(2, System.currentTimeMillis()))
        AnalyticsHub.instance.post("sync_data_success_refresh_record")
    }

    override fun onError(e: Exception) {
        e.printStackTrace()
        SyncTracker.report(SyncStatus(3))
    }
}
