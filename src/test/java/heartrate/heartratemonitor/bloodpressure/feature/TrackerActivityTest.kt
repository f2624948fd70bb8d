/*
 * Opens TrackerActivity for the blood-pressure page through its start helper. It clicks the action
 * view, checks that HistoryActivity is started, and then creates that activity from the captured
 * intent.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.filter.AnalyticsEvents
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrackerActivityTest {

    @Test
    fun theBloodPressurePageHistoryLinkOpensTheHistoryHost() {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TrackerActivity.start(home, AnalyticsEvents.Bp)
        // Replays the intent captured from the home activity so the tracker gets the extras that
        // start() put in.
        val tracker = Robolectric.buildActivity(TrackerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Advancing the looper by one second lets the click guard accept the next click. Without
        // this, performClick could be ignored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the click guard's interval
        tracker.findViewById<View>(R.id.tvAction).performClick()
        val history = shadowOf(tracker).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, history.component!!.className)
        // create() runs onCreate only. This step passes as long as nothing throws.
        Robolectric.buildActivity(HistoryActivity::class.java, history).create() // its permission ask no longer throws
    }
}
