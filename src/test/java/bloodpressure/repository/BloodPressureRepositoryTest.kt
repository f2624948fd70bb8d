/*
 * Checks that BloodPressureRepository saves, edits and deletes records. Queries return records
 * newest first with their levels, and BPDataHelper.refresh updates BpPreferences. Saving an edited
 * record replaces the stored one, and saving with isDeleted set removes it from queries.
 */
package bloodpressure.repository

import app.bloodpressure.format.pressureLevel
import bloodpressure.data.BPDataHelper
import bloodpressure.data.BloodPressureLevel
import bloodpressure.data.BpPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BloodPressureRepositoryTest {

    private fun save(systolic: Int, diastolic: Int, pulse: Int, time: Long) = BPDataHelper.newRecord().apply {
        // Id and record time share one value, so saving the same object again later is expected to
        // update that record.
        id = time; recordTime = time
        this.systolic = systolic; this.diastolic = diastolic; this.pulse = pulse
    }.also { BloodPressureRepository.saveRecord(it) }

    @Test
    fun savesEditsAndDeletesRecordsWithTheirLevels() {
        val now = System.currentTimeMillis()
        save(120, 80, 70, now - 60_000)
        val second = save(150, 95, 80, now)

        val stored = BloodPressureRepository.queryAll()
        assertEquals(listOf(150 to 95, 120 to 80), stored.map { it.systolic to it.diastolic })
        // 150/95 is stage 2, and 120/80 is stage 1 because the diastolic 80 alone lifts it above
        // normal.
        assertEquals(listOf(BloodPressureLevel.STAGE_2, BloodPressureLevel.STAGE_1), stored.map { it.pressureLevel() })
        // refresh returns a job, which is joined so the preferences are written before they are
        // read.
        runBlocking { BPDataHelper.refresh().join() }
        assertEquals(150, BpPreferences.lastSystolic)
        assertEquals(2, BpPreferences.recordCount)

        second.systolic = 118; second.diastolic = 76
        BloodPressureRepository.saveRecord(second)
        // After the edit, 118/76 is the latest record and reads as normal.
        assertEquals(BloodPressureLevel.NORMAL, BloodPressureRepository.queryLatest()!!.pressureLevel())

        second.isDeleted = true
        BloodPressureRepository.saveRecord(second)
        assertEquals(listOf(120), BloodPressureRepository.queryAll().map { it.systolic })
        // No query by the deleted record's time finds it any more.
        assertEquals(emptyList<Any>(), BloodPressureRepository.queryByRecordTime(now))
    }
}
