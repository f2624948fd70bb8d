/*
 * Checks blood-pressure record handling. BuildBloodPressureDataCoroutine fills BPRecordViewModel's
 * flows with the systolic and diastolic ranges and the list rows. exportCSV writes a header plus
 * one row per record, and it writes only the header when nothing is stored. filterRecords keeps
 * only the record matching both the profile and the note filter.
 */
package bloodpressure.record

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import bloodpressure.data.BPDataHelper
import bloodpressure.data.BPListItem
import bloodpressure.data.BloodPressureLevel
import bloodpressure.data.FilterItem
import bloodpressure.repository.BloodPressureRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BPRecordViewModelTest {

    /**
     * Each record's id is its record time, set some minutes before now, so records saved in one
     * test get distinct ids.
     */
    private fun save(systolic: Int, diastolic: Int, minutesAgo: Long, note: String? = null) = BPDataHelper.newRecord().apply {
        recordTime = System.currentTimeMillis() - minutesAgo * 60_000
        id = recordTime
        this.systolic = systolic; this.diastolic = diastolic
        notes = listOfNotNull(note)
    }.also { BloodPressureRepository.saveRecord(it) }

    @Test
    fun threeRecordsGiveTheRangeStatsLevelsAndOneCsvRowEach() = runBlocking {
        save(118, 76, 10); save(135, 85, 20); save(162, 101, 30)
        val vm = BPRecordViewModel()
        BuildBloodPressureDataCoroutine(true, vm, false, RuntimeEnvironment.getApplication()).invoke(this)

        // The pair holds the systolic min and max, then the diastolic min and max: 118..162 and
        // 76..101.
        assertEquals(Pair(Pair(118, 162), Pair(76, 101)), vm.dataFlow.first())
        @Suppress("UNCHECKED_CAST")
        val rows = (vm.messageFlow.first() as Pair<Int, List<BPListItem>>).second
        assertEquals(
            listOf(BloodPressureLevel.NORMAL, BloodPressureLevel.STAGE_1, BloodPressureLevel.STAGE_2),
            rows.mapNotNull { it.info }.map { BloodPressureLevel.of(it.systolic, it.diastolic) }
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val csv = BPDataHelper.exportCSV(activity, vm.allRecords).readLines()
        // One header line and three data rows.
        assertEquals(4, csv.size)
        // Columns 1 and 2 of the first data row are expected to hold the newest record's systolic
        // and diastolic values, 118 and 76.
        assertEquals("118,76", csv[1].split(",").subList(1, 3).joinToString(","))
    }

    @Test
    fun withNoRecordsTheSampleReadingsStayOutOfTheCsv() = runBlocking {
        val vm = BPRecordViewModel()
        BuildBloodPressureDataCoroutine(true, vm, false, RuntimeEnvironment.getApplication()).invoke(this)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        vm.exportCSV(activity)
        // The export is looked for in an export folder under the external files dir, or under
        // filesDir when there is none.
        val dir = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "export")
        // The export finishes asynchronously, so the folder is polled up to 100 times, 20 ms
        // apart, and given 50 ms more for the write to finish.
        repeat(100) { if (dir.listFiles().isNullOrEmpty()) Thread.sleep(20) }
        Thread.sleep(50)
        // Only the header line, so the sample readings are not written as rows.
        assertEquals(1, dir.listFiles()!!.single().readLines().size)
    }

    @Test
    fun aFilterKeepsOnlyTheMatchingRecords() {
        val tagged = save(120, 70, 5, "coffee")
        val other = save(130, 80, 6)
        // The profile filter copies the tagged record's own gender and age, so the tagged record
        // passes it; the note filter keeps only records noted "coffee".
        val profile = listOf(FilterItem("", "", gender = tagged.gender, age = tagged.age))
        val notes = listOf(FilterItem("", "coffee", note = "coffee"))
        val kept = BPDataHelper.filterRecords(listOf(tagged, other), listOf("p" to profile, "n" to notes))
        assertEquals(listOf(tagged.id), kept.map { it.id })
    }
}
