/*
 * Tests HeartRateRecordViewModel over three heart-rate records that are seeded before each test
 * and wiped after it. buildData starts the work, and the first values of statsFlow and
 * listUpdatesFlow are awaited with a five-second limit each. The filter is set before building,
 * and export runs after a build.
 */
package heartrate.feature

import androidx.fragment.app.FragmentActivity
import app.heartrate.db.HRDaoHelper
import app.heartrate.model.FilterItemInfo
import com.lib.heartrate.db.HeartRateInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HeartRateRecordViewModelTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * The activity only supplies a context to buildData and the export, and the view model is
     * created directly.
     */
    private val vm = HeartRateRecordViewModel()

    @Before
    fun threeRecords() = runBlocking {
        HRDaoHelper.getSession().heartRateInfoDao.deleteAll()
        val now = System.currentTimeMillis()
        // Rows: 60 bpm rest with tea, 90 exercise with run, and 120 rest with run, one to three
        // minutes ago.
        listOf(Triple(60, "rest", "tea"), Triple(90, "exercise", "run"), Triple(120, "rest", "run")).forEachIndexed { i, (bpm, state, tag) ->
            HRDaoHelper.insertRecord(HeartRateInfo().apply {
                recordTime = now - (i + 1) * 60_000L; updateTime = recordTime; this.bpm = bpm
                age = 35; gender = 1; measureState = state; notes = arrayListOf(tag)
            })
        }
    }

    @After
    fun clear() = HRDaoHelper.getSession().heartRateInfoDao.deleteAll()

    private fun build() = runBlocking {
        vm.buildData(activity)
        // Each first() waits up to 5 s. A timeout fails the test with an exception instead of
        // hanging.
        withTimeout(5000) { vm.statsFlow.first() } to withTimeout(5000) { vm.listUpdatesFlow.first() }
    }

    @Test
    fun theRangeListsTheRecordsByDayWithAverageMaxMin() {
        val (stats, list) = build()
        // The stats are the average (60+90+120)/3 = 90, the maximum 120 and the minimum 60.
        assertEquals(Triple(90, 120, 60), stats)
        assertEquals(3, list.first)
        // The count is 3, and there are five items typed 0, 1, 2, 1, 1. The three items carrying a
        // record hold 60, 90 and 120 in that order.
        assertEquals(listOf(0, 1, 2, 1, 1), list.second.map { it.type })
        assertEquals(listOf(60, 90, 120), list.second.mapNotNull { it.info?.bpm })
    }

    @Test
    fun theFilterKeepsOnlyRecordsOfTheSelectedStateAndTag() {
        // State rest is selected. Among the tags only run is selected, and tea is listed
        // unselected.
        vm.setSelected(listOf(
            FilterItemInfo.TYPE_STATE to listOf(FilterItemInfo(FilterItemInfo.TYPE_STATE, "rest", true)),
            FilterItemInfo.TYPE_TAGS to listOf(FilterItemInfo(FilterItemInfo.TYPE_TAGS, "run", true), FilterItemInfo(FilterItemInfo.TYPE_TAGS, "tea"))
        ))
        val (stats, list) = build()
        // Only 120 is both rest and tagged run, so the average, maximum and minimum are all 120.
        assertEquals(Triple(120, 120, 120), stats)
        assertEquals(listOf(120), list.second.mapNotNull { it.info?.bpm })
    }

    @Test
    fun exportWritesAHeaderAndOneRowPerRecord() {
        build()
        vm.exportOrWarn(activity)
        // Falls back to the internal files directory when external storage is unavailable.
        val dir = activity.getExternalFilesDir(null) ?: activity.filesDir
        var csv: File? = null
        // Polls up to 100 times, 50 ms apart, until exactly one CSV shows up in that directory.
        repeat(100) { if (csv == null) { Thread.sleep(50); csv = dir.listFiles()?.singleOrNull { it.name.endsWith(".csv") } } }
        val lines = csv!!.readLines()
        assertEquals("Date,BPM,Age,Category,Level,Interval,Tags", lines[0])
        // One header plus one row for each of the three records.
        assertEquals(4, lines.size)
    }
}
