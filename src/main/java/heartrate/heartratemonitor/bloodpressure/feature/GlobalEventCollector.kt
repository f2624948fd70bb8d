/*
 * Collects GlobalEvent.events through an EventCollector, so only ResultEvent items reach the
 * handler, together with the caller's scope.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import event.GlobalEvent
import event.ResultEvent
import kotlinx.coroutines.CoroutineScope

internal class GlobalEventCollector(
    private val handler: suspend (CoroutineScope, ResultEvent) -> Unit,
) {

    /**
     * Suspends the caller until the collect call returns or the coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        GlobalEvent.events.collect(EventCollector(handler, scope))
    }
}
