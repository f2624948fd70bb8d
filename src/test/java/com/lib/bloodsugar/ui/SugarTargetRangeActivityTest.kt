/*
 * Checks the fasting target-range dialog of SugarTargetRangeActivity under Robolectric. One test
 * edits the upper bound of the normal band and saves. The other closes the dialog. Both reach the
 * dialog through the static SugarRangeHelper.currentDialog after showRangeDialog. Saving is
 * expected to write the new thresholds into BloodSugarTiming.FASTING, which a record's
 * getGlucoseStage reads back, and to set RESULT_OK on the activity.
 */
package com.lib.bloodsugar.ui

import android.os.Looper
import android.widget.EditText
import app.chart.SugarRangeHelper
import app.filter.AppSettings
import app.glucose.getGlucoseStage
import app.store.BSRecord
import bloodsugar.BloodSugarStage
import bloodsugar.BloodSugarTiming
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SugarTargetRangeActivityTest {
    @Test
    fun aNewTargetRangeMovesARecordToAnotherStage() {
        // The global glucose unit is fixed before the record is built, because both the stage
        // check and the typed bound are read against this shared setting.
        AppSettings.glucoseUnit = 0
        val record = BSRecord(95.0, 1)
        // The baseline: 95 lies in the normal band before any edit.
        assertEquals(BloodSugarStage.STAGE_NORMAL, record.getGlucoseStage())

        val activity = Robolectric.buildActivity(SugarTargetRangeActivity::class.java).setup().get()
        activity.showRangeDialog(BloodSugarTiming.FASTING)
        val dialog = SugarRangeHelper.currentDialog!!
        dialog.findViewById<EditText>(R.id.ac_et_normal_right).setText("90")
        // Advances the main looper one second before clicking save, so that work posted when the
        // dialog opened has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialog.findViewById<android.view.View>(R.id.acb_save).performClick()

        // Only the middle threshold changes. The upper normal bound drops from its old value to
        // 90, while 70 and 126 stay. A reading of 95 therefore now falls between 90 and 126.
        assertEquals(listOf(70.0, 90.0, 126.0), BloodSugarTiming.FASTING.thresholds)
        assertEquals(BloodSugarStage.STAGE_PRE_DIABETES, record.getGlucoseStage())
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun theCloseButtonClosesTheRangeDialogAndItsDimmedBackground() {
        val activity = Robolectric.buildActivity(SugarTargetRangeActivity::class.java).setup().get()
        activity.showRangeDialog(BloodSugarTiming.FASTING)
        val dialog = SugarRangeHelper.currentDialog!!
        val bg = activity.findViewById<android.view.View>(R.id.v_activity_dialog_bg)
        assertEquals(android.view.View.VISIBLE, bg.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialog.findViewById<android.view.View>(R.id.ac_iv_close).performClick()
        // idle() runs the work the close posts. Afterwards the helper's static reference must be
        // cleared and the activity's dimmed background hidden again.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, dialog.isShowing)
        assertEquals(null, SugarRangeHelper.currentDialog)
        assertEquals(android.view.View.GONE, bg.visibility)
    }
}
