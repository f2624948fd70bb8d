/*
 * Keeps the state of one AI chat screen: an in-memory list of display items, the stored AIChat
 * record, and two replaying shared flows that push item lists and numeric status codes to
 * observers. A question starts in createMessagePair, which builds a send/reply pair, appends it to
 * the chat and saves it; upsertPair then puts the pair into messageList and emits it. requestReply
 * either sends the messages through sendRequest, or for FAQ questions picks a canned answer from
 * asset JSON and sends that after a one-second pause. OnSuccessMessageCoroutine applies each
 * outcome to the reply, and loadHistory rebuilds the list from a stored chat.
 */
package torvimex.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.aichat.AiChatRepository
import language.AiChatStrings
import a1.NetworkUtils
import aichat.AiChatApi
import aichat.AiChatService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.model.AIChatMessage
import app.chat.model.ChatMessageItem
import app.core.AppContextHolder
import heartrate.heartratemonitor.bloodpressure.R
import analytics.AnalyticsHub
import faq.AssetJsonLoader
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
import com.lib.torvimex.api.base.AIMessageReq
import com.lib.aidoctor.data.AIChat
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray

class AiChatViewModel : ViewModel() {
    lateinit var activity: Activity
    /**
     * The stored record for the current conversation. It is null until createMessagePair creates
     * it or loadHistory sets it. Every new pair is appended here and saved through insertRecord.
     */
    var chat: AIChat? = null
    /**
     * Lowered by one on each sendRequest call, retries included, and reset to zero by
     * LoadBaseListCoroutine.
     */
    var pendingRequests: Int = 0
    /**
     * Questions sent through this view model. sendQuestion and SendMessageFirstCoroutine raise it
     * and log the new value under the key chat_send.
     */
    var sendCount: Int = 0
    /**
     * Set when a reply request starts or is retried. Cleared once sendRequest hands the result on
     * to OnSuccessMessageCoroutine.
     */
    private var replyPending: Boolean = false
    /**
     * The reply being requested. SendMessageCoroutine returns early when a reply with the same id
     * is already here. Its early-failure paths and the FAQ path of requestReply set it back to
     * null.
     */
    var currentReply: AiReplyMessage? = null
    /**
     * sendQuestion appends each FAQ send item here.
     */
    private val pendingItems = mutableListOf<AiChatItem>()
    /**
     * This is a getter, not a stored value, so each read builds a new AiChatService from the
     * current base URL. apiClient reads it only once, in its lazy initializer.
     */
    private val apiService get() = AiChatService(AiChatConfig.getBaseUrl(AppContextHolder.get()))
    private val apiClient by lazy {
        MessageSender(AiChatApi(apiService))
    }
    /**
     * The id given to a newly created AIChat. The load coroutines set it from the screen's chat id
     * text, and loadHistory sets it from a stored chat.
     */
    var chatId = 0L
    /**
     * The items the screen shows, in order. It holds either the intro header and FAQ block for a
     * new chat, or send and reply items in alternation. This same mutable object is what gets
     * emitted, so observers hold the live list, not a snapshot.
     */
    val messageList = mutableListOf<AiChatItem>()
    /**
     * The number of earlier messages SendMessageCoroutine may send as context along with the
     * message it asks about.
     */
    val maxHistorySize = 20

    /**
     * A replay of one means a collector that subscribes late still receives the last code. Codes
     * mark progress as well as failures, for example 2001 when a request starts and 2002 after a
     * reply's content is filled.
     */
    val errorEvents = MutableSharedFlow<Int>(1)
    val errorFlow = errorEvents.asSharedFlow()

    /**
     * Also replays the last emitted list to a new collector.
     */
    val messagesEvents = MutableSharedFlow<List<AiChatItem>>(1)
    val messagesFlow = messagesEvents.asSharedFlow()

    /**
     * Gives an empty string while no chat exists.
     */
    fun getChatIdString(): String = chat?.id?.toString().orEmpty()

    /**
     * Replaces the stored send and reply entries that match by messageId and questionId with the
     * given objects, then updates the chat's summary fields and saves it. Entries with no match
     * are left alone, and nothing is appended. Does nothing while chat is null.
     */
    suspend fun updateChatMessages(
        sendItem: AiChatItem?,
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
            // After a reply this is 3, while createMessagePair sets 2 for a new question.
            aiChat.lastMessageType = 3
            insertRecord(aiChat)
        }
    }
    /**
     * Puts a send/reply pair into messageList and emits the list. Items with a matching itemId are
     * replaced in place; otherwise both are appended at the end. If a ChatHeaderItem is present
     * (the intro built by LoadBaseListCoroutine), the whole list is cleared first. For example,
     * [header, faq] becomes [send, reply].
     */
    fun upsertPair(sendMsg: AIChatSendMessage, replyMsg: AiReplyMessage) {
        val hasSeparator = messageList.firstNotNullOfOrNull { it as? ChatHeaderItem } != null
        if (hasSeparator) messageList.clear()
        val sendIndex = messageList.indexOfFirst { item ->
            item is AIChatSendMessage && item.itemId == sendMsg.itemId
        }
        if (sendIndex >= 0) {
            messageList.removeAt(sendIndex)
            messageList.add(sendIndex, sendMsg)
            // The reply is found by the send message's itemId. If no reply matches, the new reply
            // goes to the end of the list rather than next to its send item.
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
    /**
     * Saves the whole chat each time and logs one analytics event per save. A question and each
     * later reply update therefore count separately.
     */
    suspend fun insertRecord(aiChat: AIChat) {
        AiChatRepository.insertChat(aiChat)
        AnalyticsHub.instance.logEvent("ai_chat_send_message")
    }

    /**
     * Sends messages through apiClient, whose callback receives the response list and an error
     * code. A first attempt (isRetry 0) that fails with a nonzero code and an empty response is
     * sent once more with isRetry 1. Every other outcome, including a failed retry, goes to
     * OnSuccessMessageCoroutine, which handles both content and failure.
     */
    fun sendRequest(
        context: Context,
        replyItem: AiReplyMessage,
        messages: List<ChatMessageItem>,
        isRetry: Int,
    ) {
        pendingRequests--
        viewModelScope.launch {
            apiClient.sendMessage(messages.toMutableList()) { resultResponse, error ->
                // a failed first attempt is sent once more
                if (error != 0 && resultResponse.isEmpty() && isRetry == 0) {
                    // Before the retry, the reply and its send message are marked with state 1,
                    // the same state resendMessage sets.
                    updateMessageState(1, replyItem)
                    currentReply = replyItem
                    replyPending = true
                    sendRequest(context, replyItem, messages, isRetry + 1)
                } else {
                    replyPending = false
                    viewModelScope.launch {
                        // execute is a suspend function, so it runs in its own launch in
                        // viewModelScope.
                        OnSuccessMessageCoroutine(resultResponse, replyItem, this@AiChatViewModel, error, context).execute()
                    }
                }
            }
        }
    }


    /**
     * Builds a user message and its reply, appends both to the chat and saves it. On first use the
     * chat is created with chatId and the age and gender from AppSettings. Mode 21 marks an FAQ
     * question: the question then carries a resolved locale tag and 2 instead of 4 in its
     * constructor. Its reply is also built with an answer picked at random from the FAQ asset for
     * sourceCode; in every other mode that argument is empty.
     */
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
            // sourceCode is the FAQ key here. The asset file is chosen by the current locale tag.
            val faq = FaqItem.fromKey(sourceCode)
            val targetLocale = LocaleUtils.resolveLocaleTag(AiChatStrings.locale)
            val key = faq.key
            val faqJson = AssetJsonLoader.loadAssetJson(context, targetLocale)
            val array = JSONArray(faqJson)
            val answers = ArrayList<String>()
            // Every answer of every matching entry is passed through the chain of replacements
            // below and collected, and one of them is picked at random afterwards.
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
            // random() throws NoSuchElementException when no entry matched the key or the matching
            // answer arrays were empty.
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

        // The send message starts at state 0, and callers move it on with updateMessageState.
        sendMessage.state = 0

        // The chat is created only when the first message is built, so a new conversation is
        // stored only once a question is sent.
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
            // Saving happens before the caller runs upsertPair, so the stored chat already holds
            // the question when the list is emitted.
            insertRecord(aiChat)
        }

        return Pair(sendMessage, replyMessage)
    }

    /**
     * Sets the same state on the reply and, if send is a send message, on that too. A null or
     * other item leaves only the reply changed.
     */
    fun applyMessageState(
        reply: AiReplyMessage,
        send: AiChatItem?,
        state: Int,
    ) {
        reply.state = state
        if (send is AIChatSendMessage) {
            send.state = state
        }
    }

    /**
     * Works like applyMessageState but finds the send message itself in messageList through the
     * reply's questionId. If it is absent, only the reply changes.
     */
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

    /**
     * Rebuilds messageList from a stored chat: send messages in messageId order, each followed by
     * the reply whose questionId matches, and then emits the list. States 11 and 12 are kept; any
     * other stored state becomes 0 on both items. For example, reply states [12, 1] load as [12,
     * 0].
     */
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

    /**
     * Sends an FAQ question. It raises and logs the counters, creates and shows the pair, and
     * leaves both items at state 1. It then asks for the reply with the FAQ key, which sends
     * requestReply down its canned-answer branch.
     */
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
            // An empty message list is passed because, for a non-empty key, requestReply builds
            // the message itself.
            requestReply(context, replyItem, mutableListOf(), item.key)
        }
    }

    /**
     * Asks again for a reply. It finds the send message in messageList by questionId, returning
     * quietly if it is absent, and marks state 1. It then requests with only that message's text,
     * wrapped as one type-3 AIMessageReq. The FAQ key is empty, so this goes through the
     * AiChatConfig.isReady check even for FAQ questions.
     */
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
    /**
     * Without an FAQ key, the messages are sent if AiChatConfig.isReady holds; otherwise
     * currentReply is cleared and 2005 is emitted. With a key, the given messages are ignored. The
     * advice text is the reply's content if set; otherwise it is a random FAQ answer, loaded with
     * the current locale tag when reply.language is empty or with reply.language in its place. The
     * advice is sent as one type-3 message.
     */
    suspend fun requestReply(context: Context, reply: AiReplyMessage, messages: List<ChatMessageItem>, faqKey: String) {
        if (faqKey.isEmpty()) {
            if (AiChatConfig.isReady(context)) {
                sendRequest(context, reply, messages, 0)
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
                    val faqJson = AssetJsonLoader.loadAssetJson(context, targetLocale)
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
                    val faqJson = AssetJsonLoader.loadAssetJson(context, sourceCode)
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

            // Waits one second before sending. currentReply is cleared at this point, so
            // SendMessageCoroutine no longer treats this reply as in progress.
            delay(1000)
            currentReply = null
            sendRequest(
                context, reply,
                mutableListOf(AIMessageReq(3, advice)),
                0
            )
        }
    }

    private val faqListData = MutableLiveData<List<FaqItem>>()
    val faqList: LiveData<List<FaqItem>> = faqListData
    /**
     * faqList and faqItems expose the same LiveData.
     */
    val faqItems: LiveData<List<FaqItem>> = faqListData

    private val historyListData = MutableLiveData<List<AIChat>>()
    val historyList: LiveData<List<AIChat>> = historyListData

    /** The questions of the FAQ screen and dialog. */
    fun loadFaq(context: Context) {
        // Setting value directly must happen on the main thread. The list holds every FaqItem
        // constant in declaration order.
        faqListData.value = FaqItem.values().toList()
    }

    /** The stored chats, newest first. */
    fun loadHistory() {
        // Runs in viewModelScope, so the list arrives asynchronously and the load is cancelled if
        // the view model is cleared.
        viewModelScope.launch { historyListData.value = AiChatRepository.loadAllChats() }
    }

    /**
     * Removes only the stored chat; messageList and historyList are not refreshed here.
     */
    fun deleteChat(chat: AIChat) {
        AiChatRepository.deleteChat(chat)
    }

    /**
     * Applies the outcome of one request to its reply. When the response holds no message, code
     * 502 gives the reply a localized retry text, state 11 and a saved update, while any other
     * code sets state 9 without saving; both emit 2003. When it holds a message, its content
     * becomes the reply, both items get state 12, the chat is saved and 2002 is emitted.
     */
    class OnSuccessMessageCoroutine(
        private val messages: List<AIMessageReq>,
        private val reply: AiReplyMessage,
        private val viewModel: AiChatViewModel,
        private val code: Int,
        private val context: Context
    ) {
        suspend fun execute() {
            val firstOrNull = messages.firstOrNull()
            if (firstOrNull == null) {
                // No reply content: show a retry hint for 502, otherwise mark the reply as failed
                if (code == 502) {
                    val txt = context.getString(R.string.something_wrong_try_again)
                    reply.content = txt
                    reply.isFinished = true
                    val current = System.currentTimeMillis()
                    reply.timestamp = current

                    // The send message is found by having the same id as the reply.
                    val messageAny: AiChatItem? = viewModel.messageList.firstOrNull {
                        it is AIChatSendMessage && it.id == reply.id
                    }

                    if (messageAny is AIChatSendMessage) {
                        messageAny.timestamp = current
                        // Both items get the tag of AiChatStrings.defaultLocale.
                        val localeChanged = LocaleUtils.resolveLocaleTag(AiChatStrings.defaultLocale)
                        messageAny.locale = localeChanged
                        reply.locale = localeChanged
                    }

                    // messageAny may be null here, in which case updateChatMessages updates only
                    // the reply side.
                    viewModel.updateChatMessages(messageAny, reply, reply.content, current)
                    viewModel.updateMessageState(11, reply)
                    viewModel.errorEvents.emit(2003)
                } else {
                    viewModel.updateMessageState(9, reply)
                    viewModel.errorEvents.emit(2003)
                }
            } else {
                val content = firstOrNull.content
                reply.content = content
                reply.hasContent = true
                reply.isFinished = true
                val current = System.currentTimeMillis()
                reply.timestamp = current

                val messageAny: AiChatItem? = viewModel.messageList.firstOrNull {
                    it is AIChatSendMessage && it.id == reply.id
                }

                viewModel.applyMessageState(reply, messageAny, 12)
                if (messageAny is AIChatSendMessage) {
                    messageAny.timestamp = current
                }

                val hasSentText = messageAny is AIChatSendMessage && !messageAny.text.isNullOrBlank()

                // Without sent text, the locale is detected from the reply content
                if (!hasSentText) {
                    val detectedLocale = LocaleUtils.detectLocale(reply.content)
                    // If no locale is detected, both items keep their existing locale.
                    if (detectedLocale != null) {
                        val tag = LocaleUtils.resolveLocaleTag(detectedLocale)
                        if (messageAny is AIChatSendMessage) {
                            messageAny.locale = tag
                        }
                        reply.locale = tag
                    }
                }

                viewModel.updateChatMessages(messageAny, reply, content, current)
                viewModel.errorEvents.emit(2002)
            }
        }
    }

    /**
     * Creates, saves and shows an FAQ question pair from the item's localized text. Unlike
     * sendQuestion, it requests no reply and changes no counter or state.
     */
    class SendFaqMessageCoroutine(
        private val viewModel: AiChatViewModel,
        private val context: Context,
        private val item: FaqItem
    ) {
        suspend fun execute() {
            val content = item.getText(context)
            val faqKey = item.key

            val pair = viewModel.createMessagePair(context, content, 21, faqKey)
            viewModel.upsertPair(pair.first, pair.second)
        }
    }

    /**
     * Requests a reply for a user message already in messageList, sending it together with up to
     * maxHistorySize earlier messages as context. It emits 1001 when the message is missing, and
     * 2004 with state 5 when there is no network. It emits 2001 with state 3 when the request
     * starts.
     */
    class SendMessageCoroutine(
        private val viewModel: AiChatViewModel,
        private val reply: AiReplyMessage,
        private val context: Context
    ) {
        suspend fun execute() {
            // Skip when this reply is already being requested
            val currentReply = viewModel.currentReply
            if (currentReply != null && currentReply.id == reply.id) {
                return
            }

            // The indexes below refer to this filtered list, not to messageList.
            val items = viewModel.messageList.filterIsInstance<AIChatMessage>()

            val foundMessage = items.firstOrNull {
                it.type == 2 && it.messageId == reply.messageId
            }

            viewModel.currentReply = reply
            val events = viewModel.errorEvents

            if (foundMessage == null) {
                viewModel.currentReply = null
                events.emit(1001)
                return
            }

            if (!NetworkUtils.isNetworkAvailable(context)) {
                viewModel.applyMessageState(reply, foundMessage, 5)
                viewModel.currentReply = null
                events.emit(2004)
                return
            }

            val index = items.indexOf(foundMessage)
            if (index <= 0) {
                // At index 0 there is no earlier history, so only the found message is sent.
                if (index == 0) {
                    viewModel.applyMessageState(reply, foundMessage, 3)
                    events.emit(2001)
                    val currentAiMessage = foundMessage as AIChatSendMessage
                    val singleList = listOf(foundMessage)
                    viewModel.requestReply(context, reply, singleList, "")
                } else {
                    viewModel.currentReply = null
                    events.emit(1002)
                }
                return
            }

            // Send at most maxHistorySize earlier messages together with the found one
            val range = if (index > viewModel.maxHistorySize) {
                // For example, index 25 with maxHistorySize 20 sends items 5 through 25, which is
                // 21 messages.
                items.subList(index - viewModel.maxHistorySize, index + 1)
            } else {
                // For example, index 7 sends items 0 through 7; subList excludes its end index,
                // hence index + 1.
                items.subList(0, index + 1)
            }
            viewModel.applyMessageState(reply, foundMessage, 3)
            events.emit(2001)
            viewModel.requestReply(context, reply, range, "")
        }
    }

    /**
     * Both write through EventLogger.logFlagged. saveString uses the application context and
     * always passes true along with its value, while saveBoolean passes its own value in that
     * position.
     */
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
