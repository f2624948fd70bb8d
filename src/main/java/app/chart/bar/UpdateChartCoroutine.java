package app.chart.bar;

import android.graphics.Matrix;

import androidx.activity.l_2;
import androidx.compose.ui.platform.z2;

import com.github.mikephil.charting.charts.BarChart;
import com.lib.heartrate.view.chart.bar.TrackerChartLayout;

import fp.p_2;

import qp.c0_2;

import ro.o_2;

import wa.j_2;

@yo.e_2(c = "com.lib.heartrate.view.chart.bar.TrackerChartLayout$refreshData$1$1$1", f = "TrackerChartLayout.kt", l = {}, m = "invokeSuspend")
public final class UpdateChartCoroutine
extends yo.i_2
implements p_2 {


    // captured local variables
    public final TrackerChartLayout layout;
    public final xa.a_2 barData;
    public final boolean flag;

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UpdateChartCoroutine) (Object) create((c0_2) p1, (wo.d_2) p2)).invokeSuspend(o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        xo.a_2 suspended = xo.a_2.COROUTINE_SUSPENDED;

        z2.a0(result);

        TrackerChartLayout layout = this.layout;
        BarChart chart = layout.chart;
        chart.setVisibility(8); // hide the chart while its data is replaced

        xa.a_2 barData = this.barData;
        if (barData != null) {
            chart.h();
            chart.setData(barData);
            chart.setMaxVisibleValueCount(layout.visibleBarCount);
            chart.A(layout.visibleBarCount, layout.visibleBarCount);
            Matrix m = new Matrix();
            m.postScale(layout.timeSlots.size() / 16.0f, 1.0f);
            chart.getViewPortHandler().m(m, chart, false);

            // run the layout's follow-up task after a short delay
            chart.postDelayed(new l_2(layout, 19), 200);

            // move back to the stored x position, if there is one
            if (layout.latestX != 0) {
                float viewX = layout.latestX + ( layout.rtl ? 1 : -1);
                if (flag) {
                    viewX =  layout.rtl ? layout.leadingPadding + 3 : layout.leadingPadding + 5;
                }
                j_2.a_2 axisDependency = layout.rtl ? j_2.a_2.RIGHT : j_2.a_2.LEFT;

                chart.w(viewX, axisDependency);
                chart.m(layout.latestX);
            }
        }

        return o_2.a;
    }

    public UpdateChartCoroutine(TrackerChartLayout layout, xa.a_2 barData, boolean flag, wo.d_2<? super UpdateChartCoroutine> continuation) {
        super(2, (wo.d_2) continuation);
        this.layout = layout;
        this.barData = barData;
        this.flag = flag;
    }

    @Override
    public final wo.d_2<o_2> create(Object obj, wo.d_2<?> completion) {
        return (wo.d_2<o_2>) (wo.d_2) new UpdateChartCoroutine(layout, barData, flag, (wo.d_2) completion);
    }
}
