/*
 * Builds and caches the row list for the AI chat screen: a FAQ title with five FAQ rows, followed
 * by a history title and one row per stored chat when any chats exist. buildItems builds only
 * while items is null and returns the cached list after that, so history loaded later needs
 * HistoryListRefresher. itemsChannel carries lists published by the loader and the refresher; with
 * replay 1, a new collector gets the latest list.
 */
package torvimex.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.aichat.AiChatRepository
import app.chat.model.ChatItem
import app.chat.model.ChatSourceType
import app.chat.model.FaqItem
import com.lib.aidoctor.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AiMainViewModel : ViewModel() {
    /**
     * Null until buildItems fills it; HistoryListRefresher replaces it after rebuilding.
     */
    var items: List<ChatItem>? = null

    // 用于对外发布结果的 SharedFlow
    val itemsChannel = MutableSharedFlow<List<ChatItem>>(replay = 1)
    val itemsFlow = itemsChannel.asSharedFlow()

    companion object {
        fun buildItems(viewModel: AiMainViewModel, context: Context): List<ChatItem> {
            if (viewModel.items == null) {
                val list = ArrayList<ChatItem>()
                // 常用问题（FAQ）部分
                val faqHeader = context.getString(R.string.setting_faq)
                list.add(ChatItem(ChatSourceType.TYPE_TITLE, faqHeader, null))
                val firstFaq = FaqItem.FAQ1
                firstFaq.getText(context)
                val faqList = ArrayList<FaqItem>()
                            faqList.add(FaqItem.FAQ1)
                            faqList.add(FaqItem.FAQ2)
                            faqList.add(FaqItem.FAQ3)
                            faqList.add(FaqItem.FAQ4)
                            faqList.add(FaqItem.FAQ5)
                for (faq in faqList) {
                    val faqText = faq.getText(context)
                    list.add(ChatItem(ChatSourceType.TYPE_FAQ, faqText, faq))
                }
                // 历史记录部分
                val historyChats = AiChatRepository.loadAllChats()
                // The history title is added only when there are chats, so an empty history leaves
                // no title row.
                if (historyChats.isNotEmpty()) {
                    val historyHeader = context.getString(R.string.history)
                    list.add(ChatItem(ChatSourceType.TYPE_TITLE, historyHeader, null))
                    for (chat in historyChats) {
                        // The row text is the chat's lastMessage, and the chat object is attached
                        // for later use.
                        list.add(ChatItem(ChatSourceType.TYPE_HISTORY, chat.lastMessage, chat))
                    }
                }
                viewModel.items = list
            }
            // Never null here, because the branch above assigns it whenever it was null.
            return viewModel.items!!
        }
    }
}
