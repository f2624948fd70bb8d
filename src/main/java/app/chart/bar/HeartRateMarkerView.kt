/*
 * Shows a bubble marker over a selected heart-rate bar. MPAndroidChart calls refreshContent with
 * the highlighted entry, which fills in the BPM and tints the bubble and arrow with the entry's
 * interval color. When the marker is drawn, the chart then asks getOffsetForDrawingAtPoint where
 * to place it. That method starts from getOffset, which centers the marker above the point, and
 * shifts it so the marker stays inside the chart.
 */
package app.chart.bar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry as ChartEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.selredor.framework.view.round.DJRoundLinearLayout
import com.lib.heartrate.db.HeartRateInfo
import extensions.getInterval
import heartrate.heartratemonitor.bloodpressure.R

/**
 * Marker for the heart-rate chart: a rounded bubble holding the BPM and a pointer
 * arrow, both tinted with the heart-rate level's color.
 */
class HeartRateMarkerView(context: Context) :
    MarkerView(context, R.layout.chart_bar_marker_hr) {

    val bubble: DJRoundLinearLayout = findViewById(R.id.vBpm)
    val bpmView: TextView = findViewById(R.id.tvBpm)
    val unitView: TextView = findViewById(R.id.tvUnit)
    val arrowView: View = findViewById(R.id.vArrow)
    /**
     * This object is reused on every position request, so each call overwrites the point returned
     * by the previous one.
     */
    val offsetCache = MPPointF()

    override fun refreshContent(e: ChartEntry, highlight: Highlight) {
        val info = (e as BarEntry).data
        // Entries whose data is not a HeartRateInfo keep the previous text and colors.
        if (info is HeartRateInfo) {
            bpmView.text = info.bpm.toString()

            // Text is black only when the interval name equals the calm string resource; every
            // other interval gets white text.
            val textColor = if (info.getInterval().name ==
                context.getString(R.string.calm)
            ) {
                Color.BLACK
            } else {
                Color.WHITE
            }
            bpmView.setTextColor(textColor)
            unitView.setTextColor(textColor)

            val markerColor = info.getInterval().color
            bubble.roundDelegate.setBackgroundColor(markerColor)
            arrowView.backgroundTintList = ColorStateList.valueOf(markerColor)
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offsets = getOffset()
        offsetCache.x = offsets.x
        offsetCache.y = offsets.y

        val chart = getChartView()
        val width = width.toFloat()
        val height = height.toFloat()

        // Example: chart 400 px wide, marker 100 px wide, point at 380 with offset -50. Since
        // 380+100-50=430 is more than 400, x becomes 400-380-100=-80, which puts the marker's
        // right edge on the chart edge.
        if (chart != null && (posX + width + offsetCache.x > chart.width)) {
            offsetCache.x = chart.width - posX - width
        }
        // The top overflow check wins; the bottom is clamped only when the marker does not
        // overflow upward.
        if (posY + offsetCache.y < 0) {
            offsetCache.y = -posY
        } else if (chart != null && posY + height + offsetCache.y > chart.height) {
            offsetCache.y = chart.height - posY - height
        }
        return offsetCache
    }

    override fun getOffset(): MPPointF {
        // Centers the marker horizontally on the point and puts its bottom edge at the point.
        return MPPointF(-(width / 2f), -height.toFloat())
    }
}
