/*
 * Draws the tracker bar chart in place of MPAndroidChart's default bar rendering. drawDataSet
 * turns entries into pixel rectangles and paints each one as a rounded path. The fill is a
 * gradient from the bar's top-left corner to its bottom-right corner, taken from the entry's
 * heart-rate interval. While drawing, it tracks the chart's first highlight, writes the value
 * above the matching bar and reports that bar to highlightListener. drawHighlighted only records
 * where the highlight sits, and drawValues is left empty, so no other values appear.
 */
package app.chart.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener as ChartSelectionListener
import com.github.mikephil.charting.renderer.BarChartRenderer as BaseBarRenderer
import com.github.mikephil.charting.utils.Utils as ChartUtils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.lib.heartrate.db.HeartRateInfo
import extensions.getInterval
import heartrate.heartratemonitor.bloodpressure.R

/**
 * Renders bars as rounded rectangles with a gradient fill and draws the value
 * above the highlighted bar.
 */
class TrackerBarRenderer(
    val context: Context,
    val rightAxis: Boolean,
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    highlightListener: TrackerHighlightListener,
) : BaseBarRenderer(chart, animator, viewPortHandler) {

    /**
     * Holds the last highlight seen by drawDataSet. It is replaced only when the chart's first
     * highlight has a different x, and nothing here resets it to null.
     */
    var highlight: Highlight? = null
    val highlightListener: ChartSelectionListener = highlightListener

    init {
        mChart as BarChart
    }

    val path: Path = Path()

    override fun drawHighlighted(canvas: Canvas?, indices: Array<Highlight>) {
        val barData = mChart.barData

        // Only the first highlight is used.
        if (indices.isEmpty()) return
        val c = indices[0]
        val set = barData.getDataSetByIndex(c.dataSetIndex)
        val e = set.getEntryForXValue(c.x, c.y)
        if (!isInBoundsX(e, set)) return

        val trans = mChart.getTransformer(
            if (rightAxis) YAxis.AxisDependency.RIGHT else YAxis.AxisDependency.LEFT
        )
        // Builds mBarRect from 0 up to the entry's y, half the bar width on each side.
        // setHighlightDrawPos then stores that rectangle's position on the highlight. No highlight
        // shape is painted.
        prepareBarHighlight(e.x, 0f, e.y, barData.barWidth / 2f, trans)
        setHighlightDrawPos(c, mBarRect)
    }

    override fun drawDataSet(canvas: Canvas, dataSet: IBarDataSet, index: Int) {
        if (mBarBuffers == null) return

        val axisDependency =
            if (rightAxis) YAxis.AxisDependency.RIGHT else YAxis.AxisDependency.LEFT
        val trans = mChart.getTransformer(axisDependency)

        mBarBorderPaint.color = dataSet.barBorderColor
        mBarBorderPaint.strokeWidth = dataSet.barBorderWidth
        mValuePaint.color = dataSet.valueTextColor
        mValuePaint.textSize = dataSet.valueTextSize
        mValuePaint.typeface = dataSet.valueTypeface

        val buffer = mBarBuffers!![index]
        // Phases of 1 draw bars at full size whatever the animation progress.
        buffer.setPhases(1f, 1f)
        mChart.isInverted(
            (if (!rightAxis) YAxis.AxisDependency.LEFT else YAxis.AxisDependency.RIGHT)
        )
        buffer.setInverted(false)
        buffer.setBarWidth(mChart.barData.barWidth)

        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)

        // The buffer holds four floats per bar (left, top, right, bottom), so j/4 is the entry
        // index. Bars left of the viewport are skipped, and the loop stops at the first bar beyond
        // its right edge.
        var j = 0
        while (j < buffer.buffer.size) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                j += 4
                continue
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break

            val left = buffer.buffer[j]
            val top = buffer.buffer[j + 1]
            val right = buffer.buffer[j + 2]
            // Every bar extends down to the bottom of the content area rather than to the
            // transformed zero line.
            val bottom = mViewPortHandler.contentRect.bottom

            val set = dataSet as BarDataSet
            val entry = set.getEntryForIndex(j / 4)
            val value = entry.y.toInt()

            // Entries without HeartRateInfo data get a flat white fill.
            val colors = ((entry.data as? HeartRateInfo)
                ?.let { it.getInterval().gradientColors }
                ?: intArrayOf(Color.WHITE, Color.WHITE))

            mRenderPaint.shader = LinearGradient(
                left, top, right, bottom, colors, null, Shader.TileMode.CLAMP
            )
            val rect = RectF(left, top, right, bottom)
            val radius = ChartUtils.convertDpToPixel(5f)

            path.reset()
            // All four corners share the same 5 dp radius.
            val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            path.addRoundRect(
                rect, radii,
                if (rightAxis) Path.Direction.CCW else Path.Direction.CW
            )
            canvas.drawPath(path, mRenderPaint)

            val mychart = mChart as BarChart
            if (mychart.highlighted != null && mychart.highlighted!!.isNotEmpty()) {
                val c = mychart.highlighted!![0]
                // A new highlight is stored only when its x differs, so an unchanged selection
                // keeps the stored object.
                if ((highlight?.x ?: -1f) != c.x) {
                    highlight = c
                }
            }
            val highlight = highlight
            if (highlight != null) {
                val selectedEntry = set.getEntryForXValue(highlight.x, highlight.y)
                // Only the bar whose entry matches the highlight is labelled, centered 5 dp above
                // its top. The listener is called on every redraw of that bar.
                if (selectedEntry == set.getEntryForIndex(j / 4)) {
                    val data = value.toString()
                    highlightListener.onValueSelected(selectedEntry, this.highlight)
                    canvas.drawText(
                        data, 0, data.length,
                        (rect.left + rect.right) / 2,
                        rect.top - context.resources.getDimension(R.dimen.dp_5),
                        mValuePaint,
                    )
                }
            }

            j += 4
        }
    }

    override fun drawValues(canvas: Canvas) {
        // Values are drawn in drawDataSet, above the highlighted bar only.
    }
}
