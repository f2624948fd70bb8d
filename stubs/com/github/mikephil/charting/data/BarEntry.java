// Stand-in for MPAndroidChart (not served): a bar value, plain or stacked (yVals).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] mYVals;
    private float mNegativeSum;
    private float mPositiveSum;

    public BarEntry(float x, float y) { super(x, y); }
    public BarEntry(float x, float y, Object data) { super(x, y, data); }
    public BarEntry(float x, float[] vals) { super(x, calcSum(vals)); setVals(vals); }
    public BarEntry(float x, float[] vals, Object data) { super(x, calcSum(vals), data); setVals(vals); }

    public float[] getYVals() { return mYVals; }

    public void setVals(float[] vals) {
        setY(calcSum(vals));
        mYVals = vals;
        float negSum = 0f;
        float posSum = 0f;
        if (vals != null) {
            for (float f : vals) {
                if (f <= 0f) negSum += Math.abs(f);
                else posSum += f;
            }
        }
        mNegativeSum = negSum;
        mPositiveSum = posSum;
    }

    public boolean isStacked() { return mYVals != null; }
    public float getNegativeSum() { return mNegativeSum; }
    public float getPositiveSum() { return mPositiveSum; }

    private static float calcSum(float[] vals) {
        if (vals == null) return 0f;
        float sum = 0f;
        for (float f : vals) sum += f;
        return sum;
    }
}
