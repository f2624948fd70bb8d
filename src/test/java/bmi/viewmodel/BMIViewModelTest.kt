/*
 * Checks the weight trends data in BMIViewModel. With three recent records and one 60 days old, it
 * reports the latest BMI, the in-range records oldest first and the newest record. A notes filter
 * narrows the filtered list while the full record list keeps all three. Loading is asynchronous,
 * so the test polls dataState or the record count.
 */
package bmi.viewmodel

import app.bmidata.BmiDataHelper
import app.bmidata.HealthDataPrefs
import app.filter.FilterItemInfo
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.db.BMIDataBean
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The weight trends page's data (the page itself stays behind its signing check). */
@RunWith(RobolectricTestRunner::class)
class BMIViewModelTest {
    private val day = 86_400_000L

    /**
     * Polls dataState every 20 ms, up to 100 times, returning once it equals state. If it never
     * does, it returns without failing.
     */
    private fun settle(vm: BMIViewModel, state: String) = runBlocking {
        repeat(100) { if (vm.dataState.value == state) return@runBlocking; Thread.sleep(20) }
    }

    @Test
    fun pageShowsTheRangesRecordsNewestLastAndFiltersNarrowThem() = runBlocking {
        BMIDaoHelper.getDaoSession().bmiDataBeanDao.deleteAll()
        // Zero start and end select the default range, which the test expects to leave out the
        // record from 60 days ago.
        HealthDataPrefs.rangeStartTime = 0; HealthDataPrefs.rangeEndTime = 0 // the default range
        val now = System.currentTimeMillis()
        listOf(70.0 to "run", 80.0 to "", 95.0 to "").forEachIndexed { i, (kg, note) ->
            val bean = BMIDataBean().apply {
                // Records lie i days back, so 70 kg is the newest and 95 kg the oldest. The ids
                // differ by one, so none collide.
                id = now + i; recordTime = now - i * day; weight = kg; weightUnit = 1; height = 175.0; heightUnit = 0
                notes = if (note.isEmpty()) emptyList() else listOf(note)
            }
            // For 70 kg at 175 cm, 70 / 1.75² = 22.86, which the view model reports as 22.9.
            bean.bmi = BmiDataHelper.calculateBmi(bean)
            BMIDaoHelper.saveRecordFlow(bean)
        }
        // This record has no bmi set, and it only checks that the default range leaves it out of
        // the line and the count.
        val old = BMIDataBean().apply { id = 1L; recordTime = now - 60 * day; weight = 60.0; weightUnit = 1; height = 175.0 }
        BMIDaoHelper.saveRecordFlow(old)

        val vm = BMIViewModel()
        vm.launchDataChange()
        settle(vm, "data_show")
        val (latestBmi, line) = vm.bmiAndRecords.first()
        assertEquals(22.9f, latestBmi)
        // The line runs oldest first, the reverse of the record order.
        assertEquals(listOf(95.0, 80.0, 70.0), line.map { it.weight })
        assertEquals(70.0, vm.latestRecord.first().weight, 0.0)

        vm.setFilterConditions(listOf("notes" to listOf(FilterItemInfo(name = "run", group = "notes"))))
        vm.launchDataChange(false)
        // Polls every 20 ms until getRecordCount drops to the one record noted "run".
        repeat(100) { if (vm.getRecordCount() == 1) return@repeat; Thread.sleep(20) }
        assertEquals(listOf(70.0), vm.filteredRecordsState.value.map { it.weight })
        assertEquals(3, vm.records.size)
    }
}
