/*
 * Checks that each row on the settings page starts its own screen. The fragment is added to a bare
 * FragmentActivity. For each of the six rows in the map, the row is clicked and the next intent
 * Robolectric recorded is compared with the expected activity class.
 */
package app.settings

import android.view.View
import androidx.fragment.app.FragmentActivity
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.setting.AdvancedActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.FeedbackActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.LanguageActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.MyPolicyActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.MyProfileActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.ReminderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MeSettingsFragmentTest {

    @Test
    fun rowsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MeSettingsFragment()).commitNow()
        ShadowLooper.idleMainLooper()
        // Pairs each row id with the activity its click must start. nextStartedActivity takes one
        // intent per call, so the checks stay in step only if each click starts exactly one
        // activity.
        val rows = mapOf(
            R.id.setting_my_profile to MyProfileActivity::class.java,
            R.id.setting_language to LanguageActivity::class.java,
            R.id.setting_reminder to ReminderActivity::class.java,
            R.id.setting_advanced to AdvancedActivity::class.java,
            R.id.setting_feedback to FeedbackActivity::class.java,
            R.id.setting_privacy_policy to MyPolicyActivity::class.java
        )
        for ((id, screen) in rows) {
            // The fragment's view sits under android.R.id.content, so the activity's findViewById
            // reaches each row.
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
