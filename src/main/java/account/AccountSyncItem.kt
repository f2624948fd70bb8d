package account

import androidx.core.lg.sync.SyncStatus
import heartrate.heartratemonitor.bloodpressure.R
import rows.RowStyle

/** The Me tab's account row: the signed-in name, the sync title and the sync state the row shows. */
class AccountSyncItem : RowStyle(R.id.setting_account) {
    var accountName: String = ""
    var syncTitle: String = ""
    var avatarUrl: String? = null
    var syncState: SyncStatus = SyncStatus()

    fun updateState(state: SyncStatus) {
        syncState = state.copy()
    }
}
