/*
 * Robolectric tests run AiChatViewModel against a local AiChatStubServer, which is started before
 * each test and stopped after it. ask() runs the first-send coroutine, which leaves a reply
 * message last in the list, and then runs the send coroutine for that reply. With the looper
 * paused, main-thread work only runs when the test idles it, so ask() keeps idling until the reply
 * reaches state 9 or 12, or until 20 seconds have passed. Both tests point AiChatConfig at a base
 * URL before they ask.
 */
package torvimex.viewmodel

import aichat.server.AiChatStubServer
import android.os.Looper
import app.aichat.AiChatRepository
import app.chat.api.AiChatConfig
import app.chat.model.AiReplyMessage
import app.core.AppContextHolder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AiChatViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The default port 0 lets the OS choose a free loopback port, which is read back through
     * server.port.
     */
    private val server = AiChatStubServer()

    @Before fun setUp() { AppContextHolder.attach(context); server.start() }
    @After fun tearDown() = server.stop()

    private fun ask(viewModel: AiChatViewModel, text: String): AiReplyMessage {
        viewModel.chatId = 7L
        runBlocking { SendMessageFirstCoroutine(context, viewModel, text).execute() }
        // The cast fails the test if the first send did not leave a reply message last.
        val reply = viewModel.messageList.last() as AiReplyMessage
        runBlocking { AiChatViewModel.SendMessageCoroutine(viewModel, reply, context).execute() }
        val deadline = System.currentTimeMillis() + 20_000
        while (reply.state != 9 && reply.state != 12 && System.currentTimeMillis() < deadline) { // answered or failed
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // A last idle delivers main-thread posts queued after the state changed.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    /** A typed question gets the server's answer built from it, and the chat is stored with it. */
    @Test
    fun sendsAndStoresTheAnswer() {
        AiChatConfig.setBaseUrl(context, server.baseUrl)
        val reply = ask(AiChatViewModel(), "Is 1+1=2?")

        assertEquals(12, reply.state)
        // The stub turns %2B and %3D back into + and =, so the quoted question matches the typed
        // one, and it counts the 1 message it received.
        assertEquals("You asked: \"Is 1+1=2?\" (1 message(s) received).", reply.content)
        val stored = AiChatRepository.findChatById(7L)!!
        assertEquals(reply.content, stored.lastMessage)
        assertEquals(12, stored.replyMessages.single().state)
        assertEquals("Is 1+1=2?", stored.sendMessages.single().text)
    }

    /** With the server down the request fails (501, retried once) and the reply shows the network error. */
    @Test
    fun serverDownShowsTheError() {
        // The port is read before the stop, so the URL names a loopback port on which nothing
        // listens.
        val port = server.port
        server.stop()
        AiChatConfig.setBaseUrl(context, "http://127.0.0.1:$port/")
        val viewModel = AiChatViewModel()
        val reply = ask(viewModel, "hello")

        assertEquals(9, reply.state)
        assertTrue(viewModel.errorFlow.replayCache.contains(2003))
    }
}
