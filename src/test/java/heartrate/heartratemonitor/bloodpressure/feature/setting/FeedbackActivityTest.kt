/*
 * Drives the feedback screen. A send with no text shows the empty-feedback toast and starts
 * nothing. A send with text starts an ACTION_SENDTO intent whose body is the text without its
 * surrounding spaces.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /** An empty text is refused with a toast; a written one goes to the mail client as a new mail. */
    @Test
    fun emptyRefusedWrittenHandedToMail() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val send = activity.findViewById<TextView>(R.id.tvSend)
        // One second of looper time lets the click guard accept this click. The later idle of the
        // same length clears the interval after the first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        send.performClick()
        assertEquals(activity.getString(R.string.me_feedback_empty), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<EditText>(R.id.et).setText("  Great app  ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        send.performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The expected value drops the two leading and two trailing spaces, so the text must be
        // trimmed before it is handed on.
        assertEquals("Great app", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
