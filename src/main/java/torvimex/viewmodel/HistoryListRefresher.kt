/*
 * Rebuilds the cached chat list after the history changes: every non-history row is kept in order,
 * old history rows are dropped, and the current chats are loaded again. The history title is found
 * by type together with text equal to the localized history string, then removed when there are no
 * chats or added when it is missing. Without a cache it falls back to buildItems. The result is
 * stored in items and emitted on itemsChannel.
 */
package torvimex.viewmodel

import android.content.Context
import app.aichat.AiChatRepository
import app.chat.model.ChatItem
import app.chat.model.ChatSourceType
import com.lib.aidoctor.R

class HistoryListRefresher(private val viewModel: AiMainViewModel, private val context: Context) {
    suspend fun refresh() {
        val current = viewModel.items
        val newList = if (current != null) {
            val list = ArrayList<ChatItem>()
            // 复用原缓存中的非历史记录项
            list.addAll(current.filter { it.type != ChatSourceType.TYPE_HISTORY })
            // 获取历史记录标题资源
            val historyTitle = context.getString(R.string.history)
            // 读取最新历史记录
            val histories = AiChatRepository.loadAllChats()
            if (histories.isEmpty()) {
                // 移除历史标题项（若存在）
                val titleItem = current.firstOrNull { it.type == ChatSourceType.TYPE_TITLE && it.text == historyTitle }
                if (titleItem != null) {
                    list.remove(titleItem)
                }
            } else {
                // 若缓存中没有历史标题，则添加标题
                val hasTitle = current.firstOrNull { it.type == ChatSourceType.TYPE_TITLE && it.text == historyTitle }
                // An existing title keeps its place; fresh history rows are always appended after
                // all kept rows.
                if (hasTitle == null) {
                    list.add(ChatItem(ChatSourceType.TYPE_TITLE, context.getString(R.string.history), null))
                }
                // 添加新的历史记录项
                for (chat in histories) {
                    list.add(ChatItem(ChatSourceType.TYPE_HISTORY, chat.lastMessage, chat))
                }
            }
            list
        } else {
            // 若无缓存，直接构建初始列表（包含所有固定与历史项）
            AiMainViewModel.run { buildItems(viewModel, context) }
        }
        // 保存并通过 SharedFlow 发布新列表
        viewModel.items = newList
        viewModel.itemsChannel.emit(newList)
    }
}
