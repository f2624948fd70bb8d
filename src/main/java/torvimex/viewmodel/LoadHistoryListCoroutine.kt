/*
 * Opens a chat from the history list, loading the stored chat with chatId into the view model when
 * it exists. Otherwise it builds the new-chat intro by launching LoadBaseListCoroutine in
 * viewModelScope through AppUtils.
 */
package torvimex.viewmodel

import android.content.Context
import app.aichat.AiChatRepository
import app.util.AppUtils
import kotlin.coroutines.CoroutineContext
import androidx.lifecycle.viewModelScope

class LoadHistoryListCoroutine(
    private val chatId: Long,
    private val viewModel: AiChatViewModel,
    private val context: Context
) {
    suspend fun execute() {
        val repository = AiChatRepository.daoSession
        val existingChat = AiChatRepository.findChatById(chatId)

        if (existingChat != null) {
            viewModel.loadHistory(existingChat)
        } else {
            val chatIdStr = chatId.toString()
            // The intro load runs as its own coroutine, so execute returns before that list is
            // emitted.
            AppUtils.startCoroutineWithOptions(
                viewModel.viewModelScope,
                null as CoroutineContext?,
                0,
                { LoadBaseListCoroutine(context, viewModel, chatIdStr).execute() },
                3
            )
        }
    }
}
