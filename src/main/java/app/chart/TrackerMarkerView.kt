/*
 * Shows a bubble over a highlighted bar with the record's clamped glucose value and unit label,
 * coloured by its glucose stage. refreshContent fills the views before calling the base refresh.
 * getOffsetForDrawingAtPoint starts from getOffset and shifts the bubble so that it stays inside
 * the chart.
 */
package app.chart

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.filter.AppSettings
import app.glucose.clampGlucose
import app.glucose.getGlucoseStage
import app.unit.GlucoseUnitText
import app.units.UnitMapper
import app.store.BSRecord
import bloodsugar.BloodSugarStage
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.selredor.framework.view.round.DJRoundLinearLayout
import heartrate.heartratemonitor.bloodpressure.R

class TrackerMarkerView(
    context: Context,
    chart: BarChart,
) : MarkerView(context, R.layout.custom_marker_view) {
    private val contentLayout: DJRoundLinearLayout = findViewById(R.id.vContent)
    private val contentText: TextView = findViewById(R.id.tvContent)
    private val unitText: TextView = findViewById(R.id.tvUnit)
    private val arrowView: View = findViewById(R.id.vArrow)
    /**
     * Reused and returned by every placement call, so a caller must read it before the next call.
     */
    private val offsetBuffer = MPPointF()

    init {
        // Sets the chart whose width and height bound the marker's placement.
        chartView = chart
    }


    override fun refreshContent(entry: Entry, highlight: Highlight) {
        val data = (entry as BarEntry).data
        val record = data as? BSRecord
        if (record != null) {
            // Grey is the fallback background if reading the record or its stage throws.
            var res = R.color.color_787878
            try {
                contentText.text = record.bloodSugar.clampGlucose().toString()
                unitText.text = context.getString(GlucoseUnitText.labelRes(UnitMapper.unitsFor(2)[AppSettings.glucoseUnit]))
                val stage = record.getGlucoseStage()
                // The pre-diabetes stage gets black text; every other stage gets white.
                val color = if (stage == BloodSugarStage.STAGE_PRE_DIABETES) Color.BLACK else Color.WHITE
                contentText.setTextColor(color)
                unitText.setTextColor(color)
                res = stage.getColorRes()
            } catch (e: Exception) {}
            val color = context.getColor(res)
            contentLayout.roundDelegate.setBackgroundColor(color)
            val tint = ColorStateList.valueOf(color)
            arrowView.backgroundTintList = tint
        }
        super.refreshContent(entry, highlight)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offset = getOffset()
        val buffer = offsetBuffer
        buffer.x = offset.x
        buffer.y = offset.y
        val chart = chartView
        val w: Float = width.toFloat()
        val h: Float = height.toFloat()
        // Shifts the bubble left when it would pass the right edge. For example, chart width 1000,
        // posX 950, w 200 and offset -100 give an x offset of -150.
        if (chart != null && posX + w + buffer.x > chart.width) {
            buffer.x = chart.width - posX - w
        }
        val offsetY = buffer.y
        // Past the top edge, the bubble moves down to start at y 0; past the bottom, it moves up
        // to end at the chart height.
        if (posY + offsetY < 0) {
            buffer.y = -posY
        } else if (chart != null && posY + h + offsetY > chart.height) {
            buffer.y = chart.height - posY - h
        }
        return buffer
    }

    override fun getOffset(): MPPointF {
        val dp4 = context.resources.getDimension(R.dimen.dp_4)
        // Centres the bubble horizontally on the point, with its bottom dp_4 above it.
        return MPPointF((-(width / 2f)), -height - dp4)
    }
}
