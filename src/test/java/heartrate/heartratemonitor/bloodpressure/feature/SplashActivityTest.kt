/*
 * Checks where SplashActivity sends the user. With no earlier entry it goes to
 * GuideLanguageActivity and finishes. With mainEntered set it goes to MainActivity and carries
 * over the launch intent's boolean extra. nextStarted polls for the started intent because the
 * hand-off happens after background work.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import app.filter.AppSettings
import heartrate.heartratemonitor.bloodpressure.App
import launcher.Launcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    // BridgeActivity's key for "started from a notification" (a hidden string: "")
    private val FROM_BRIDGE = ""

    /** Splash hands on after its start-up job (off the main thread): wait for the started intent. */
    private fun nextStarted(splash: android.app.Activity): android.content.Intent {
        // Allows at most 100 rounds of 20 ms, about two seconds, before failing. Each round drains
        // the main looper first so that posted hand-offs run.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            shadowOf(splash).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        error("SplashActivity started nothing")
    }

    @Test
    fun firstRunGoesToTheLanguageGuide() {
        // Launcher.start("main") builds whatever activity the manifest's launch intent names. The
        // next assertions therefore also confirm that this entry is SplashActivity.
        val splash = Launcher.start("main")
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertTrue(splash is SplashActivity)
        val next = nextStarted(splash)
        assertEquals("heartrate.heartratemonitor.bloodpressure.feature.GuideLanguageActivity", next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterRunsGoToMainWithTheNotificationExtras() {
        AppSettings.mainEntered = true
        val intent = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }
            .putExtra(FROM_BRIDGE, true)
        val splash = org.robolectric.Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val next = nextStarted(splash)
        assertEquals("heartrate.heartratemonitor.bloodpressure.feature.MainActivity", next.component!!.className)
        // The extra is read back only from the outgoing intent, so this passes only if splash
        // copies it across.
        assertTrue(next.getBooleanExtra(FROM_BRIDGE, false))
    }
}
