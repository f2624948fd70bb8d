package app.bmi.chart

import android.graphics.Canvas
import android.graphics.Paint
import app.bmi.util.BmiCircleStyle
import base.BaseAppUtils
import com.github.mikephil.charting.charts.LineChart
import ext.dip
import heartrate.heartratemonitor.bloodpressure.R

//weight设定的高亮折线点时的效果
class WeightHighlightRenderer(
    private val chart: LineChart,
    animator: ta.a_2,
    viewPortHandler: fb.h_2,
    circleStyle: BmiCircleStyle
) : eb.f_2(chart, animator, viewPortHandler) {
    private val circleStyle: HighlightCircleStyle = circleStyle
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }


    /**
     * Built once when the renderer is created, not on every draw.
     */
    private val iconBitmap = f3.b_2.a(
        BaseAppUtils.getApplication().resources.getDrawable(
            R.drawable.icon_weight_oval
        ),

        qp.f0_2.h(20.dip),
        qp.f0_2.h(20.dip)
    )

    override fun g(c: Canvas, indices: Array<za.c_2>) {
        super.g(c, indices)
    }

    override fun o(c: Canvas) {
        // Drawn after super.o, so the icon and circle appear above whatever the base draws.
        super.o(c)
        val lineData = h.lineData
        val highlighted = chart.highlighted ?: return
        for (high in highlighted) {
            val dataSet = lineData.d(high.f)
            if (dataSet == null || !dataSet.A0()) {
                continue
            }
            val entry = dataSet.V(high.a, high.b)
            val transformer = h.c(dataSet.H())
            val pos = transformer.a(entry.b(), entry.a() * 1.0f)
            // This returns rather than continues, so once a point fails this check, no later
            // highlight is drawn in this pass.
            if (!a.g(pos.b.toFloat())) {
                return
            }
            // Points failing these checks are skipped, but later highlights are still drawn.
            if (!a.f(pos.b.toFloat()) || !a.j((pos.c * 1.0f).toFloat())) {
                continue
            }
            // The circle is drawn after the icon, so it sits on top of it.
            c.drawBitmap(
                iconBitmap,
                pos.b.toFloat() - iconBitmap.width / 2f,
                pos.c.toFloat() - iconBitmap.height / 2f,
                paint
            )
            paint.color = circleStyle.getCircleColor(entry)
            c.drawCircle(pos.b.toFloat(), pos.c.toFloat(), circleStyle.getCircleRadius(), paint)
        }
    }

}
