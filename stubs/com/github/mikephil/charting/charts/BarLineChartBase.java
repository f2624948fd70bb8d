// Stand-in for MPAndroidChart (not served): a chart with x/y axes, a scrollable viewport and tap-to-highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected Paint mGridBackgroundPaint;
    protected boolean mDrawGridBackground = false;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected float mMinOffset = 15.f;
    private float mTouchStartX;
    private float mTouchStartY;
    private boolean mDragging;
    private final Matrix mSavedMatrix = new Matrix();

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * MPAndroidChart's init also installs a ChartHighlighter, a BarLineChartTouchListener and a
     * border paint; this stub's init creates only the axes, transformers, axis renderers and grid
     * background paint.
     */
    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        if (mRenderer != null) mRenderer.initBuffers();
        calcMinMax();
        calculateOffsets();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        calculateOffsets();
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
    }

    @Override
    protected void calculateOffsets() {
        float offsetLeft = getExtraLeftOffset();
        float offsetRight = getExtraRightOffset();
        float offsetTop = getExtraTopOffset();
        float offsetBottom = getExtraBottomOffset();
        if (mAxisLeft.needsOffset()) offsetLeft += mAxisLeft.getRequiredWidthSpace(mAxisRendererLeft.getPaintAxisLabels());
        if (mAxisRight.needsOffset()) offsetRight += mAxisRight.getRequiredWidthSpace(mAxisRendererRight.getPaintAxisLabels());
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float xLabelHeight = mXAxis.mLabelRotatedHeight + mXAxis.getYOffset();
            XAxisPosition position = mXAxis.getPosition();
            if (position == XAxisPosition.BOTTOM || position == XAxisPosition.BOTH_SIDED) offsetBottom += xLabelHeight;
            if (position == XAxisPosition.TOP || position == XAxisPosition.BOTH_SIDED) offsetTop += xLabelHeight;
        }
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft), Math.max(minOffset, offsetTop),
                Math.max(minOffset, offsetRight), Math.max(minOffset, offsetBottom));
        mLeftAxisTransformer.prepareMatrixOffset(mAxisLeft.isInverted());
        mRightAxisTransformer.prepareMatrixOffset(mAxisRight.isInverted());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    /**
     * This stub draws no limit lines, legend, description or chart border, all of which
     * MPAndroidChart's onDraw renders when they are enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mRenderer == null) return;
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        int clipRestoreCount = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        canvas.restoreToCount(clipRestoreCount);
        mRenderer.drawExtras(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        mRenderer.drawValues(canvas);
        drawMarkers(canvas);
    }

    /**
     * MPAndroidChart hands each touch to a BarLineChartTouchListener that also zooms by pinch and
     * double tap, flings and drags along y. This stub only drags along x and highlights on a tap,
     * and it reads none of the scale, pinch, double-tap, y-drag or per-drag-highlight flags.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mDragging = false;
                mSavedMatrix.set(mViewPortHandler.getMatrixTouch());
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dX = event.getX() - mTouchStartX;
                if (!mDragging && mDragXEnabled
                        && Math.abs(dX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    Matrix matrix = new Matrix(mSavedMatrix);
                    matrix.postTranslate(dX, 0f);
                    mViewPortHandler.refresh(matrix, this, true);
                    if (mGestureListener != null) mGestureListener.onChartTranslate(event, dX, 0f);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mHighLightPerTapEnabled) {
                        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                        if (h == null || (valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) highlightValue(null, true);
                        else highlightValue(h, true);
                    }
                    if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
                    performClick();
                }
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, mDragging ? ChartGesture.DRAG : ChartGesture.SINGLE_TAP);
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    /** The entry nearest (in pixels) to the touch point among the entries closest to its x value. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        MPPointD touched = getTransformer(AxisDependency.LEFT).getValuesByTouchPoint(x, y);
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue((float) touched.x, Float.NaN);
            if (e == null) continue;
            MPPointD pixel = getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            double distance = Math.hypot(pixel.x - x, pixel.y - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        float minScale = mXAxis.mAxisRange / minXRange;
        float maxScale = mXAxis.mAxisRange / maxXRange;
        mViewPortHandler.setMinMaxScaleX(minScale, maxScale);
    }

    public void moveViewToX(final float xValue) {
        addViewportJob(new Runnable() {
            @Override
            public void run() {
                float[] pts = {xValue, 0f};
                getTransformer(AxisDependency.LEFT).pointValuesToPixel(pts);
                mViewPortHandler.centerViewPort(pts, BarLineChartBase.this);
            }
        });
    }

    public void moveViewToY(float yValue, AxisDependency axis) {
        moveViewTo(0f, yValue, axis);
    }

    public void moveViewTo(final float xValue, final float yValue, final AxisDependency axis) {
        final float yInView = getAxis(axis).mAxisRange / mViewPortHandler.getScaleY();
        addViewportJob(new Runnable() {
            @Override
            public void run() {
                float[] pts = {xValue, yValue + yInView / 2f};
                getTransformer(axis).pointValuesToPixel(pts);
                mViewPortHandler.centerViewPort(pts, BarLineChartBase.this);
            }
        });
    }

    public void centerViewTo(final float xValue, final float yValue, final AxisDependency axis) {
        addViewportJob(new Runnable() {
            @Override
            public void run() {
                float yInView = getAxis(axis).mAxisRange / mViewPortHandler.getScaleY();
                float xInView = mXAxis.mAxisRange / mViewPortHandler.getScaleX();
                float[] pts = {xValue - xInView / 2f, yValue + yInView / 2f};
                getTransformer(axis).pointValuesToPixel(pts);
                mViewPortHandler.centerViewPort(pts, BarLineChartBase.this);
            }
        });
    }

    public YAxis getAxis(AxisDependency axis) { return axis == AxisDependency.LEFT ? mAxisLeft : mAxisRight; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    @Override
    public Transformer getTransformer(AxisDependency which) {
        return which == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public boolean isInverted(AxisDependency axis) { return getAxis(axis).isInverted(); }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) { mXAxisRenderer = xAxisRenderer; }
    public XAxisRenderer getRendererXAxis() { return mXAxisRenderer; }
    public void setRendererLeftYAxis(YAxisRenderer rendererLeftYAxis) { mAxisRendererLeft = rendererLeftYAxis; }
    public YAxisRenderer getRendererLeftYAxis() { return mAxisRendererLeft; }
    public void setRendererRightYAxis(YAxisRenderer rendererRightYAxis) { mAxisRendererRight = rendererRightYAxis; }
    public YAxisRenderer getRendererRightYAxis() { return mAxisRendererRight; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundPaint.setColor(color); }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoomEnabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }
    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }
    public void setDragEnabled(boolean enabled) { mDragXEnabled = enabled; mDragYEnabled = enabled; }
    public boolean isDragEnabled() { return mDragXEnabled || mDragYEnabled; }
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public boolean isScaleXEnabled() { return mScaleXEnabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public boolean isScaleYEnabled() { return mScaleYEnabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public boolean isPinchZoomEnabled() { return mPinchZoomEnabled; }
    public void setMinOffset(float minOffset) { mMinOffset = minOffset; }
}
