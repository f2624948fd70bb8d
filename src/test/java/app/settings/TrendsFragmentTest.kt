/*
 * Checks the tracker tab. It opens with the heart-rate page shown and the overview title, and the
 * menu's Weight entry swaps in the BMI page and its title. The inner pages throw during their own
 * start, so the commit and the menu click are wrapped. The tab's child fragments and view are
 * examined after the exception.
 */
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
        // fail throws an AssertionError, which the RuntimeException catch does not swallow, so the
        // test fails if the commit completes normally.
        try {
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            fail("the heart-rate page's signature check let it start")
        } catch (e: RuntimeException) {
        }
        // The heart-rate page is the fragment held in the R.id.constraint container and must not
        // be hidden.
        val page = tab.childFragmentManager.findFragmentById(R.id.constraint)
        assertTrue(page is app.heartrate.tracker.TrendsFragment)
        assertTrue(!page!!.isHidden)
        assertEquals(host.getString(R.string.overview), tab.requireView().findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
    }

    /** The module menu's Weight entry shows the BMI page (which stops at its own check). */
    @Test
    fun weightEntryOpensTheBmiPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = TrendsFragment()
        runCatching { host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow() }
        val title = tab.requireView().findViewById<android.widget.TextView>(R.id.tvTitle)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        title.performClick()
        // The title click opens a popup, whose content view is taken from the last PopupWindow
        // Robolectric recorded.
        val menu = org.robolectric.Shadows.shadowOf(host.application).latestPopupWindow.contentView
        // The BMI page throws when it starts, so the click and idle are wrapped in runCatching.
        // The outcome is read from the title and the child fragments.
        runCatching { menu.findViewById<android.view.View>(R.id.tvWg).performClick(); org.robolectric.shadows.ShadowLooper.idleMainLooper() }
        assertEquals(host.getString(R.string.bmi), title.text.toString())
        // The BMI page is among the tab's child fragments even though it failed to start.
        assertTrue(tab.childFragmentManager.fragments.any { it is com.lib.bmi.ui.BMITrendsFragment })
    }
}
