/*
 * Applies freshly built BarData to a TrackerChartLayout's chart, and completes without suspending.
 * RefreshDataCoroutine starts it on the main dispatcher. It hides the chart, replaces the data,
 * fixes the visible bar count and the horizontal zoom, and shows the chart again after 200 ms.
 * When the layout has a stored x position, it scrolls to that position and highlights it.
 */
package app.chart.bar;

import android.graphics.Matrix;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.lib.heartrate.view.chart.bar.TrackerChartLayout;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lib.heartrate.view.chart.bar.TrackerChartLayout$refreshData$1$1$1", f = "TrackerChartLayout.kt", l = {}, m = "invokeSuspend")
public final class UpdateChartCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {


    // captured local variables
    public final TrackerChartLayout layout;
    public final BarData barData;
    public final boolean flag;

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UpdateChartCoroutine) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();

        ResultKt.throwOnFailure(result);

        TrackerChartLayout layout = this.layout;
        BarChart chart = layout.getChart();
        chart.setVisibility(8); // hide the chart while its data is replaced

        BarData barData = this.barData;
        // When barData is null none of the following runs, so the chart stays hidden.
        if (barData != null) {
            chart.clear();
            chart.setData(barData);
            // The minimum and maximum visible x range are both set to the layout's visible bar
            // count, so exactly that many x units fill the view.
            chart.setMaxVisibleValueCount(layout.getVisibleBarCount());
            chart.setVisibleXRange(layout.getVisibleBarCount(), layout.getVisibleBarCount());
            Matrix m = new Matrix();
            // The horizontal zoom is the slot count over 16; for example, 48 time slots give a 3×
            // zoom. The refresh call applies the matrix without invalidating, leaving the redraw
            // to the delayed task.
            m.postScale(layout.getTimeSlots().size() / 16.0f, 1.0f);
            chart.getViewPortHandler().refresh(m, chart, false);

            // show the chart again after a short delay
            chart.postDelayed(() -> { chart.setVisibility(0); chart.invalidate(); }, 200);

            // move back to the stored x position, if there is one
            if (layout.getLatestX() != 0) {
                // Steps one unit back from the stored x in left-to-right layouts and one unit
                // forward in right-to-left ones, so latestX 20 gives 19 or 21. With flag set, it
                // goes instead to the leading padding plus 3 (right-to-left) or plus 5.
                float viewX = layout.getLatestX() + ( layout.getRtl() ? 1 : -1);
                if (flag) {
                    viewX =  layout.getRtl() ? layout.getLeadingPadding() + 3 : layout.getLeadingPadding() + 5;
                }
                // Right-to-left layouts measure the move against the right y axis, and
                // left-to-right layouts against the left one.
                YAxis.AxisDependency axisDependency = layout.getRtl() ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;

                chart.moveViewTo(viewX, 0f, axisDependency);
                // Highlights the entry at the stored x in the first dataset, index 0.
                chart.highlightValue(layout.getLatestX(), 0);
            }
        }

        return Unit.INSTANCE;
    }

    public UpdateChartCoroutine(TrackerChartLayout layout, BarData barData, boolean flag, Continuation<? super UpdateChartCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.layout = layout;
        this.barData = barData;
        this.flag = flag;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation) new UpdateChartCoroutine(layout, barData, flag, (Continuation) completion);
    }
}
