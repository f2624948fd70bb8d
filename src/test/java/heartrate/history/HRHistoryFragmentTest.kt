/*
 * Seeds two heart-rate records, 60 and 90 bpm, and then attaches HistoryFragment, which is
 * expected to fail with a RuntimeException from its signature check. The test then calls the
 * fragment's data methods by hand and waits for the adapter to list both records. Finally it opens
 * AddPopupWindow and checks that its add and measure views start HRResultActivity and
 * HRMeasureActivity. Records are deleted after each test.
 */
package heartrate.history

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.heartrate.db.HRDaoHelper
import com.lib.heartrate.db.HeartRateInfo
import com.lib.heartrate.feature.HRMeasureActivity
import com.lib.heartrate.feature.dialog.AddPopupWindow
import com.lib.heartrate.feature.measure.result.HRResultActivity
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HRHistoryFragmentTest {
    /**
     * Built as a field initializer, so each test method gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun clear() = HRDaoHelper.getSession().heartRateInfoDao.deleteAll()

    /**
     * Runs up to 200 rounds of a 10 ms sleep plus 50 ms of looper time, stopping once done()
     * holds. No failure is raised on timeout, so the assertion that follows decides.
     */
    private fun idleUntil(done: () -> Boolean) = repeat(200) { if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) } }

    @Test
    fun behindTheCheckTheListShowsTheRecordsAndTheAddPopupOpensTheScreens() {
        runBlocking {
            // Record times are one and two minutes in the past, and updateTime equals recordTime.
            // The assertion below expects 60 listed before 90.
            listOf(60, 90).forEachIndexed { i, bpm ->
                HRDaoHelper.insertRecord(HeartRateInfo().apply { recordTime = System.currentTimeMillis() - (i + 1) * 60_000L; updateTime = recordTime; this.bpm = bpm })
            }
        }
        val fragment = HistoryFragment()
        try {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            fail("the signature check let the history page start")
        } catch (e: RuntimeException) {
        }
        fragment.observeData()
        fragment.loadInitialData()
        idleUntil { fragment.adapterLazy.value.items.isNotEmpty() }
        assertEquals(listOf(60, 90), fragment.adapterLazy.value.items.mapNotNull { it.info?.bpm })

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click guard's interval
        // The popup is built directly, with load and refresh actions bound to the fragment, rather
        // than being opened from the page.
        val popup = AddPopupWindow(activity, LoadDataAction(fragment), RefreshAction(fragment))
        popup.contentView.findViewById<android.view.View>(R.id.vAdd).performClick()
        // Waits with a peek so the intent stays queued for the next assertion, which consumes it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HRResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        popup.contentView.findViewById<android.view.View>(R.id.vMeasure).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HRMeasureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
