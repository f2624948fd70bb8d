// Stand-in for MPAndroidChart (not served): what renderers read from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getEntryCount();
    T getEntryForIndex(int index);
    T getEntryForXValue(float xValue, float closestToY);
    int getEntryIndex(Entry e);
    String getLabel();
    YAxis.AxisDependency getAxisDependency();
    boolean isHighlightEnabled();
    boolean isVisible();
    int getColor();
    int getColor(int index);
    int getValueTextColor();
    int getValueTextColor(int index);
    float getValueTextSize();
    Typeface getValueTypeface();
    ValueFormatter getValueFormatter();
    boolean isDrawValuesEnabled();
}
