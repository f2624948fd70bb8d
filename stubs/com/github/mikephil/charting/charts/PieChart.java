// Stand-in for MPAndroidChart (not served): a pie chart view (slices, hole, entry labels).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private final RectF mCircleBox = new RectF();
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private float mRotationAngle = 270f;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        calculateOffsets();
    }

    /**
     * Only refreshes the data; MPAndroidChart's PieChart also computes each slice's draw angle at
     * this step.
     */
    @Override
    protected void calcMinMax() { mData.notifyDataChanged(); }

    @Override
    protected void calculateOffsets() {
        float offset = Utils.convertDpToPixel(5f);
        mViewPortHandler.restrainViewPort(offset + getExtraLeftOffset(), offset + getExtraTopOffset(),
                offset + getExtraRightOffset(), offset + getExtraBottomOffset());
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f);
        mCircleBox.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
    }

    /**
     * Unlike the library's PieChart, this stub draws no highlighted slices, legend, description or
     * markers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mRenderer == null) return;
        mRenderer.drawData(canvas);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
    }

    public RectF getCircleBox() { return mCircleBox; }
    public float getRotationAngle() { return mRotationAngle; }
    /**
     * Stored as given, while the library normalizes the angle into 0 to 360.
     */
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public boolean isDrawEntryLabelsEnabled() { return mDrawEntryLabels; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public float getHoleRadius() { return mHoleRadiusPercent; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public int getHoleColor() { return mHoleColor; }
}
