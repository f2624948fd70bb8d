/*
 * Draws a chart's value label as a rounded badge in the black_50 color, sized to the measured text
 * and kept inside the left and right edges of helper.b, with white bold text on top. It extends
 * i_2 and supplies the drawing in k, reusing one Paint across calls.
 */
package app.chart.format

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import eb.i_2
import fb.h_2
import heartrate.heartratemonitor.bloodpressure.R
import ta.a_2
import va.c_2

class PieChartRenderer(
    val context: Context,
    chart: c_2,
    animator: a_2,
    val helper: h_2
) : i_2(chart, animator, helper) {

    private val paint = Paint()

    override fun k(x: Float, y: Float, canvas: Canvas, label: String) {
        // The shared Paint is left white by the previous call, so its color is reset here before
        // the box is drawn.
        paint.apply {
            color = ResourcesCompat.getColor(context.resources, R.color.black_50, null)
            textSize = context.resources.getDimension(R.dimen.sp_13)
            isAntiAlias = true
            typeface = ResourcesCompat.getFont(context, R.font.rubik_bold)
        }
        paint.let {
            var tx = x
            val width = it.measureText(label) + context.resources.getDimension(R.dimen.dp_12)
            val height = context.resources.getDimension(R.dimen.dp_20)
            val offsetY = context.resources.getDimension(R.dimen.dp_4)
            val bgLeft = tx - width / 2
            // Shifts the badge center so the box stays in bounds: x = 10, width = 40 and left = 0
            // give bgLeft = -10, so tx = 20 and the box spans 0 to 40.
            if (bgLeft < helper.b.left) {
                tx += (helper.b.left - bgLeft)
            } else if (tx + width / 2 > helper.b.right) {
                tx -= (tx + width / 2 - helper.b.right)
            }
            canvas.drawRoundRect(
                tx - width / 2,
                y - height / 2 - offsetY,
                tx + width / 2,
                y + height / 2 - offsetY,
                context.resources.getDimension(R.dimen.dp_2),
                context.resources.getDimension(R.dimen.dp_2),
                paint
            )
            paint.apply {
                color = Color.WHITE
                canvas.drawText(label, tx - paint.measureText(label) / 2, y, it)
            }
        }
    }
}
