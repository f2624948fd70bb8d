/*
 * Checks the AI chat history screen against the chat storage. Each test binds the application
 * context, empties the chat table and inserts one AIChat. It then builds AiChatHistoryActivity and
 * lays out its RecyclerView at a fixed size so the rows exist. The first test follows a row tap to
 * the chat intent it starts. The second goes through the delete confirmation and checks the
 * storage, the adapter and the empty layout.
 */
package com.lib.aidoctor.ui

import android.view.View
import android.widget.TextView
import app.heartrate.animation.ConfirmDialog
import androidx.recyclerview.widget.RecyclerView
import app.aichat.AiChatRepository
import app.chat.model.ChatSourceType
import app.core.AppContextHolder
import com.lib.aidoctor.data.AIChat
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AiChatHistoryActivityTest {
    /** A stored chat is listed with its last message; a tap opens it in the chat and closes the list. */
    @Test
    fun listsStoredChatAndOpensIt() {
        // Binds the application context before the repository is first touched below.
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        // Deletes all stored chats so the list holds only the chat inserted below.
        AiChatRepository.daoSession.aiChatDao.deleteAll()
        AiChatRepository.insertChat(AIChat().apply { id = 7L; lastMessage = "Is 80 bpm normal?"; lastMessageTime = System.currentTimeMillis() })

        val activity = Robolectric.buildActivity(AiChatHistoryActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows; without
        // that, findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Is 80 bpm normal?", row.findViewById<TextView>(R.id.tv_title).text.toString())

        row.findViewById<View>(R.id.ll_history_content).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.ai.doctor.chat", intent.action)
        assertEquals(ChatSourceType.TYPE_HISTORY, intent.getSerializableExtra("from"))
        // The chat id travels as a string extra, so 7L arrives as "7".
        assertEquals("7", intent.getStringExtra("data"))
        assertTrue(activity.isFinishing)
    }

    /** Deleting the last chat (confirmed in the dialog) removes it from storage and shows the empty tip. */
    @Test
    fun deletingTheLastChatShowsTheEmptyTip() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        AiChatRepository.daoSession.aiChatDao.deleteAll()
        AiChatRepository.insertChat(AIChat().apply { id = 8L; lastMessage = "q"; lastMessageTime = 1L })

        val activity = Robolectric.buildActivity(AiChatHistoryActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_empty).visibility)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_close).performClick()
        // The close icon opens a ConfirmDialog; the cast fails if any other dialog is showing.
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // past the buttons' double-tap guard
        dialog.confirmDialogBinding.tvYes.performClick()
        // Runs the pending main-looper work so the deletion reaches the list and the empty layout
        // before the assertions.
        ShadowLooper.idleMainLooper()

        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_empty).visibility)
        assertTrue(AiChatRepository.loadAllChats().isEmpty())

        // The back icon finishes the screen even when the list is empty.
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
