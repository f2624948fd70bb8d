/*
 * Checks how BSRecord.getGlucoseStage classifies readings against its thresholds in each display
 * unit. AppSettings.glucoseUnit is shared state that the stage depends on, so each test sets it
 * before building any record.
 */
package app.glucose

import app.filter.AppSettings
import app.store.BSRecord
import bloodsugar.BloodSugarStage.STAGE_DIABETES
import bloodsugar.BloodSugarStage.STAGE_LOW
import bloodsugar.BloodSugarStage.STAGE_NORMAL
import bloodsugar.BloodSugarStage.STAGE_PRE_DIABETES
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlucoseStageTest {
    @Test
    fun fastingStagesChangeAtTheirThresholds() {
        AppSettings.glucoseUnit = 0
        // The second BSRecord argument is 1 for the fasting thresholds. 69 is just under 70 and
        // reads as low, while 100 and 126 each open the next stage.
        val stages = listOf(69.0, 70.0, 99.0, 100.0, 125.0, 126.0).map { BSRecord(it, 1).getGlucoseStage() }
        assertEquals(listOf(STAGE_LOW, STAGE_NORMAL, STAGE_NORMAL, STAGE_PRE_DIABETES, STAGE_PRE_DIABETES, STAGE_DIABETES), stages)
    }

    @Test
    fun mmolStagesCompareInTheDisplayUnit() {
        AppSettings.glucoseUnit = 1
        // 2 h after a meal: 140 mg/dL is 7.8 mmol/L, 200 is 11.1
        val stages = listOf(140.0, 139.0, 190.0, 200.0).map { BSRecord(it, 4).getGlucoseStage() }
        // 139 mg/dL converts to just under 7.8 mmol/L and stays normal, while 190 converts to
        // about 10.6, still under 11.1, so it is only pre-diabetic.
        assertEquals(listOf(STAGE_PRE_DIABETES, STAGE_NORMAL, STAGE_PRE_DIABETES, STAGE_DIABETES), stages)
    }
}
