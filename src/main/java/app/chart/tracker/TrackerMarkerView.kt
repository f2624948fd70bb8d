package app.chart.tracker

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.bloodpressure.format.pressureLevel
import app.view.configureRound
import bloodpressure.data.ResultUnitChangeListener
import com.github.mikephil.charting.charts.BarChart
import com.selredor.framework.view.round.DJRoundLinearLayout
import com.lib.bloodpressure.db.BloodPressureInfo
import heartrate.heartratemonitor.bloodpressure.R

internal class TrackerMarkerView(context: Context, private val chart: BarChart) :
    wa.h_2(context, R.layout.chart_bar_marker_bp) {

    private val contentContainer: DJRoundLinearLayout = findViewById(R.id.vContent)
    private val contentLabel: TextView = findViewById(R.id.tvContent)
    private val arrowView: View = findViewById(R.id.vArrow)

    override fun b(entry: xa.k_2, highlight: za.c_2) {
        val bloodInfo = (entry as xa.c_2).b as? BloodPressureInfo
        if (bloodInfo != null) {
            contentLabel.setText(bloodInfo.pressureLevel().titleRes())
            contentLabel.setTextColor(
                if (bloodInfo.pressureLevel() == ResultUnitChangeListener.LIGHT_TONE)
                    Color.BLACK
                else
                    Color.WHITE
            )
            val fillColor = ResultUnitChangeListener.colorOf(bloodInfo.pressureLevel())
            contentContainer.configureRound {
                this.setFillColor(fillColor)
            }
            arrowView.backgroundTintList = ColorStateList.valueOf(fillColor)
        }
        super.b(entry, highlight)
    }

    private val offsetBuffer = fb.d_2()

    override fun c(posX: Float, posY: Float): fb.d_2 {
        val currentOffset = offset
        offsetBuffer.b = currentOffset.b
        offsetBuffer.c = currentOffset.c
        val parent = chartView
        val markerW = width.toFloat()
        val markerH = height.toFloat()
        if (parent != null && posX + markerW + offsetBuffer.b > parent.width) {
            offsetBuffer.b = parent.width - posX - markerW
        }
        if (posY + offsetBuffer.c < 0) {
            offsetBuffer.c = -posY
        } else if (parent != null && posY + markerH + offsetBuffer.c > parent.height) {
            offsetBuffer.c = parent.height - posY - markerH
        }
        return offsetBuffer
    }

    override fun getOffset(): fb.d_2 {
        val labelHeight = chart.renderer.e.textSize
        return fb.d_2(-(width / 2f), -height - (labelHeight * 1.5f))
    }
}
