/*
 * Sets the age to 40 through the profile's picker dialog. It then checks that
 * BPDataHelper.newRecord() starts with age 40 and that the age label is formatted with "40".
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.os.Looper
import android.widget.NumberPicker
import android.widget.TextView
import bloodpressure.data.BPDataHelper
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyProfileActivityTest {
    /** An age of 40 picked on the profile is the age a new blood-pressure record starts with. */
    @Test
    fun profileAgeBecomesNewRecordAge() {
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tvAge).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Setting value on a NumberPicker does not notify its change listener, so the confirm
        // click has to pick up the value from the picker.
        dialog.findViewById<NumberPicker>(R.id.picker).value = 40
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()

        assertEquals(40, BPDataHelper.newRecord().age)
        // The label is compared with that string resource formatted with the argument "40".
        assertEquals(activity.getString(2131951663, "40"), activity.findViewById<TextView>(R.id.tvAge).text.toString())
    }
}
