/*
 * Picks French in LanguageActivity's list. It checks that the stored language index, the
 * application's resource locale and a restart intent with CLEAR_TASK all follow the pick, and that
 * the screen finishes.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.content.Intent
import android.widget.ListView
import app.bmi.util.ViewFinder
import language.AiChatStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {
    /** Picking French saves it, switches the app's locale and starts the app afresh. */
    @Test
    fun pickRelaunchesInThatLocale() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(heartrate.heartratemonitor.bloodpressure.R.id.lvLanguages)
        // The click position comes from the screen's own languages list. The stored index is
        // looked up in AiChatStrings.allLanguages, where French may sit at a different position.
        val position = activity.languages.indexOfFirst { it.tag == "fr" }
        // Only the position matters here, so the view passed is null and the id is 0.
        list.performItemClick(null, position, 0)

        assertEquals(AiChatStrings.allLanguages.indexOfFirst { it.tag == "fr" }, ViewFinder.getLanguageIndex(activity))
        assertEquals("fr", RuntimeEnvironment.getApplication().resources.configuration.locales[0].language)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, next.action)
        // CLEAR_TASK makes the relaunch replace the existing task instead of stacking on it.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
    }
}
