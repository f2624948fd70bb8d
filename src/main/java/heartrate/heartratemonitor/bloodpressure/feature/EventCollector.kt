/*
 * Narrows a BaseEvent flow to ResultEvent instances and passes each one to the handler along with
 * the scope captured at construction.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import event.BaseEvent
import event.ResultEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
    private val handler: suspend (CoroutineScope, ResultEvent) -> Unit,
    private val scope: CoroutineScope,
) : FlowCollector<BaseEvent> {

    /**
     * Other event types are dropped silently, and collection does not move on to the next event
     * until the handler returns.
     */
    override suspend fun emit(value: BaseEvent) {
        // শুধু ResultEvent ইভেন্ট হ্যান্ডেল করবে
        if (value is ResultEvent) {
            handler(scope, value)
        }
    }
}
