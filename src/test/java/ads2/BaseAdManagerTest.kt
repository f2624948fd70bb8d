package ads2

import ads.PlatformAdAlt
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PrefsHelper

@RunWith(RobolectricTestRunner::class)
class BaseAdManagerTest {
    /** With the click limit on, the tenth click of the day stops further ads; a new day lifts it. */
    @Test
    fun clickLimitHoldsForTheDayOnly() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PrefsHelper.getPrefs(context)
        prefs.edit().putString("extends_data", """{"is_support_click_limit":true}""").apply()

        assertFalse(PlatformAdAlt.isClickLimitReached(context))
        repeat(9) { PlatformAdAlt.recordAdClick(context) }
        assertFalse(PlatformAdAlt.isClickLimitReached(context))
        PlatformAdAlt.recordAdClick(context)
        assertTrue(PlatformAdAlt.isClickLimitReached(context))

        prefs.edit().putLong("last_start_click_ad_time", System.currentTimeMillis() - 86_400_000L).apply()
        assertFalse(PlatformAdAlt.isClickLimitReached(context))
    }
}
