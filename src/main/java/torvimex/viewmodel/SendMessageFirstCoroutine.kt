/*
 * Sends the first free-text question. It raises and logs the send counter with source custom, then
 * creates, saves and shows the pair in mode 31 without requesting a reply.
 */
package torvimex.viewmodel

import android.content.Context

class SendMessageFirstCoroutine(
    private val context: Context,
    private val viewModel: AiChatViewModel,
    private val text: String
) {
    suspend fun execute() {
        val count = ++viewModel.sendCount
        AiChatViewModel.saveString(context, "chat_send", count.toString())
        AiChatViewModel.saveString(context, "chat_send_source", "custom")

        val pair = viewModel.createMessagePair(context, text, 31, "")
        viewModel.upsertPair(pair.first, pair.second)
    }
}
