package app.aichat

import app.chat.model.AIChatSendMessage
import app.chat.model.AiReplyMessage
import app.core.AppContextHolder
import com.lib.aidoctor.data.AIChat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AiChatRepositoryTest {
    /** Stored chats come back with their messages, newest first; a deleted chat no longer loads. */
    @Test
    fun storesListsAndSoftDeletes() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        AiChatRepository.daoSession.aiChatDao.deleteAll() // the session outlives a single test
        val older = AIChat().apply {
            id = 1L; lastMessage = "first"; lastMessageTime = 100L
            sendMessages.add(AIChatSendMessage("hi", 100L, 0L, 100L, "en", 4, 31, ""))
            replyMessages.add(AiReplyMessage(12, "hello", 101L, true, 100L, "en", "en", true))
        }
        val newer = AIChat().apply { id = 2L; lastMessage = "second"; lastMessageTime = 200L }
        AiChatRepository.insertChat(older)
        AiChatRepository.insertChat(newer)

        assertEquals(listOf(2L, 1L), AiChatRepository.loadAllChats().map { it.id })
        AiChatRepository.daoSession.clear()
        val loaded = AiChatRepository.findChatById(1L)!!
        assertEquals("hi", loaded.sendMessages.single().text)
        assertEquals("hello", loaded.replyMessages.single().content)
        assertEquals(100L, loaded.replyMessages.single().questionId)

        AiChatRepository.deleteChat(loaded)
        assertNull(AiChatRepository.findChatById(1L))
        assertEquals(listOf(2L), AiChatRepository.loadAllChats().map { it.id })
    }
}
