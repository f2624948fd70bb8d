/*
 * Draws each bar as a rounded rectangle filled with the colour that ResultUnitChangeListener picks
 * from the entry's two stacked values. For the highlighted bar it also writes the top value above
 * the bar and the bottom value below or inside it. It then passes the bar's BloodPressureInfo to
 * clickListener on every draw pass. The highlight is stored in lastHighlight and carried across
 * draws, and the rightAxis flag chooses the axis side for every transform.
 */
package app.chart.tracker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import app.ui.UiHelper
import bloodpressure.data.ResultUnitChangeListener
import com.github.mikephil.charting.charts.BarChart
import com.lib.bloodpressure.db.BloodPressureInfo
import heartrate.heartratemonitor.bloodpressure.R

internal class TrackerBarRenderer(
    private val context: Context,
    private val rightAxis: Boolean,
    chart: BarChart,
    animator: ta.a_2,
    viewPortHandler: fb.h_2,
    private val clickListener: (BloodPressureInfo?) -> Unit,
) : eb.b_2(chart, animator, viewPortHandler) {

    private val chart = this.g as BarChart

    /**
     * Compact screens use the 10sp dimension and other screens the 18sp dimension. This value is
     * only an upper limit, since the label size also shrinks with bar width.
     */
    private val labelTextSize = if (UiHelper.isCompactScreen()) {
        context.resources.getDimension(R.dimen.sp_10)
    } else {
        context.resources.getDimension(R.dimen.sp_18)
    }

    /**
     * This is set only from a non-empty chart highlight and is never cleared here, so the last
     * highlighted bar keeps its labels after the chart's highlight list empties.
     */
    private var lastHighlight: za.c_2? = null

    override fun g(canvas: Canvas, indices: Array<za.c_2>) {
        val renderer = this.g
        val barData = renderer.barData
        if (indices.isEmpty()) return
        val high = indices[0]
        val set = barData.d(high.f)
        val e = set.V(high.a, high.b)

        // Drawing stops when k rejects the entry or when the entry has no stacked values.
        if (!k(e, set)) return

        val d = e.d
        if (d == null || d.isEmpty()) return
        val trans = renderer.c(if (rightAxis) wa.j_2.a_2.RIGHT else wa.j_2.a_2.LEFT)
        val y = d[0]
        // y is the stack's base and y2 is base plus span. For d = [80, 40], that gives y = 80 and
        // y2 = 120.
        val y2 = d[1] + y
        val x = e.c
        o(x, y2, y, barData.j / 2f, trans)
        p(high, h)
    }

    override fun m(canvas: Canvas, dataSet: bb.a_2, index: Int) {
        val trans = this.g.c(if (rightAxis) wa.j_2.a_2.RIGHT else wa.j_2.a_2.LEFT)

        val buffers = i ?: return
        val buffer = buffers[index]
        val animator = this.g

        buffer.c = 1.0f
        buffer.d = 1.0f
        animator.e(if (rightAxis) wa.j_2.a_2.RIGHT else wa.j_2.a_2.LEFT)
        buffer.f = false
        buffer.g = animator.barData.j
        buffer.b(dataSet)
        val trans2 = trans
        trans2.f(buffer.b)
        // Bars are read in steps of eight values, starting at offset 4.
        var i = 4
        while (i < buffer.b.size) {
            if (!a.f(buffer.b[i + 2])) {
                i += 8
                continue
            }
            if (!a.g(buffer.b[i])) break

            // Custom implementation to support Rounded Corners
            val left = buffer.b[i]
            val top = buffer.b[i + 1]
            val right = buffer.b[i + 2]
            val bottom = buffer.b[i + 3]

            val barSet = dataSet as xa.b_2
            // i / 8 maps the buffer offset back to the entry index. With offsets starting at 4, i
            // = 4 gives entry 0 and i = 12 gives entry 1.
            val entry = barSet.r(i / 8) as xa.c_2
            val vals = entry.d
            // The top of the stack, vals[0] + vals[1], is passed first and the base second. With
            // no values the colour is -1, which is the int for opaque white.
            val colorStart = if (vals != null && vals.isNotEmpty()) {
                val start = vals[0]
                val end = vals[0] + vals[1]

                ResultUnitChangeListener.fromValues(end.toInt(), start.toInt()).color(context)
            } else {
                -1
            }

            val paint: Paint = c
            // Start and end colours are the same, so the gradient paints a solid fill.
            paint.shader = LinearGradient(
                left, top,
                right, bottom,
                colorStart,
                colorStart,
                Shader.TileMode.CLAMP
            )
            val radius = fb.g_2.c(5f)
            val rectF = RectF(left, top, right, bottom)
            val path = Path()
            // All eight radii are equal, so all four corners are rounded by the same amount.
            path.addRoundRect(
                rectF,
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
                if (rightAxis) Path.Direction.CCW else Path.Direction.CW
            )
            canvas.drawPath(path, paint)

            val dataProvider = this.g as BarChart
            val highlight = dataProvider.highlighted
            if (!highlight.isNullOrEmpty()) {
                val high = highlight[0]
                // The stored highlight changes only when the new one has a different a, so a
                // repeat of the same highlight keeps the stored object.
                if ((lastHighlight?.a ?: -1f) != high.a) {
                    lastHighlight = high
                }
            }

            lastHighlight?.also { hlt ->
                val entryHlt = barSet.V(hlt.a, hlt.b) as xa.c_2?
                if (entryHlt == barSet.r(i / 8) && vals != null && vals.isNotEmpty()) {
                    val diaRect = RectF(buffer.b[i], buffer.b[i + 1], buffer.b[i + 2], buffer.b[i + 3])
                    val labelPaint = e

                    labelPaint.color = Color.WHITE
                    // The text fits the bar width. For a 20px bar with an 18px limit, the size is
                    // min(18, 18) = 18, and for a 10px bar it is 9.
                    labelPaint.textSize = minOf(diaRect.width() * 0.9f, labelTextSize)
                    labelPaint.typeface = ResourcesCompat.getFont(context, R.font.rubik_bold)
                    val systolic = (vals[0] + vals[1]).toInt().toString()
                    val drawText2 = vals[0].toInt().toString()

                    val textSizeLabel = systolic.length
                    // The top value is centred over the bar and raised above its top edge by a
                    // third of the bar width.
                    canvas.drawText(
                        systolic,
                        0,
                        textSizeLabel,
                        (diaRect.left + diaRect.right) / 2f,
                        diaRect.top - (diaRect.width() / 3f),
                        labelPaint
                    )

                    val info = entryHlt?.b as BloodPressureInfo?
                    clickListener.invoke(info)

                    // This checks whether a label placed under the bar would pass the bottom
                    // limit, which is chart.bottom less the x-axis F and H values.
                    if ((radius / 2f + (labelPaint.textSize + diaRect.bottom)) >= (chart.bottom - chart.xAxis.F - chart.xAxis.H)){

                        // Inside the bar, the label is drawn only if the bar is taller than text
                        // size plus radius. For example, 40 > 18 + 10 draws it, while 25 does not.
                        if((diaRect.bottom - diaRect.top) > (labelPaint.textSize +  radius)){
                            canvas.drawText(
                                    drawText2,
                                    0,
                                    drawText2.length,
                                    (diaRect.left + diaRect.right) / 2f,
                                    (diaRect.bottom - (diaRect.width() / 3f)),
                                    labelPaint
                            )
                        }

                    }else{
                        // With room below, the bottom value goes under the bar, one text height
                        // plus a ninth of the bar width past its bottom edge.
                        canvas.drawText(
                                drawText2,
                                0,
                                drawText2.length,
                                (diaRect.left + diaRect.right) / 2f,
                                diaRect.bottom + labelPaint.textSize + (diaRect.width() / 9),
                                labelPaint
                        )

                    }
                }
            }
            i += 8
        }
    }
    override fun h(canvas: Canvas) {
        // No extras are drawn for this chart.
    }
}
