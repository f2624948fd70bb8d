/*
 * Follows a launch with mainEntered set from SplashActivity through to MainActivity. It then
 * expects MainActivity's setup to throw SecurityException.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import app.filter.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun laterStartsReachMainWhoseCheckFailsAsWritten() {
        AppSettings.mainEntered = true
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var next: android.content.Intent? = null
        // Splash starts its next screen after asynchronous work. Up to 100 rounds of idling the
        // main looper and sleeping 20 ms, about two seconds in all, stop as soon as an intent
        // appears.
        repeat(100) { if (next == null) { ShadowLooper.idleMainLooper(); next = shadowOf(splash).nextStartedActivity; Thread.sleep(20) } }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        try {
            // The forwarded intent is reused so MainActivity receives the same extras. Reaching
            // error() fails the test, because it throws IllegalStateException rather than
            // SecurityException.
            Robolectric.buildActivity(MainActivity::class.java, next).setup()
            error("MainActivity passed its signature check")
        } catch (e: SecurityException) {
        }
    }
}
