/*
 * Robolectric tests save blood-sugar records through BloodSugarDaoHelper and then read them back
 * through BSViewModel. refresh() fills the view model off the test thread, so each test polls
 * displayCount for up to 200 × 10 ms = 2 s, in some cases followed by another 50 ms. The tests
 * check the stats flow and the CSV that exportCSV writes into the external files directory, or
 * into filesDir when that is null. They also check that a date range and a condition filter narrow
 * the displayed records. AppSettings values such as the glucose unit and the sync time are shared
 * settings that the tests set directly.
 */
package viewmodel

import android.os.Looper
import app.filter.AppSettings
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BSViewModelTest {
    @Test
    fun threeRecordsGiveTheirStatsAndOneCsvRowEach() {
        AppSettings.glucoseUnit = 0
        val now = System.currentTimeMillis()
        // The records are an hour apart, newest first: 90 now, 150 an hour ago and 120 two hours
        // ago.
        listOf(90.0 to 1, 150.0 to 4, 120.0 to 0).forEachIndexed { i, (value, condition) ->
            BloodSugarDaoHelper.saveRecord(BSRecord(value, condition).apply { recordTime = now - i * 3_600_000L; age = 40 })
        }
        val vm = BSViewModel()
        vm.refresh()
        // The loop always runs 200 times but sleeps only while the count differs, so it waits at
        // most 2 s.
        repeat(200) { if (vm.displayCount != 3) Thread.sleep(10) }
        Thread.sleep(50)
        val stats = vm.statsFlow.value
        // The stats are ordered mean, max and min: (90 + 150 + 120) / 3 = 120, then 150, then 90.
        assertEquals(120.0, stats[0], 0.001)
        assertEquals(150.0, stats[1], 0.0)
        assertEquals(90.0, stats[2], 0.0)

        val context = RuntimeEnvironment.getApplication()
        vm.exportCSV(context)
        shadowOf(Looper.getMainLooper()).idle()
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        val lines = dir.listFiles { f -> f.name.endsWith(".csv") }!!.single().readLines()
        // One header line plus one row per record gives 4 lines.
        assertEquals(4, lines.size)
        assertEquals(listOf("90.0", "150.0", "120.0"), lines.drop(1).map { it.split(",")[1] })
        // lines[2] is the second data row, the 150.0 record.
        assertEquals("Pre-diabetes", lines[2].split(",")[5])
    }

    @Test
    fun withNoRecordsTheSampleRecordsStayOutOfTheCsv() {
        val vm = BSViewModel()
        vm.refresh()
        repeat(200) { if (vm.displayCount == 0) Thread.sleep(10) }
        Thread.sleep(50)
        val context = RuntimeEnvironment.getApplication()
        vm.exportCSV(context)
        shadowOf(Looper.getMainLooper()).idle()
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        // A single header line means that the rows shown while there are no records were not
        // exported.
        assertEquals(1, dir.listFiles { f -> f.name.endsWith(".csv") }!!.single().readLines().size)
    }

    @Test
    fun dateRangeAndFilterNarrowTheRecords() {
        val now = System.currentTimeMillis()
        listOf(90.0 to 1, 150.0 to 4, 120.0 to 1).forEachIndexed { i, (value, condition) ->
            BloodSugarDaoHelper.saveRecord(BSRecord(value, condition).apply { recordTime = now - i * 86_400_000L })
        }
        AppSettings.setSyncTime(now - 3 * 86_400_000L) // past the first load, which clears the filters in the background
        val vm = BSViewModel()
        // The range starts 1 s before now − 1 day, so it takes the records at now and at now − 1
        // day, and it leaves out 120 at now − 2 days.
        vm.changeDateRange(now - 86_400_000L - 1000L, now)
        vm.refresh()
        repeat(200) { if (vm.displayCount != 2) Thread.sleep(10) }
        assertEquals(listOf(90.0, 150.0), vm.displayDataFlow.value.map { it.bloodSugar })

        val fasting = app.filter.FilterItemInfo("conditions", group = "conditions", selected = true, condition = 1)
        vm.changeFilterConditions(listOf("conditions" to listOf(fasting)))
        vm.refresh(false)
        repeat(200) { if (vm.displayCount != 1) Thread.sleep(10) }
        // Of the two records in range, only 90 has condition 1, since 150 has condition 4.
        assertEquals(listOf(90.0), vm.displayDataFlow.value.map { it.bloodSugar })
    }
}
