package main

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Publishes the tab the bottom bar switched to. */
class SelectTabTask(
    private val model: AiChatViewModel,
    private val tab: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.selectTab(tab)
    }
}
