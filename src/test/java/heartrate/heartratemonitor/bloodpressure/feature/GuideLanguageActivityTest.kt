/*
 * Covers the first-run language guide. Its setup() is expected to throw SecurityException. The
 * second test therefore builds the activity without running its lifecycle, sets the layout by
 * hand, and drives a pick through DelegatingCallback. It then checks the selected index, the
 * stored language index and the active locale, and that openGuide(true) starts GuideActivity and
 * finishes.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.view.View
import app.bmi.util.ViewFinder
import app.crashreport.DelegatingCallback
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.guide.GuideActivity
import language.AiChatStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideLanguageActivityTest {

    @Test(expected = SecurityException::class)
    fun theSignatureCheckEndsTheGuide() {
        Robolectric.buildActivity(GuideLanguageActivity::class.java).setup()
    }

    /** Behind the check: the guide's content set up by hand, a pick through its item callback. */
    @Test
    fun aPickIsSavedAndNextGoesOn() {
        // get() without setup() returns an activity whose onCreate has not run, so the layout must
        // be set before the adapter is read.
        val guide = Robolectric.buildActivity(GuideLanguageActivity::class.java).get()
        guide.setContentView(R.layout.activity_guide_language)
        val adapter = guide.languageAdapter
        val picked = adapter.data[3]

        // Position 3 must exist in the adapter's data. The stored index is compared with the
        // item's position in AiChatStrings.languages, which need not be 3.
        DelegatingCallback(guide).onItemClick(adapter, View(guide), 3)

        assertEquals(3, guide.selectedIndex)
        assertEquals(AiChatStrings.languages.indexOf(picked), ViewFinder.getLanguageIndex(guide))
        assertEquals(picked.locale, AiChatStrings.locale)

        guide.openGuide(true)
        assertEquals(GuideActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
