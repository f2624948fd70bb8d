/*
 * Extends the line chart renderer so that, after the normal extras pass, each highlighted point
 * gets a 20dp oval icon with a filled circle drawn over it. The circle's colour and radius come
 * from the circle style. Each point is mapped from values to pixels through its dataset's axis
 * transformer. Points left of the content area or outside it vertically are skipped, and the loop
 * ends at the first point past the right edge. drawHighlighted only delegates to the base class.
 */
package app.bmi.chart

import android.graphics.Canvas
import android.graphics.Paint
import app.bmi.util.BmiCircleStyle
import androidx.core.graphics.drawable.toBitmap
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import ext.dip
import heartrate.heartratemonitor.bloodpressure.R
import kotlin.math.roundToInt

//weight设定的高亮折线点时的效果
class WeightHighlightRenderer(
    private val chart: LineChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    circleStyle: BmiCircleStyle
) : LineChartRenderer(chart, animator, viewPortHandler) {
    private val circleStyle: HighlightCircleStyle = circleStyle
    /**
     * A single paint is reused for every circle, and its colour is reset for each entry before
     * drawing.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }


    /**
     * The icon is rasterised once, at construction, as a 20dp square, so drawing it each frame
     * needs no new bitmap.
     */
    private val iconBitmap = chart.context.resources.getDrawable(
            R.drawable.icon_weight_oval
        ).toBitmap(

        20.dip.roundToInt(),
        20.dip.roundToInt()
    )

    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        super.drawHighlighted(c, indices)
    }

    override fun drawExtras(c: Canvas) {
        // The base extras are drawn first, so the icon and circle paint over the dataset's own
        // circles.
        super.drawExtras(c)
        val lineData = mChart.lineData
        // With no highlights, nothing beyond the base extras is drawn.
        val highlighted = chart.highlighted ?: return
        for (high in highlighted) {
            val dataSet = lineData.getDataSetByIndex(high.dataSetIndex)
            if (dataSet == null || !dataSet.isHighlightEnabled) {
                continue
            }
            val entry = dataSet.getEntryForXValue(high.x, high.y)
            val transformer = mChart.getTransformer(dataSet.axisDependency)
            val pos = transformer.getPixelForValues(entry.x, entry.y * 1.0f)
            // A point right of the content area ends the whole loop, so any later highlights are
            // not drawn.
            if (!mViewPortHandler.isInBoundsRight(pos.x.toFloat())) {
                return
            }
            if (!mViewPortHandler.isInBoundsLeft(pos.x.toFloat()) || !mViewPortHandler.isInBoundsY((pos.y * 1.0f).toFloat())) {
                continue
            }
            // Subtracting half the bitmap size centres the icon on the point. At density 3, a 60px
            // icon is drawn from x - 30.
            c.drawBitmap(
                iconBitmap,
                pos.x.toFloat() - iconBitmap.width / 2f,
                pos.y.toFloat() - iconBitmap.height / 2f,
                paint
            )
            // The circle is drawn after the icon, so it sits on top of it.
            paint.color = circleStyle.getCircleColor(entry)
            c.drawCircle(pos.x.toFloat(), pos.y.toFloat(), circleStyle.getCircleRadius(), paint)
        }
    }

}
