/*
 * Starts a default user-data sync, but only while the fragment is added and still has a context.
 */
package app.settings

import account.SyncHelper
import kotlinx.coroutines.CoroutineScope

class StartSyncAction(private val fragment: TrendsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When the fragment is not added or has no context, the call returns without syncing.
        if (fragment.isAdded) {
            val ctx = fragment.context
            if (ctx != null) {
                SyncHelper.syncUserDataDefault(ctx)
            }
        }
    }
}
