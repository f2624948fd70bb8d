// Stand-in for MPAndroidChart (not served): draws lines as straight segments, circles and the highlight line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each line data set as straight segments between its points. Unlike MPAndroidChart, it
 * ignores the cubic and stepped line modes, filled areas and circle holes.
 */
public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {}

    private float[] pixels(ILineDataSet set) {
        int count = (int) (set.getEntryCount() * mAnimator.getPhaseX());
        float[] pts = new float[Math.min(count, set.getEntryCount()) * 2];
        for (int i = 0; i < pts.length; i += 2) {
            Entry e = set.getEntryForIndex(i / 2);
            pts[i] = e.getX();
            pts[i + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() < 1) continue;
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor());
            float[] pts = pixels(set);
            for (int i = 2; i < pts.length; i += 2) c.drawLine(pts[i - 2], pts[i - 1], pts[i], pts[i + 1], mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            applyValueTextStyle(set);
            float[] pts = pixels(set);
            for (int i = 0; i < pts.length; i += 2) {
                if (!mViewPortHandler.isInBounds(pts[i], pts[i + 1])) continue;
                mValuePaint.setColor(set.getValueTextColor(i / 2));
                c.drawText(set.getValueFormatter().getPointLabel(set.getEntryForIndex(i / 2)),
                        pts[i], pts[i + 1] - set.getCircleRadius() - mValuePaint.descent(), mValuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled()) continue;
            float[] pts = pixels(set);
            for (int i = 0; i < pts.length; i += 2) {
                if (!mViewPortHandler.isInBounds(pts[i], pts[i + 1])) continue;
                mCirclePaintInner.setColor(set.getCircleColor(i / 2));
                c.drawCircle(pts[i], pts[i + 1], set.getCircleRadius(), mCirclePaintInner);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            MPPointD pix = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            mHighlightPaint.setColor(set.getHighLightColor());
            // Only a vertical highlight line is drawn, using the paint's inherited stroke width.
            // MPAndroidChart can also draw a horizontal line and uses the set's highlight line
            // width.
            c.drawLine((float) pix.x, mViewPortHandler.contentTop(), (float) pix.x, mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }
}
