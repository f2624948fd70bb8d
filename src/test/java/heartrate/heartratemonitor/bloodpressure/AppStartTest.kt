/*
 * Checks under Robolectric that the application object created from the manifest is an instance of
 * App.
 */
package heartrate.heartratemonitor.bloodpressure

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsTheAppFromItsManifest() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
    }
}
