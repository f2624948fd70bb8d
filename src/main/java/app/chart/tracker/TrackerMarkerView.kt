/*
 * Shows a rounded bubble above the highlighted bar with the reading's pressure-level title. The
 * text, background and arrow are coloured by that level. getOffset centres the bubble above the
 * point and lifts it past the value text. getOffsetForDrawingAtPoint starts from that offset and
 * pulls the bubble back inside the chart view. Both offset methods depend on chartView, which is
 * set at construction.
 */
package app.chart.tracker

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.bloodpressure.format.pressureLevel
import bloodpressure.data.BloodPressureLevel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.selredor.framework.view.round.DJRoundLinearLayout
import com.lib.bloodpressure.db.BloodPressureInfo
import heartrate.heartratemonitor.bloodpressure.R

internal class TrackerMarkerView(context: Context, private val chart: BarChart) :
    MarkerView(context, R.layout.chart_bar_marker_bp) {

    private val contentContainer: DJRoundLinearLayout = findViewById(R.id.vContent)
    private val contentLabel: TextView = findViewById(R.id.tvContent)
    private val arrowView: View = findViewById(R.id.vArrow)

    init {
        // Without this, chartView stays null and the right and bottom clamps below are skipped.
        chartView = chart
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        val bloodInfo = (entry as BarEntry).data as? BloodPressureInfo
        if (bloodInfo != null) {
            // Entries whose data is not a BloodPressureInfo keep whatever text and colours the
            // previous refresh set.
            contentLabel.setText(bloodInfo.pressureLevel().getTitleRes())
            // Only ELEVATED gets black text; every other level gets white.
            contentLabel.setTextColor(
                if (bloodInfo.pressureLevel() == BloodPressureLevel.ELEVATED)
                    Color.BLACK
                else
                    Color.WHITE
            )
            val fillColor = bloodInfo.pressureLevel().getColor(context)
            contentContainer.roundDelegate.setBackgroundColor(fillColor)
            arrowView.backgroundTintList = ColorStateList.valueOf(fillColor)
        }
        // The superclass call must come after the text change, because it measures and lays out
        // the marker with the new content.
        super.refreshContent(entry, highlight)
    }

    /**
     * One buffer is reused for every call, so a caller holding the returned point sees it change
     * on the next call.
     */
    private val offsetBuffer = MPPointF()

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val currentOffset = offset
        offsetBuffer.x = currentOffset.x
        offsetBuffer.y = currentOffset.y
        val parent = chartView
        val markerW = width.toFloat()
        val markerH = height.toFloat()
        if (parent != null && posX + markerW + offsetBuffer.x > parent.width) {
            // For example, posX 300, marker width 100, offset x -50 and chart width 320 give 350 >
            // 320, so x becomes 320 - 300 - 100 = -80.
            offsetBuffer.x = parent.width - posX - markerW
        }
        if (posY + offsetBuffer.y < 0) {
            // If the marker would start above the view, the offset pins its top to y = 0.
            offsetBuffer.y = -posY
        } else if (parent != null && posY + markerH + offsetBuffer.y > parent.height) {
            offsetBuffer.y = parent.height - posY - markerH
        }
        return offsetBuffer
    }

    override fun getOffset(): MPPointF {
        val labelHeight = chart.renderer.paintValues.textSize
        // For a width of 120, a height of 40 and a value text size of 20, the offset is (-60, -40
        // - 30) = (-60, -70).
        return MPPointF(-(width / 2f), -height - (labelHeight * 1.5f))
    }
}
