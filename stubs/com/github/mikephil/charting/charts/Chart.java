// Stand-in for MPAndroidChart (not served): a chart view holding its data, components, renderer, highlight and marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData = null;
    protected boolean mHighLightPerTapEnabled = true;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected DataRenderer mRenderer;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected ChartAnimator mAnimator;
    protected Highlight[] mIndicesToHighlight;
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected String mNoDataText = "No chart data available.";
    protected Paint mInfoPaint;
    protected int mMaxVisibleCount = 100;
    private float mExtraTopOffset = 0.f;
    private float mExtraRightOffset = 0.f;
    private float mExtraBottomOffset = 0.f;
    private float mExtraLeftOffset = 0.f;
    protected final ArrayList<Runnable> mJobs = new ArrayList<>();

    public Chart(Context context) { super(context); init(); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        // The animator here is built without the update listener that MPAndroidChart passes it,
        // which redraws the chart on each animation frame, so nothing in this stub redraws the
        // chart from an animation.
        mAnimator = new ChartAnimator();
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data == null) return;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() { return mData; }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() { return mData == null || mData.getEntryCount() <= 0; }

    public abstract void notifyDataSetChanged();
    protected abstract void calcMinMax();
    protected abstract void calculateOffsets();

    public void setDescription(Description desc) { mDescription = desc; }
    public Description getDescription() { return mDescription; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public DataRenderer getRenderer() { return mRenderer; }
    public void setRenderer(DataRenderer renderer) { if (renderer != null) mRenderer = renderer; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public IMarker getMarker() { return mMarker; }
    public Highlight[] getHighlighted() { return mIndicesToHighlight; }
    public boolean isHighlightPerTapEnabled() { return mHighLightPerTapEnabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }
    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }
    public int getMaxVisibleCount() { return mMaxVisibleCount; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValue(float x, int dataSetIndex) { highlightValue(x, Float.NaN, dataSetIndex, true); }

    public void highlightValue(float x, float y, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, y, dataSetIndex), callListener);
        }
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
            high = null;
        } else {
            e = mData.getEntryForHighlight(high);
            if (e == null) {
                mIndicesToHighlight = null;
                high = null;
            } else {
                mIndicesToHighlight = new Highlight[]{high};
            }
        }
        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight()) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        setExtraRightOffset(right);
        setExtraBottomOffset(bottom);
    }

    public void setExtraTopOffset(float offset) { mExtraTopOffset = Utils.convertDpToPixel(offset); }
    public float getExtraTopOffset() { return mExtraTopOffset; }
    public void setExtraRightOffset(float offset) { mExtraRightOffset = Utils.convertDpToPixel(offset); }
    public float getExtraRightOffset() { return mExtraRightOffset; }
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = Utils.convertDpToPixel(offset); }
    public float getExtraBottomOffset() { return mExtraBottomOffset; }
    public void setExtraLeftOffset(float offset) { mExtraLeftOffset = Utils.convertDpToPixel(offset); }
    public float getExtraLeftOffset() { return mExtraLeftOffset; }

    /** Runs a viewport change now if the chart has its size, or once it has. */
    public void addViewportJob(Runnable job) {
        if (mViewPortHandler.hasChartDimens()) post(job);
        else mJobs.add(job);
    }

    protected float[] getMarkerPosition(Highlight high) { return new float[]{high.getDrawX(), high.getDrawY()}; }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight() || mData == null) return;
        for (Highlight highlight : mIndicesToHighlight) {
            IDataSet<?> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(highlight);
            if (set == null || e == null) continue;
            int entryIndex = set.getEntryIndex(e);
            if (entryIndex > set.getEntryCount() * mAnimator.getPhaseX()) continue;
            float[] pos = getMarkerPosition(highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null && !TextUtils.isEmpty(mNoDataText)) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any positive size is taken as the chart's dimensions in this stub, whereas
        // MPAndroidChart also needs both sides below 10000 px before it sets them and runs the
        // queued viewport jobs.
        if (w > 0 && h > 0) {
            mViewPortHandler.setChartDimens(w, h);
            for (Runnable r : mJobs) post(r);
            mJobs.clear();
        }
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
