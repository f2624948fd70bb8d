/*
 * Seeds the chat store with one chat, opens AiDoctorMainActivity, and checks that the list holds
 * eight rows: a title, five questions, a history title and the stored chat. A click on the chat
 * row must start AiChatActivity in history mode, with the chat id passed as a string extra.
 */
package heartrate.heartratemonitor.bloodpressure.feature.aidoctor

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.aichat.AiChatRepository
import app.chat.model.ChatSourceType
import app.core.AppContextHolder
import com.lib.aidoctor.data.AIChat
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AiDoctorMainActivityTest {
    /** Stored chats are listed under the history title after the questions; a tap reopens that chat. */
    @Test
    fun listsStoredChatsAndReopensOne() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        // Clearing the table first keeps chats from earlier tests out of the count of 8.
        AiChatRepository.daoSession.aiChatDao.deleteAll()
        AiChatRepository.insertChat(AIChat().apply { id = 31L; lastMessage = "Is 120/80 fine?"; lastMessageTime = System.currentTimeMillis() })

        val activity = Robolectric.buildActivity(AiDoctorMainActivity::class.java).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // A height of 4000 lays out all eight rows, so position 7 has a view holder.
        shadowOf(Looper.getMainLooper()).idle(); list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        assertEquals(8, list.adapter!!.itemCount) // title, 5 questions, history title, the chat
        val row = list.findViewHolderForAdapterPosition(7)!!.itemView
        assertEquals("Is 120/80 fine?", row.findViewById<TextView>(R.id.tv_title).text.toString())

        row.findViewById<android.view.View>(R.id.ll_history_content).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AiChatActivity::class.java.name, intent.component!!.className)
        assertEquals(ChatSourceType.TYPE_HISTORY, intent.getSerializableExtra("from"))
        // The Long id 31 goes out as the string "31", the same form the chat screen receives in
        // its data extra.
        assertEquals("31", intent.getStringExtra("data"))
    }
}
