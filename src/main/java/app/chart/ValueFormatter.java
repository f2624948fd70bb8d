/*
 * Formats chart values as glucose display text, and shows the value as an empty string when the
 * conversion throws.
 */
package app.chart;

import app.glucose.GlucoseUtilsKt;

public final class ValueFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    @Override
    public final String getFormattedValue(float value) {
        String str = "";
        try {
            str = GlucoseUtilsKt.toGlucoseForDisplay((double) value);
        } catch (Exception e) {}
        return str;
    }
}
