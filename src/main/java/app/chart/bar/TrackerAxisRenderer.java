/*
 * Renders the tracker chart's x axis: the axis line along the top or bottom content edge, and
 * labels placed by the axis position. When the position is none of TOP, TOP_INSIDE, BOTTOM or
 * BOTTOM_INSIDE, each entry in labelEntries is mapped through the chart transformer to a pixel
 * column. These entries are drawn as white text near the top of the canvas, thinned out when many
 * x values are visible, and the library labels follow below the content area. Label text is 10 dp
 * on small screens and 12 dp otherwise, fixed once when the renderer is built.
 */
package app.chart.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.res.ResourcesCompat;

import app.model.LabelEntry;

import app.ui.UiHelper;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.ArrayList;

// Custom axis line and labels for the tracker chart
public final class TrackerAxisRenderer extends XAxisRenderer {
    /**
     * Only used to load the label font; when it is null the label paint keeps its current
     * typeface.
     */
    public final Context context;
    /**
     * Kept apart from the base class's label paint, so the custom labels can differ in font,
     * colour and size from the library labels.
     */
    public final Paint labelPaint;
    /**
     * Holds LabelEntry objects supplied by callers; each element is cast to LabelEntry when drawn,
     * so any other type throws ClassCastException.
     */
    public final ArrayList labelEntries = new ArrayList();
    /**
     * When true, each axis line call starts and ends at the right-hand corner of the content
     * rectangle rather than spanning it.
     */
    public boolean inverted = false;
    /**
     * Read once at construction, so the label size chosen here does not follow any later change in
     * screen classification.
     */
    public final boolean smallText = UiHelper.INSTANCE.isSmallScreen();

    public TrackerAxisRenderer(Context context, boolean inverted,
                             ViewPortHandler viewPortHandler, XAxis axis, Transformer trans) {
        super(viewPortHandler, axis, trans);
        this.inverted = inverted;
        this.context = context;
        labelPaint = new Paint();
    }
    /**
     * Draws only when the axis and its line are both enabled, and reloads colour and width from
     * the axis on each call. BOTH_SIDED shares the bottom-edge branch, so it gets no top line.
     */
    @Override
    public final void renderAxisLine(Canvas canvas) {
        XAxis axis = mXAxis;
        if (axis.isDrawAxisLineEnabled() && axis.isEnabled()) {
            Paint linePaint = mAxisLinePaint;
            linePaint.setColor(axis.getAxisLineColor());
            linePaint.setStrokeWidth(axis.getAxisLineWidth());
            // Removes any dash pattern from the shared line paint so the axis line is drawn solid.
            linePaint.setPathEffect(null);

            XAxisPosition position = axis.getPosition();

            // draw the TOP axis line
            if (position == XAxisPosition.TOP || position == XAxisPosition.TOP_INSIDE) {
                if (inverted) {
                    RectF contentRect = mViewPortHandler.getContentRect();
                    float x = contentRect.right;
                    float y = contentRect.top;
                    canvas.drawLine(x, y, x, y, linePaint);
                } else {
                    RectF contentRect = mViewPortHandler.getContentRect();
                    float x = contentRect.left;
                    float y = contentRect.top;
                    canvas.drawLine(x, y, contentRect.right, y, linePaint);
                }
            }

            if (axis.getPosition() == XAxisPosition.BOTTOM ||
                    axis.getPosition() == XAxisPosition.BOTTOM_INSIDE ||
                    axis.getPosition() == XAxisPosition.BOTH_SIDED) {
                // draw the BOTTOM axis line
                if (inverted) {
                    RectF contentRect = mViewPortHandler.getContentRect();
                    float x = contentRect.right;
                    float y = contentRect.bottom;
                    canvas.drawLine(x, y, x, y, linePaint);
                } else {
                    RectF contentRect = mViewPortHandler.getContentRect();
                    float x = contentRect.left;
                    float y = contentRect.bottom;
                    canvas.drawLine(x, y, contentRect.right, y, linePaint);
                }
            }


        }
    }
    /**
     * Sets the library label paint from the axis on each call, then chooses the label placement by
     * position. The anchor is taken from MPPointF's pool and recycled at the end, so it must not
     * be kept beyond this call.
     */
    @Override
    public final void renderAxisLabels(Canvas canvas) {
        XAxis axis = mXAxis;
        if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
            float labelPadding = axis.getYOffset();
            Paint textPaint = mAxisLabelPaint;
            textPaint.setTypeface(axis.getTypeface());
            textPaint.setTextSize(axis.getTextSize());
            textPaint.setColor(axis.getTextColor());

            MPPointF anchor = MPPointF.getInstance(0f, 0f);
            XAxisPosition position = axis.getPosition();

            if (position == XAxisPosition.TOP) {
                anchor.x = 0.5f;
                anchor.y = 1.0f;
                drawLabels(canvas, mViewPortHandler.getContentRect().top - labelPadding, anchor);
            } else if (position == XAxisPosition.TOP_INSIDE) {
                anchor.x = 0.5f;
                anchor.y = 1.0f;
                // For TOP_INSIDE the labels sit inside the content area, below the top edge by the
                // padding plus the rotated label height.
                drawLabels(canvas, mViewPortHandler.getContentRect().top + labelPadding + axis.mLabelRotatedHeight, anchor);
            } else if (position == XAxisPosition.BOTTOM) {
                anchor.x = 0.5f;
                anchor.y = 0.0f;
                drawLabels(canvas, mViewPortHandler.getContentRect().bottom + labelPadding, anchor);
            } else if (position == XAxisPosition.BOTTOM_INSIDE) {
                anchor.x = 0.5f;
                anchor.y = 0.0f;
                // For BOTTOM_INSIDE the labels sit inside the content area, above the bottom edge
                // by the padding plus the rotated label height.
                drawLabels(canvas, mViewPortHandler.getContentRect().bottom - labelPadding - axis.mLabelRotatedHeight, anchor);
            } else {
                // The remaining positions, including BOTH_SIDED, draw the custom labels first and
                // then the library labels under the content area.
                anchor.x = 0.5f;
                anchor.y = 1.0f;

                java.util.List labelEntries = this.labelEntries;
                if (labelEntries != null && labelEntries.size() > 0) {
                    float[] pointArr = new float[4];

                    ViewPortHandler viewPortHandler = mViewPortHandler;
                    // thin out the labels when a wide x range is visible
                    int labelInterval = 1;
                    // The visible span is the full axis range divided by the horizontal zoom. A
                    // span of 450 exceeds 100, so labelInterval = (int)(4.5 + 1) = 5 and every
                    // fifth entry is drawn; a span of 100 or less draws every entry.
                    float viewPortRangeForTouchHandling =
                            mAxis.mAxisRange / viewPortHandler.getScaleX();

                    if (viewPortRangeForTouchHandling > 100) {
                        labelInterval = (int) ((viewPortRangeForTouchHandling / 100) + 1);
                    }

                    // Apply the paint style once before the inner label loop
                    Paint labelPaint = this.labelPaint;
                    if (context != null) {
                        labelPaint.setTypeface(ResourcesCompat.getFont(context, R.font.rubik_regular));
                    }
                    labelPaint.setColor(Color.WHITE); // The label's color
                    // At density 2 this gives 24 px, or 20 px for the 10 dp small-screen size.
                    float labelSize = Utils.convertDpToPixel(12f);
                    if (smallText) { labelSize = Utils.convertDpToPixel(10f); }
                    labelPaint.setTextSize(labelSize);
                    labelPaint.setAntiAlias(true);
                    labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

                    for (int i = 0; i < labelEntries.size(); i += labelInterval) {
                        LabelEntry labelEntry = (LabelEntry) labelEntries.get(i);
                        pointArr[0] = labelEntry.x;
                        pointArr[2] = labelEntry.x;

                        // Converts the value in place to screen pixels; only the converted
                        // pointArr[0] is used afterwards.
                        mTrans.pointValuesToPixel(pointArr);

                        RectF contentRect = viewPortHandler.getContentRect();
                        pointArr[1] = contentRect.top;
                        pointArr[3] = contentRect.bottom;

                        String label = labelEntry.label;
                        if (label != null && !label.equals("")) {
                            float labelHeightOffsetDp = 15;
                            float labelHeight = Utils.convertDpToPixel(labelHeightOffsetDp);
                            float labelY = contentRect.top - labelHeight;
                            // Moves the text left by a quarter of the text size per character; for
                            // 20 px text, "12:00" shifts 5 × 20 / 4 = 25 px left of the entry's x.
                            float labelOffset = label.length() * labelSize / 4;
                            float labelX = pointArr[0] - labelOffset;

                            // Tests only the left start of the text against the content bounds, so
                            // a label may still extend past the right edge.
                            if (labelX >= contentRect.left && labelX < contentRect.right) {
                                // contentRect.top minus labelY equals labelHeight, so the baseline
                                // is always 15 dp from the canvas top, for example 30 px at
                                // density 2.
                                canvas.drawText(label, labelX, contentRect.top - labelY, labelPaint);
                            }
                        }
                    }
                }

                anchor.x = 0.5f;
                anchor.y = 0.0f;
                // The library labels go below the content area, 5 px higher than the padding alone
                // would place them.
                drawLabels(canvas, mViewPortHandler.getContentRect().bottom + labelPadding - 5f, anchor);
            }

            // Hands the anchor back to the pool once drawing is done.
            MPPointF.recycleInstance(anchor);
        }
    }
}
