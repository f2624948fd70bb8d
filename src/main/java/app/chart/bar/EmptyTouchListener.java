/*
 * Implements the chart gesture listener with an empty body in every callback. Gesture start and
 * end, taps, double taps, long presses, flings, scaling and translation are all ignored. A chart
 * it is attached to gets no reaction to any of these gestures from this listener.
 */
package app.chart.bar;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public final class EmptyTouchListener implements OnChartGestureListener {
    @Override
    public final void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture lastPerformedGesture) {}
    @Override
    public final void onChartGestureEnd(MotionEvent event, ChartTouchListener.ChartGesture lastPerformedGesture) {}
    @Override
    public final void onChartLongPressed(MotionEvent event) {}
    @Override
    public final void onChartDoubleTapped(MotionEvent event) {}
    @Override
    public final void onChartSingleTapped(MotionEvent event) {}
    @Override
    public final void onChartFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {}
    @Override
    public final void onChartScale(MotionEvent event, float scaleX, float scaleY) {}
    @Override
    public final void onChartTranslate(MotionEvent event, float dX, float dY) {}
}
