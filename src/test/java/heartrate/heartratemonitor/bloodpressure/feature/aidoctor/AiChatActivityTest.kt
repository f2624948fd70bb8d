/*
 * Exercises the AI chat screen under a paused looper. The first test points the chat client at a
 * local stub server and checks that an empty send adds nothing. It then sends a typed question,
 * waits for the stored chat to record the answer, and reopens that chat from history. The second
 * test opens the FAQ picker from the welcome list and checks that the picked question is queued as
 * a send message. In both tests the chat id comes from the "data" extra.
 */
package heartrate.heartratemonitor.bloodpressure.feature.aidoctor

import aichat.server.AiChatStubServer
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.aichat.AiChatRepository
import app.chat.api.AiChatConfig
import app.chat.model.ChatSourceType
import app.core.AppContextHolder
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowDialog
import app.chat.model.AIChatSendMessage
import app.chat.model.FaqItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AiChatActivityTest {
    /** An empty message is not sent; a typed one gets the server's answer, and the stored chat reopens with both. */
    @Test
    fun asksGetsTheAnswerAndReopensFromHistory() {
        val context = RuntimeEnvironment.getApplication()
        // The repository and the config reach storage through AppContextHolder, so the context is
        // attached before either is used.
        AppContextHolder.attach(context)
        val server = AiChatStubServer().start()
        // Set before the activity is built, so its requests go to the stub server.
        AiChatConfig.setBaseUrl(context, server.baseUrl)
        val intent = Intent(context, AiChatActivity::class.java).putExtra("data", "55")
        val activity = Robolectric.buildActivity(AiChatActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Paused looper mode needs explicit idling. Each round also measures and lays out the
        // RecyclerView so its rows get bound. After ten seconds it stops waiting, and the caller's
        // assertion decides the outcome.
        fun settle(until: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            do { shadowOf(Looper.getMainLooper()).idle(); list.measure(0, 0); list.layout(0, 0, 1080, 1700); Thread.sleep(20) }
            while (!until() && System.currentTimeMillis() < deadline)
        }
        settle { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount) // welcome header and FAQ list

        activity.findViewById<View>(R.id.iv_send).performClick()
        // Runs a single round, enough to flush anything the empty send posted. The count then
        // staying at 2 shows that no message was added.
        settle { true }
        assertEquals(2, list.adapter!!.itemCount)

        activity.findViewById<EditText>(R.id.et_input).setText("How high is too high?")
        activity.findViewById<View>(R.id.iv_send).performClick()
        // Waits for the chat stored under id 55 to report a lastMessageType of 3. The server is
        // stopped only after that.
        settle { AiChatRepository.findChatById(55L)?.lastMessageType == 3 }
        server.stop()
        // The expected text echoes the question and reports that one message was received.
        assertEquals("You asked: \"How high is too high?\" (1 message(s) received).", AiChatRepository.findChatById(55L)!!.lastMessage)

        val reopen = Intent(context, AiChatActivity::class.java)
            .putExtra("from", ChatSourceType.TYPE_HISTORY).putExtra("data", "55")
        val again = Robolectric.buildActivity(AiChatActivity::class.java, reopen).setup().visible().get()
        val list2 = again.findViewById<RecyclerView>(R.id.recycler_view)
        shadowOf(Looper.getMainLooper()).idle(); list2.measure(0, 0); list2.layout(0, 0, 1080, 1700)
        // On reopen the list again holds two items. Position 1 must have a bound view holder after
        // layout.
        assertEquals(2, list2.adapter!!.itemCount)
        assertNotNull(list2.findViewHolderForAdapterPosition(1))
    }

    /** "More" in the welcome list opens the FAQ picker; the picked question is asked in the chat. */
    @Test
    fun morePicksAQuestion() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        val intent = Intent(context, AiChatActivity::class.java).putExtra("data", "56")
        val activity = Robolectric.buildActivity(AiChatActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        shadowOf(Looper.getMainLooper()).idle(); list.measure(0, 0); list.layout(0, 0, 1080, 1700)

        // Position 1 of the welcome list is the FAQ row that holds the More link.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog()
        val rows = picker.findViewById<RecyclerView>(R.id.rvContent)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1200)
        // Clicks the picker's second row, which is expected to map to FAQ2.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the pick queued either no send message or more than one.
        val sent = (list.adapter as torvimex.chat.ChatAdapter).data.filterIsInstance<AIChatSendMessage>().single()
        assertEquals(FaqItem.FAQ2.key, sent.key)
        assertEquals(false, picker.isShowing)
    }
}
