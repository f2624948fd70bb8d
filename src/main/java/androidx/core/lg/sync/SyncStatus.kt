package androidx.core.lg.sync

/** The account sync state: 0 idle, 1 syncing, 2 synced at [time], 3 problem. */
data class SyncStatus(var status: Int = 0, var time: Long = 0L)
