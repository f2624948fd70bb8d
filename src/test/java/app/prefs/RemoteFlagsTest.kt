/*
 * Checks RemoteFlags.getTimeoutConfig against a value stored in the prefs that PrefsHelper
 * returns, with the SettingsStore tips switch turned off first. timeoutPair is set to null before
 * each call so that the pair is worked out again from the stored value.
 */
package app.prefs

import android.content.Context
import app.core.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteFlagsTest {
    /** The ad cooldown: a stored positive time turns it on; none falls back to the tips switch and 30 s. */
    @Test
    fun timeoutConfigFollowsTheStoredValue() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        context.getSharedPreferences("SettingsStore", Context.MODE_PRIVATE).edit().putBoolean("prefShowTips", false).commit()
        val config = prefs.PrefsHelper.getPrefs(context)

        // A positive 45000 turns the cooldown on with that many milliseconds.
        config.edit().putString("", "45000").commit()
        RemoteFlags.timeoutPair = null
        assertEquals(Pair(true, 45000), RemoteFlags.getTimeoutConfig())

        config.edit().putString("", "0").commit()
        RemoteFlags.timeoutPair = null
        // 0 is not positive, so the pair falls back to the tips switch (false here) and 30000 ms.
        assertEquals(Pair(false, 30000), RemoteFlags.getTimeoutConfig())
    }
}
