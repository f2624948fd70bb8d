/*
 * Builds AiFaqActivity and lays out its list so the rows bind, then checks that there is one row
 * per FaqItem. It also checks that tapping the third row starts the chat action with the FAQ
 * source and that item's key.
 */
package com.lib.aidoctor.ui

import androidx.recyclerview.widget.RecyclerView
import app.chat.model.ChatSourceType
import app.chat.model.FaqItem
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiFaqActivityTest {
    /** The FAQ screen lists the questions; a tap opens the chat asking that question. */
    @Test
    fun listsQuestionsAndOpensTheChosenOne() {
        val activity = Robolectric.buildActivity(AiFaqActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(FaqItem.values().size, list.adapter!!.itemCount)

        // Position 2 is the third row and is expected to carry FaqItem.FAQ3, so rows follow the
        // enum's order.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.ai.doctor.chat", intent.action)
        assertEquals(ChatSourceType.TYPE_FAQ, intent.getSerializableExtra("from"))
        assertEquals(FaqItem.FAQ3.key, intent.getStringExtra("subData"))
    }
}
