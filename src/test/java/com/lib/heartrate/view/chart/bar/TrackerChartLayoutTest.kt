/*
 * Feeds TrackerChartLayout three heart-rate records one day apart, given newest first, and checks
 * the bar data it builds in the background. The result must have one entry per day, oldest first,
 * each carrying its record, with x indexing into timeSlots and a left-axis maximum of 100.
 */
package com.lib.heartrate.view.chart.bar

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.lib.heartrate.db.HeartRateInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackerChartLayoutTest {
    @Test
    fun refreshDataGivesOneBarPerDayOldestFirst() {
        // One day in milliseconds, used to space the records.
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        // newest first, as the trends page hands them over
        val records = listOf(70, 90, 60).mapIndexed { i, bpm ->
            HeartRateInfo().apply { recordTime = now - i * day; this.bpm = bpm }
        }
        val layout = TrackerChartLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        layout.refreshData(true, false, ArrayList(records), false)
        // The chart data appears asynchronously. Up to 300 rounds of looper idling plus a 10 ms
        // sleep wait for it, and no sleep happens once it exists.
        repeat(300) {
            if (layout.chart.data == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        val bars = layout.chart.data.getDataSetByIndex(0)
        val entries = (0 until bars.entryCount).map { bars.getEntryForIndex(it) }
        // The input reads 70, 90, 60 going back from now. Oldest first, the bars read 60, 90, 70.
        assertEquals(listOf(60f, 90f, 70f), entries.map { it.y })
        assertEquals(records.reversed(), entries.map { it.data })
        assertEquals(records.reversed().map { it.recordTime }, entries.map { layout.timeSlots[it.x.toInt()] })
        // The three days sit at x 5, 6 and 7, and timeSlots at those positions hold the records'
        // own times.
        assertEquals(listOf(5f, 6f, 7f), entries.map { it.x })
        // The highest reading is 90, and the axis maximum is still 100.
        assertEquals(100f, layout.chart.axisLeft.axisMaximum)
    }
}
