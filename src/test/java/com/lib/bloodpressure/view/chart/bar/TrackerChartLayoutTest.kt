/*
 * Checks TrackerChartLayout with two records, 118/76 and 162/101, timed at 1000 and 2000 ms. The
 * first test lays the chart out at 800x600 and taps the second bar with synthetic touch events. It
 * then draws once and checks the click listener and the marker's level text. The second test reads
 * the bar data set's colours directly after setData, with no layout.
 */
package com.lib.bloodpressure.view.chart.bar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.components.YAxis
import bloodpressure.data.BloodPressureLevel
import com.lib.bloodpressure.db.BloodPressureInfo
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackerChartLayoutTest {
    @Test
    fun aTappedBarShowsItsLevelInTheMarker() {
        val context = RuntimeEnvironment.getApplication()
        val records = listOf(118 to 76, 162 to 101).mapIndexed { i, (sys, dia) ->
            BloodPressureInfo().apply { recordTime = 1_000L * (i + 1); systolic = sys; diastolic = dia }
        }
        val layout = TrackerChartLayout(context)
        var clicked: BloodPressureInfo? = null
        layout.clickListener = { clicked = it }
        layout.setData(records)
        layout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        // The chart needs a real size before its transformer can map values to pixels.
        layout.layout(0, 0, 800, 600)

        val chart = layout.chart
        // Maps chart value x 1, y 130 to pixels; 130 lies inside the second record's span from 101
        // to 162, and that record is the one expected to be clicked.
        val bar = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(1f, 130f)
        val now = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point and time form a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            chart.onTouchEvent(MotionEvent.obtain(now, now, action, bar.x.toFloat(), bar.y.toFloat(), 0))
        }
        // Drawing renders the highlighted entry's marker, which sets the marker's text view.
        chart.draw(Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)))

        assertEquals(records[1], clicked)
        val marker = (chart.marker as View).findViewById<TextView>(R.id.tvContent)
        assertEquals(context.getString(R.string.bp_level_stage_2), marker.text.toString())
    }

    /** Each bar floats from its diastolic to its systolic: the base segment is clear, the bar in its own record's level colour. */
    @Test
    fun eachBarFloatsInItsOwnLevelColour() {
        val context = RuntimeEnvironment.getApplication()
        val layout = TrackerChartLayout(context)
        layout.setData(listOf(118 to 76, 162 to 101).mapIndexed { i, (sys, dia) ->
            BloodPressureInfo().apply { recordTime = 1_000L * (i + 1); systolic = sys; diastolic = dia }
        })

        val set = layout.chart.barData.getDataSetByIndex(0)
        val level = listOf(BloodPressureLevel.NORMAL, BloodPressureLevel.STAGE_2).map { it.getColor(context) }
        // Two colours per entry: indices 0 and 2 are the base segments, while 1 and 3 are the
        // visible bars of the first (118/76, NORMAL) and the second (162/101, STAGE_2) record.
        assertEquals(listOf(Color.TRANSPARENT, level[0], Color.TRANSPARENT, level[1]), (0..3).map { set.getColor(it) })
    }
}
