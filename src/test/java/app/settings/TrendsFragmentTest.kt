package app.settings

import androidx.fragment.app.FragmentActivity
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrendsFragmentTest {

    /** The Tracker tab, hosted behind MainActivity's check, opens on the heart-rate (overview) page, which stops at its own check. */
    @Test
    fun trackerTabOpensOnTheHeartRatePage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = TrendsFragment()
        try {
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            fail("the heart-rate page's signature check let it start")
        } catch (e: RuntimeException) {
        }
        val page = tab.childFragmentManager.findFragmentById(R.id.constraint)
        assertTrue(page is app.heartrate.tracker.TrendsFragment)
        assertTrue(!page!!.isHidden)
        assertEquals(host.getString(R.string.overview), tab.requireView().findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
    }
}
