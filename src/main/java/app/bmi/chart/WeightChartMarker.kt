/*
 * Shows a marker above a highlighted chart point, centred horizontally with a 10dp gap.
 * refreshContent writes the entry's y value as text, using the optional formatter when there is
 * one, and records the entry's x. When the entry carries a BMIDataBean, the label and the
 * indicator are tinted with the colour of its BMI slice. If that lookup throws, they fall back to
 * a grey tint.
 */
package app.bmi.chart

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.bmi.util.BmiUtils
import app.filter.SliceStage
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.lib.bmi.db.BMIDataBean
import heartrate.heartratemonitor.bloodpressure.R

/**
 * The lint check is suppressed because this view has only a code-side constructor that takes a
 * formatter, not the standard XML-inflation constructors.
 */
@SuppressLint("ViewConstructor")
class WeightChartMarker(
    context: Context,
    private val valueFormatter: ((Float) -> String)?
) : MarkerView(context, R.layout.layout_weight_chart_marker) {

    private val contentText: TextView = findViewById(R.id.tvContent)
    private val indicatorView: View = findViewById(R.id.indicator)

    /**
     * Holds -1 until the first non-pie entry is shown, and it can be set only from inside this
     * class.
     */
    var lastEntryX: Float = -1f
        private set

    override fun refreshContent(entry: Entry, highlight: Highlight?) {
        // Pie entries show 0 and leave lastEntryX unchanged.
        var v = if (entry is PieEntry) {
            0f
        } else {
            lastEntryX = entry.x
            entry.y
        }
        // With no formatter, the float's own string is shown, so 65.5f appears as "65.5".
        contentText.text = v?.let { valueFormatter?.invoke(it) ?: v.toString() } ?: ""
        val info = entry.data
        if (info is BMIDataBean) {
            try {
                var sliceInfo = BmiUtils.getSliceInfo(info, BmiUtils.getBmi(info))
                // Light slices get black text and all other slices get white text, so the label
                // stays readable on the tint.
                contentText.setTextColor(if (sliceInfo.stage == SliceStage.LIGHT_COLOR) Color.BLACK else Color.WHITE)
                // One ColorStateList is shared by the label and the indicator so that both always
                // match.
                ColorStateList.valueOf(sliceInfo.color).apply {
                    contentText.backgroundTintList = this
                    indicatorView.backgroundTintList = this
                }
            } catch (e: Exception) {
                ColorStateList.valueOf(context.getColor(R.color.color_787878)).apply {
                    contentText.backgroundTintList = this
                    indicatorView.backgroundTintList = this
                }
            }
        }
        // Called last so that MarkerView measures and lays out the view after the new text and
        // tints are in place.
        super.refreshContent(entry, highlight)
    }

    override fun getOffset(): MPPointF {
        //标记显示在数据点正上方，并留出10dp的间距
        val density = context.resources.displayMetrics.density
        // The x offset of minus half the width centres the marker on the point. With density 2.75,
        // the gap is (27.5 + 0.5).toInt() = 28px, so y is -height - 28.
        return MPPointF(-(width / 2f), -height - (density * 10f + 0.5f).toInt().toFloat())
    }

}
