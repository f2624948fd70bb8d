package event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** An event on the app-wide flow [GlobalEvent.events]. */
open class BaseEvent

/** A notification tap that reached a running main screen (BridgeActivity): its type, data and action. */
class ResultEvent(val type: Int, val status: String, val tag: String) : BaseEvent()

/** The app-wide event flow the main screen collects. */
object GlobalEvent {
    internal val flow = MutableSharedFlow<BaseEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<BaseEvent> = flow
}

/** Posts events to [GlobalEvent.events]. */
object EventHub {
    @JvmStatic
    fun post(event: BaseEvent) {
        GlobalEvent.flow.tryEmit(event)
    }
}
