/*
 * Drives the blood pressure entry screen through its number pickers and its save and delete
 * buttons, then checks what BloodPressureRepository holds. enter sets a picker and then calls the
 * picker's change listener by hand, because setting NumberPicker.value in code does not notify it.
 * addRecord enters systolic, diastolic and pulse, advances the clock a second and taps save. It
 * then polls for the screen to finish and returns the activity either way.
 */
package com.lib.bloodpressure.feature.result

import android.content.Intent
import android.widget.NumberPicker
import android.widget.TextView
import app.bloodpressure.format.pressureLevel
import bloodpressure.data.BloodPressureLevel
import bloodpressure.repository.BloodPressureRepository
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BPResultActivityTest {

    private fun enter(activity: BPResultActivity, id: Int, value: Int) {
        val picker = activity.findViewById<NumberPicker>(id)
        val old = picker.value
        picker.value = value
        // mOnValueChangeListener is a private NumberPicker field, read through reflection so the
        // screen's own listener gets the old and the new value.
        val field = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (field.get(picker) as NumberPicker.OnValueChangeListener).onValueChange(picker, old, value)
    }

    private fun addRecord(systolic: Int, diastolic: Int, pulse: Int): BPResultActivity {
        val activity = Robolectric.buildActivity(BPResultActivity::class.java).setup().get()
        enter(activity, R.id.pickerSystolic, systolic)
        enter(activity, R.id.pickerDiastolic, diastolic)
        enter(activity, R.id.pickerPulse, pulse)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(R.id.tvSave).performClick()
        // Up to 50 rounds of 20 ms, stopping once the screen finishes; a refused save never
        // finishes, so it runs the full wait.
        repeat(50) { if (!activity.isFinishing) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        return activity
    }

    @Test
    fun savesTwoReadingsWithTheirLevelsAndRefusesSystolicBelowDiastolic() {
        assertTrue(addRecord(120, 80, 70).isFinishing)
        // Keeps the two saves' times apart; queryAll is expected to return the newer record first.
        Thread.sleep(5)
        assertTrue(addRecord(150, 95, 80).isFinishing)
        val stored = BloodPressureRepository.queryAll()
        assertEquals(listOf(Triple(150, 95, 80), Triple(120, 80, 70)), stored.map { Triple(it.systolic, it.diastolic, it.pulse) })
        assertEquals(listOf(BloodPressureLevel.STAGE_2, BloodPressureLevel.STAGE_1), stored.map { it.pressureLevel() })

        // Systolic below diastolic: the screen stays open, shows the change tip as a toast and
        // stores nothing, so the count stays at 2.
        val refused = addRecord(80, 120, 70)
        assertFalse(refused.isFinishing)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lib_bp_change_tip), ShadowToast.getTextOfLatestToast())
        assertEquals(2, BloodPressureRepository.queryAll().size)
    }

    @Test
    fun deleteIsConfirmedByThePositiveButton() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BPResultActivity::class.java).putExtra("", 3)
        val activity = Robolectric.buildActivity(BPResultActivity::class.java, intent).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(R.id.tvDelete).performClick()
        val yes = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvYes)
        assertEquals(activity.getString(2131952110), yes.text)
        yes.performClick()
        repeat(50) { if (!activity.isFinishing) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        // The deleted record is still found, flagged isDeleted, by a query spanning 0 to
        // Long.MAX_VALUE.
        assertTrue(BloodPressureRepository.queryRecords(0L, Long.MAX_VALUE, false, true).single().isDeleted)
    }
}
