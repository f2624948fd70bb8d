package torvimex.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.aichat.AiChatRepository
import language.AiChatStrings
import analytics.AnalyticsHub
import faq.AssetJsonLoader
import app.chat.api.AiChatApi
import app.chat.api.AiChatConfig
import app.chat.api.MessageSender
import app.chat.model.AIChatSendMessage
import app.chat.model.AiChatItem
import app.chat.model.AiReplyMessage
import app.chat.model.ChatHeaderItem
import app.chat.model.FaqItem
import app.filter.AppSettings
import app.prefs.EventLogger
import app.ui.LocaleUtils
import com.google.gson.internal.e_2
import com.lib.aidoctor.api.base.AIMessageReq
import com.lib.aidoctor.data.AIChat
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray

internal class AiChatViewModel2 : BaseViewModel() {
    override lateinit var activity: Activity
    private var chat: AIChat? = null
    private var pendingRequests: Int = 0
    private var sendCount: Int = 0
    private var replyPending: Boolean = false
    private var currentReply: AiReplyMessage? = null
    private val pendingItems = mutableListOf<AiChatItem>()
    private val apiClient by lazy {
        MessageSender(AiChatApi(apiService))
    }
    private var chatId = 0L
    private val messageList = mutableListOf<AiChatItem>()
    private val maxHistorySize = 20

    private val errorEvents = MutableSharedFlow<Int>(1)
    val errorFlow = errorEvents.asSharedFlow()

    private val messagesEvents = MutableSharedFlow<List<AiChatItem>>(1)
    val messagesFlow = messagesEvents.asSharedFlow()

    fun getChatIdString(): String = chat?.id?.toString().orEmpty()

    suspend fun updateChatMessages(
        sendItem: AiChatItem,
        replyItem: AiReplyMessage,
        lastMessage: String,
        lastTimeMs: Long
    ) {
        chat?.let { aiChat ->
            if (sendItem is AIChatSendMessage) {
                val updatedSend = aiChat.sendMessages.map {
                    if (it.messageId == sendItem.messageId) sendItem else it
                }.toMutableList()
                aiChat.sendMessages = updatedSend
            }
            val updatedReply = aiChat.replyMessages.map {
                if (it.questionId == replyItem.questionId) replyItem else it
            }.toMutableList()
            aiChat.replyMessages = updatedReply

            aiChat.lastMessage = lastMessage
            aiChat.lastMessageTime = lastTimeMs
            aiChat.lastMessageState = replyItem.state
            aiChat.lastMessageType = 3
            insertRecord(aiChat)
        }
    }
    private fun upsertPair(sendMsg: AIChatSendMessage, replyMsg: AiReplyMessage) {
        val hasSeparator = messageList.firstNotNullOfOrNull { it as? ChatHeaderItem } != null
        if (hasSeparator) messageList.clear()
        val sendIndex = messageList.indexOfFirst { item ->
            item is AIChatSendMessage && item.itemId == sendMsg.itemId
        }
        if (sendIndex >= 0) {
            messageList.removeAt(sendIndex)
            messageList.add(sendIndex, sendMsg)
            val replyIndex = messageList.indexOfFirst { item ->
                item is AiReplyMessage && item.itemId == sendMsg.itemId
            }
            if (replyIndex >= 0) {
                messageList.removeAt(replyIndex)
                messageList.add(replyIndex, replyMsg)
            } else {
                messageList.add(replyMsg)
            }
        } else {
            messageList.add(sendMsg)
            messageList.add(replyMsg)
        }

        viewModelScope.launch { messagesEvents.emit(messageList) }
    }
    suspend fun insertRecord(aiChat: AIChat) {
        AiChatRepository.insertChat(aiChat)
        AnalyticsHub.instance.logEvent("ai_chat_send_message")
    }

    fun sendRequest(
        context: Context,
        replyItem: AiReplyMessage,
        messages: List<AIMessageReq>,
        isRetry: Int,
    ) {
        pendingRequests--
        viewModelScope.launch {
            apiClient.sendMessage(messages) { resultResponse, error ->
                // a failed first attempt is sent once more
                if (error != null && resultResponse == null && isRetry == 0) {
                    updateMessageState(1, replyItem)
                    currentReply = replyItem
                    replyPending = true
                    sendRequest(context, replyItem, messages, isRetry + 1)
                } else {
                    replyPending = false
                    updateMessageState(if (resultResponse == null) 13 else 11, replyItem)
                }
            }
        }
    }


    suspend fun createMessagePair(
        context: Context,
        userInput: String,
        mode: Int,
        sourceCode: String,
    ): Pair<AIChatSendMessage, AiReplyMessage> {

        val questionTime = System.currentTimeMillis()
        val replyTime = System.currentTimeMillis()
        val isFaqSend = mode == 21
        val questionLang = if (isFaqSend) LocaleUtils.resolveLocaleTag(AiChatStrings.locale) else ""

        val sendMessage = AIChatSendMessage(
            userInput,
            replyTime,
            0L,
            questionTime,
            questionLang,
            if (isFaqSend) 2 else 4,
            mode,
            sourceCode
        )

        val replyLang = if (isFaqSend) {
            val faq = FaqItem.fromKey(sourceCode)
            val targetLocale = LocaleUtils.resolveLocaleTag(AiChatStrings.locale)
            val key = faq.key
            val faqJson = AssetJsonLoader.loadFaqJson(context, targetLocale)
            val array = JSONArray(faqJson)
            val answers = ArrayList<String>()
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                if (obj.optString("") == key) {
                    val arr = obj.getJSONArray("answer")
                    for (j in 0 until arr.length()) {
                        val answer = arr.getString(j)
                        e_2.l("", "")
                        answers.add(
                            answer
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), " ")
                                .replace(e_2.l("", ""), e_2.l("", ""))
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), e_2.l("", ""))
                                .replace(e_2.l("", ""), e_2.l("", ""))
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), "")
                                .replace(e_2.l("", ""), e_2.l("", ""))
                                .replace(e_2.l("", ""), e_2.l("", ""))
                                .replace(e_2.l("", ""), "\n")
                                .replace(e_2.l("", ""), e_2.l("", ""))
                                .replace(e_2.l("", ""), e_2.l("", ""))
                        )
                    }
                }
            }
            answers.random()
        } else {
            ""
        }

        val replyMessage = AiReplyMessage(
            0,
            replyLang,
            replyTime,
            false,
            questionTime,
            questionLang,
            "",
            false
        )

        sendMessage.state = 0

        if (chat == null) {
            chat = AIChat().apply {
                id = chatId
                sendMessages = ArrayList()
                replyMessages = ArrayList()
                age = AppSettings.age
                gender = AppSettings.gender
            }
        }
        chat?.let { aiChat ->
            aiChat.sendMessages.add(sendMessage)
            aiChat.replyMessages.add(replyMessage)
            aiChat.lastMessage = userInput
            aiChat.lastMessageTime = questionTime
            aiChat.lastMessageState = replyMessage.state
            aiChat.lastMessageType = 2
            insertRecord(aiChat)
        }

        return Pair(sendMessage, replyMessage)
    }

    private fun applyMessageState(
        reply: AiReplyMessage,
        send: AiChatItem,
        state: Int,
    ) {
        reply.state = state
        if (send is AIChatSendMessage) {
            send.state = state
        }
    }

    fun updateMessageState(
        state: Int,
        reply: AiReplyMessage,
    ) {
        reply.state = state
        (messageList.firstOrNull {
            it is AIChatSendMessage && it.messageId == reply.questionId
        } as? AIChatSendMessage)?.let {
            it.state = state
        }
    }

    suspend fun loadHistory(
        chat: AIChat,
    ) {
        this.chat = chat
        this.chatId = chat.id

        val targetList = messageList
        targetList.clear()
        val outgoing = chat.sendMessages.sortedBy { it.messageId }

        outgoing.forEach { userMsg ->
            val incoming = chat.replyMessages.first { it.questionId == userMsg.messageId }
            val replyState = when (incoming.state) {
                11 -> 11
                12 -> 12
                else -> 0
            }
            applyMessageState(incoming, userMsg, replyState)

            targetList += userMsg
            targetList += incoming
        }

        messagesEvents.emit(targetList)
    }

    fun sendQuestion(context: Context, item: FaqItem) {
        sendCount++
        saveString(context,"chat_send",sendCount.toString())
        saveString(context,"chat_send_source","")

        viewModelScope.launch {
            val pair =
                createMessagePair(
                    context,
                    item.question,
                    21,
                    item.key,
                )
            val (sendItem, replyItem) = pair
            upsertPair(sendItem, replyItem)
            updateMessageState(10, replyItem)
            updateMessageState(1, replyItem)
            pendingItems.add(sendItem)
            currentReply = replyItem
            replyPending = true
            requestReply(context, replyItem, mutableListOf(), item.key)
        }
    }

    fun resendMessage(context: Context, reply: AiReplyMessage) {
        viewModelScope.launch {
            val replyItem = reply

            val sendItem =
                messageList
                    .firstOrNull {
                        it is AIChatSendMessage &&
                                it.messageId == replyItem.questionId
                    } as? AIChatSendMessage ?: return@launch
            updateMessageState(1, replyItem)
            currentReply = replyItem
            replyPending = true
            requestReply(context, replyItem, mutableListOf(AIMessageReq(3, sendItem.text)), "")
        }
    }
    private suspend fun requestReply(context: Context, reply: AiReplyMessage, messages: List<AIMessageReq>, faqKey: String) {
        if (faqKey.isEmpty()) {
            if (AiChatConfig.isReady(context)) {
                apiClient.sendMessage(messages) { resultResponse, _ ->
                    replyPending = false
                    updateMessageState(if (resultResponse == null) 13 else 11, reply)
                }
            } else {
                currentReply = null
                errorEvents.emit(2005)
            }
        } else {
            val advice = if (reply.content.isNullOrEmpty()) {
                if (reply.language.isEmpty()) {
                    val faq = FaqItem.fromKey(faqKey)
                    val targetLocale = LocaleUtils.resolveLocaleTag(AiChatStrings.locale)
                    val key = faq.key
                    val faqJson = AssetJsonLoader.loadFaqJson(context, targetLocale)
                    val array = JSONArray(faqJson)
                    val answers = ArrayList<String>()
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        if (obj.optString("") == key) {
                            val arr = obj.getJSONArray("answer")
                            for (j in 0 until arr.length()) {
                                val answer = arr.getString(j)
                                e_2.l("", "")
                                answers.add(
                                    answer
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), " ")
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), "\n")
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                )
                            }
                        }
                    }
                    answers.random()
                } else {
                    val faq = FaqItem.fromKey(faqKey)
                    val sourceCode = reply.language
                    val key = faq.key
                    val faqJson = AssetJsonLoader.loadFaqJson(context, sourceCode)
                    val array = JSONArray(faqJson)
                    val answers = ArrayList<String>()
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        if (obj.optString("") == key) {
                            val arr = obj.getJSONArray("answer")
                            for (j in 0 until arr.length()) {
                                val answer = arr.getString(j)
                                e_2.l("", "")
                                answers.add(
                                    answer
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), " ")
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), "")
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), "\n")
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                        .replace(e_2.l("", ""), e_2.l("", ""))
                                )
                            }
                        }
                    }
                    answers.random()
                }
            } else {
                reply.content
            }

            delay(1000)
            currentReply = null
            sendRequest(
                context, reply,
                mutableListOf(AIMessageReq(3, advice)),
                0
            )
        }
    }

    companion object {
        fun saveString(context: Context, key: String, value: String) {
            val applicationContext = context.applicationContext
            EventLogger.logFlagged(applicationContext,key,true,value)
        }
        fun saveBoolean(context: Context, key: String, value: Boolean) {
            EventLogger.logFlagged(context,key,value)
        }
    }

}
