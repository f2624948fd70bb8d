package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.dispatch.FontLoader;
import app.model.LabelEntry;

import eb.k_2;

import fb.d_2;
import fb.f_2;
import fb.g_2;
import fb.h_2;

import heartrate.heartratemonitor.bloodpressure.R;

import java.util.ArrayList;

import wa.i_2;

/**
 * Axis renderer that also draws the text labels of {@link #labelEntries} along the top of the chart.
 */
public final class AxisLabelRenderer extends k_2 {
    public final Context context;
    public final Paint labelPaint;
    public final ArrayList labelEntries = new ArrayList();
    public boolean inverted = false;

    public AxisLabelRenderer(Context context, boolean inverted,
                             h_2 viewPortHandler, i_2 axis, f_2 transformer) {
        super(viewPortHandler, axis, transformer);
        this.inverted = inverted;
        this.context = context;
        labelPaint = new Paint();
    }

    @Override
    public final void l(Canvas canvas) {
        i_2 axis = this.h;
        if (axis.t && axis.a) {
            Paint linePaint = this.f;
            linePaint.setColor(axis.j);
            linePaint.setStrokeWidth(axis.k);
            linePaint.setPathEffect(null);

            int position = axis.I;

            // draw the TOP axis line
            if (position == 1 || position == 4) {
                if (inverted) {
                    RectF contentRect = ((h_2) a).b;
                    float x = contentRect.right;
                    float y = contentRect.top;
                    canvas.drawLine(x, y, x, y, linePaint);
                } else {
                    RectF contentRect = ((h_2) a).b;
                    float x = contentRect.left;
                    float y = contentRect.top;
                    canvas.drawLine(x, y, contentRect.right, y, linePaint);
                }
            }

            if (axis.I == 2 ||
                axis.I == 5 ||
                axis.I == 3) {
                // draw the BOTTOM axis line
                if (inverted) {
                    RectF contentRect = ((h_2) a).b;
                    float x = contentRect.right;
                    float y = contentRect.bottom;
                    canvas.drawLine(x, y, x, y, linePaint);
                } else {
                    RectF contentRect = ((h_2) a).b;
                    float x = contentRect.left;
                    float y = contentRect.bottom;
                    canvas.drawLine(x, y, contentRect.right, y, linePaint);
                }
            }


        }
    }

    @Override
    public final void k(Canvas canvas) {
        i_2 axis = this.h;
        if (axis.a && axis.u) {
            float labelPadding = axis.c;
            Paint textPaint = this.e;
            textPaint.setTypeface(axis.d);
            textPaint.setTextSize(axis.e);
            textPaint.setColor(axis.f);

            d_2 anchor = d_2.b(0f, 0f);
            int position = axis.I;

            if (position == 1) {
                anchor.b = 0.5f;
                anchor.c = 1.0f;
                i(canvas, ((h_2) a).b.top - labelPadding, anchor);
            } else if (position == 4) {
                anchor.b = 0.5f;
                anchor.c = 1.0f;
                i(canvas, ((h_2) a).b.top + labelPadding + axis.H, anchor);
            } else if (position == 2) {
                anchor.b = 0.5f;
                anchor.c = 0.0f;
                i(canvas, ((h_2) a).b.bottom + labelPadding, anchor);
            } else if (position == 5) {
                anchor.b = 0.5f;
                anchor.c = 0.0f;
                i(canvas, ((h_2) a).b.bottom - labelPadding - axis.H, anchor);
            } else {
                anchor.b = 0.5f;
                anchor.c = 1.0f;

                java.util.List labelEntries = this.labelEntries;
                if (labelEntries != null && labelEntries.size() > 0) {
                    float[] pointArr = new float[4];

                    h_2 viewPortHandler = (h_2) a;
                    // thin out the labels when a wide x range is visible
                    int labelInterval = 1;
                    float viewPortRangeForTouchHandling =
                            this.b.E / viewPortHandler.i;

                    if (viewPortRangeForTouchHandling > 100) {
                        labelInterval = (int) ((viewPortRangeForTouchHandling / 100) + 1);
                    }

                    for (int i = 0; i < labelEntries.size(); i += labelInterval) {
                        LabelEntry labelEntry = (LabelEntry) labelEntries.get(i);
                        pointArr[0] = labelEntry.x;
                        pointArr[2] = labelEntry.x;

                        this.c.f(pointArr);

                        RectF contentRect = viewPortHandler.b;
                        pointArr[1] = contentRect.top;
                        pointArr[3] = contentRect.bottom;

                        String label = labelEntry.label;
                        if (label != null && !label.equals("")) {

                            if (context != null) {
                                Typeface font = FontLoader.load(context, R.font.rubik_regular);
                                labelPaint.setTypeface(font);
                            }

                            labelPaint.setPathEffect(null);
                            labelPaint.setColor(Color.WHITE); // The label's color
                            int labelTextSize = 12;

                            float labelSize = g_2.c(labelTextSize);
                            labelPaint.setTextSize(labelSize);
                            labelPaint.setAntiAlias(true);
                            labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

                            float labelHeightOffsetDp = 15;
                            float labelHeight = g_2.c(labelHeightOffsetDp);
                            float labelY = contentRect.top - labelHeight;
                            float labelOffset = labelSize * label.length() / 4;
                            float labelX = pointArr[0] - labelOffset;

                            if (labelX >= contentRect.left && labelX < contentRect.right) {
                                canvas.drawText(label, labelX, contentRect.top - labelY, labelPaint);
                            }
                        }
                    }
                }

                anchor.b = 0.5f;
                anchor.c = 0.0f;
                i(canvas, ((h_2) a).b.bottom + labelPadding - 5f, anchor);
            }

            d_2.d(anchor);
        }
    }
}
