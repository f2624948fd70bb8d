// Stand-in for MPAndroidChart (not served): draws pie slices, the hole and the slices' entry labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint;
    private final Paint mEntryLabelsPaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    public Paint getPaintHole() { return mHolePaint; }
    public Paint getPaintEntryLabels() { return mEntryLabelsPaint; }

    @Override
    public void initBuffers() {}

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || !set.isVisible()) return;
        float sum = data.getYValueSum();
        if (sum <= 0f) return;
        RectF box = mChart.getCircleBox();
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f * mAnimator.getPhaseY();
            if (sweep <= 0f) continue;
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor(i));
            // Slice space is subtracted here as degrees of sweep. MPAndroidChart treats it as a
            // pixel gap and turns it into an angle from the radius.
            c.drawArc(box, angle + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()), true, mRenderPaint);
            angle += sweep;
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        if (!mChart.isDrawHoleEnabled()) return;
        mHolePaint.setColor(mChart.getHoleColor());
        RectF box = mChart.getCircleBox();
        c.drawCircle(box.centerX(), box.centerY(), box.width() / 2f * mChart.getHoleRadius() / 100f, mHolePaint);
    }

    @Override
    public void drawValues(Canvas c) {
        // Only entry labels are drawn. MPAndroidChart's drawValues also draws each slice's
        // formatted value.
        if (!mChart.isDrawEntryLabelsEnabled()) return;
        PieData data = mChart.getData();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null) return;
        float sum = data.getYValueSum();
        if (sum <= 0f) return;
        RectF box = mChart.getCircleBox();
        float radius = box.width() / 2f;
        float labelRadius = mChart.isDrawHoleEnabled() ? radius * (1f + mChart.getHoleRadius() / 100f) / 2f : radius / 2f;
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f;
            if (sweep > 0f && e.getLabel() != null) {
                double mid = Math.toRadians(angle + sweep / 2f);
                drawEntryLabel(c, e.getLabel(), box.centerX() + (float) (labelRadius * Math.cos(mid)),
                        box.centerY() + (float) (labelRadius * Math.sin(mid)));
            }
            angle += sweep;
        }
    }

    protected void drawEntryLabel(Canvas c, String label, float x, float y) {
        c.drawText(label, x, y, mEntryLabelsPaint);
    }

    /**
     * Empty in this stub, so highlighted slices look like all the others. MPAndroidChart redraws
     * them pushed outward by the selection shift.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {}
}
