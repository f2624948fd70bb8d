/*
 * Drives the blood sugar result screen by building its listener classes DialogCallback and
 * ResultUnitChangeListener directly and typing into the value field. Each test then checks what
 * BloodSugarDaoHelper has stored. open passes a BSRecord and a type int as extras; the tests use
 * type 2 with new records and type 3 with stored ones. save idles one second of main-looper time
 * and taps the action button. It then polls up to 100 times for the screen to finish, returning
 * quietly if it never does.
 */
package com.lib.bloodsugar.ui

import android.content.Intent
import android.os.Looper
import app.filter.AppSettings
import app.animation.BSResultDeleteAction
import app.glucose.getGlucoseStage
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import bloodsugar.BloodSugarStage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BSResultActivityTest {

    private fun open(record: BSRecord, type: Int): BSResultActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BSResultActivity::class.java)
            .putExtra("record", record).putExtra("type", type)
        return Robolectric.buildActivity(BSResultActivity::class.java, intent).setup().get()
    }

    private fun save(activity: BSResultActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.binding.tvAction.performClick()
        repeat(100) {
            if (activity.isFinishing) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun savesFastingMgDlAndAfterMealMmolWithTheirStages() {
        AppSettings.glucoseUnit = 0
        val fasting = open(BSRecord(), 2)
        // Picks condition 1 through the callback of the screen's condition dialog.
        DialogCallback(fasting, fasting.binding).invoke(1)
        fasting.binding.etBSValue.setText("95")
        assertEquals("Normal", fasting.binding.tvResult.text.toString())
        save(fasting)

        val afterMeal = open(BSRecord(), 2)
        // Switches the entry to mmol/L, as tvUnit then shows.
        ResultUnitChangeListener(1, afterMeal, afterMeal.binding).invoke(0)
        DialogCallback(afterMeal, afterMeal.binding).invoke(4)
        // 8.5 mmol/L is stored as 8.5 × 18 = 153.0, the value the assertion below expects.
        afterMeal.binding.etBSValue.setText("8.5")
        assertEquals("mmol/L", afterMeal.binding.tvUnit.text.toString())
        assertEquals("Pre-diabetes", afterMeal.binding.tvResult.text.toString())
        save(afterMeal)

        // Sorting by condition puts the fasting record (1) before the after-meal one (4).
        val saved = BloodSugarDaoHelper.loadRecordsBetween().sortedBy { it.condition }
        assertEquals(listOf(95.0, 153.0), saved.map { it.bloodSugar })
        assertEquals(listOf(BloodSugarStage.STAGE_NORMAL, BloodSugarStage.STAGE_PRE_DIABETES), saved.map { it.getGlucoseStage() })
    }

    @Test
    fun switchesUnitsBothWaysWithoutChangingTheValue() {
        AppSettings.glucoseUnit = 0
        val activity = open(BSRecord(95.0, 1), 2)
        ResultUnitChangeListener(1, activity, activity.binding).invoke(0)
        // 95 shown in mmol/L is 95 / 18 ≈ 5.28, rounded to one decimal as 5.3.
        assertEquals("5.3", activity.binding.etBSValue.text.toString())
        ResultUnitChangeListener(0, activity, activity.binding).invoke(1)
        // The value survives the round trip as 95.0, and neither the record nor the global unit
        // setting changes.
        assertEquals("95.0", activity.binding.etBSValue.text.toString())
        assertEquals(95.0, activity.record.bloodSugar, 0.0)
        assertEquals(0, AppSettings.glucoseUnit)
    }

    @Test
    fun editsAndDeletesAStoredRecord() {
        AppSettings.glucoseUnit = 0
        BloodSugarDaoHelper.saveRecord(BSRecord(120.0, 1).apply { recordTime = System.currentTimeMillis() })
        val edit = open(BloodSugarDaoHelper.loadRecordsBetween()[0], 3)
        edit.binding.etBSValue.setText("130")
        save(edit)
        assertEquals(130.0, BloodSugarDaoHelper.loadRecordsBetween().single().bloodSugar, 0.0)

        val delete = open(BloodSugarDaoHelper.loadRecordsBetween()[0], 3)
        // Runs the delete action directly, with no confirmation tap.
        BSResultDeleteAction(delete).invoke()
        // Polls up to 100 rounds until the screen finishes.
        repeat(100) { if (!delete.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(BloodSugarDaoHelper.loadRecordsBetween().isEmpty())
    }

    @Test
    fun refusesAnEmptyValue() {
        // An empty value must neither finish the screen nor store a record, so save's polling runs
        // all 100 rounds here.
        val activity = open(BSRecord(), 2)
        activity.binding.etBSValue.setText("")
        save(activity)
        assertTrue(!activity.isFinishing)
        assertTrue(BloodSugarDaoHelper.loadRecordsBetween().isEmpty())
    }
}
