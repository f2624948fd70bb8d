/*
 * Draws each stacked entry as one rounded bar coloured by its record's glucose stage, and reports
 * the highlighted bar's record to the selection listener. drawDataSet maps the bar buffers to
 * pixels with the transformer of the chosen axis and checks each bar against the remembered
 * highlight. drawHighlighted draws nothing itself; it only computes the highlight rectangle and
 * the draw position used by the marker.
 */
package app.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import app.glucose.clampGlucose
import app.glucose.getGlucoseStage
import app.store.BSRecord
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import heartrate.heartratemonitor.bloodpressure.R

/**
 * rightAxis selects the y axis whose transformer and inversion apply, and it also sets the
 * direction of the rounded path.
 */
class HighlightBarRenderer(
    val context: Context,
    private val rightAxis: Boolean,
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    selectionListener: LayoutSelectionForwarder?
) : BarChartRenderer(chart, animator, viewPortHandler) {

    private val onBarSelected: ((BSRecord?) -> Unit)? = selectionListener
    /**
     * Persists across draws and is kept when the chart clears its highlights, so the last selected
     * bar keeps being reported.
     */
    private var lastHighlight: Highlight? = null
    private val cornerRadius = lazy {
        context.resources.getDimension(R.dimen.dp_2)
    }

    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        // Only the first highlight is used; with none, nothing is prepared.
        if (indices.isEmpty()) return
        val firstHighlight = indices[0]
        val barData = mChart.barData
        val barDataSet = barData.getDataSetByIndex(firstHighlight.dataSetIndex)
        val entry = barDataSet.getEntryForXValue(firstHighlight.x, firstHighlight.y)
        if (!isInBoundsX(entry, barDataSet)) return
        val values = entry.yVals
        if (values != null && values.isNotEmpty()) {
            val dependency = if (rightAxis) {
                YAxis.AxisDependency.RIGHT
            } else {
                YAxis.AxisDependency.LEFT
            }
            val transformer = mChart.getTransformer(dependency)
            // The highlight spans from the base value to the base plus the second value. For
            // example, values [3, 5] span 3 to 8.
            val highVal = values[0] + values[1]
            val lowVal = values[0]
            val barWidth = barData.barWidth / 2.0f
            prepareBarHighlight(entry.x, highVal, lowVal, barWidth, transformer)
            setHighlightDrawPos(firstHighlight, mBarRect)
        }
    }

    override fun drawDataSet(canvas: Canvas, dataSet: IBarDataSet, index: Int) {
        val dependency = if (rightAxis) {
            YAxis.AxisDependency.RIGHT
        } else {
            YAxis.AxisDependency.LEFT
        }
        val transformer = mChart.getTransformer(dependency)
        val barDataSet = dataSet as BarDataSet
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY
        val barBuffer = mBarBuffers
        if (barBuffer == null) return
        val buffer = barBuffer[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setInverted(mChart.isInverted(if (rightAxis) {
            YAxis.AxisDependency.RIGHT
        } else {
            YAxis.AxisDependency.LEFT
        }))
        buffer.setBarWidth(mChart.barData.barWidth)
        // feed fills the buffer with rectangles in value space, and pointValuesToPixel then
        // converts them in place to screen pixels.
        buffer.feed(dataSet)
        transformer.pointValuesToPixel(buffer.buffer)
        // Each stacked entry takes 8 buffer values; only its second segment is drawn
        var j = 4
        while (j < buffer.size()) {
            // Bars whose right edge lies left of the viewport are skipped, and the first bar whose
            // left edge lies past the right side ends the loop.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                j += 8
                continue
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
            val left = buffer.buffer[j]
            val top = buffer.buffer[j + 1]
            val right = buffer.buffer[j + 2]
            // Every bar extends down to the bottom of the content area rather than to the edge of
            // its lower segment.
            val bottom = mViewPortHandler.contentRect.bottom
            // j / 8 maps a buffer offset to its entry; for example, j = 12 gives entry 1.
            val entry = barDataSet.getEntryForIndex(j / 8)
            val vals = entry.yVals
            val barEntry = entry.data as BSRecord?
            val paint = mRenderPaint
            if (barEntry != null) {
                // Both gradient stops use the same stage colour, so the bar is filled with a
                // single colour.
                val color1 = context.resources.getColor(barEntry.getGlucoseStage().getColorRes())
                val color2 = context.resources.getColor(barEntry.getGlucoseStage().getColorRes())
                paint.setShader(LinearGradient(left, top, right, bottom, color1, color2, Shader.TileMode.CLAMP))
            }
            val rectF = RectF(left, top, right, bottom)
            val roundRadius = cornerRadius.value
            val path = Path()
            path.addRoundRect(rectF, floatArrayOf(roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius), if (rightAxis) Path.Direction.CCW else Path.Direction.CW)
            canvas.drawPath(path, paint)
            val highlighted = (mChart as BarChart).highlighted
            if (highlighted != null && highlighted.isNotEmpty()) {
                val highlight = highlighted[0]
                // The remembered highlight changes only when the first highlighted x differs from
                // it.
                if ((lastHighlight?.let { it.x } ?: -1.0f) != highlight.x) {
                    lastHighlight = highlight
                }
            }
            lastHighlight?.let { highlight ->
                val highlightEntry = barDataSet.getEntryForXValue(highlight.x, highlight.y)
                // Only the bar whose entry equals the remembered highlight's entry, and which has
                // stacked values, is reported.
                if (highlightEntry == barDataSet.getEntryForIndex(j / 8) && vals != null && vals.isNotEmpty()) {
                    val glucoseVal = vals[0] + vals[1]
                    val textSize = rectF.width() * 0.9f
                    val valuePaint = mValuePaint
                    valuePaint.setColor(Color.WHITE)
                    valuePaint.setTextSize(textSize)
                    valuePaint.setTypeface(context.resources.getFont(R.font.barlow_extrabold))
                    val clamped = glucoseVal.toDouble().clampGlucose()
                    // This fires on every draw of the matching bar, so the listener can receive
                    // the same record repeatedly.
                    onBarSelected?.invoke(highlightEntry?.data as BSRecord?)
                }
            }
            j += 8
        }
    }

    override fun drawExtras(canvas: Canvas) {
    }
}
