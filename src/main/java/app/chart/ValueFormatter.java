package app.chart;

import app.glucose.GlucoseUtils;

import ya.c_2;

public final class ValueFormatter extends c_2 {

    @Override
    public final String b(float value) {
        String str = "";
        try {
            str = GlucoseUtils.formatGlucose(value);
        } catch (Exception e) {}
        return str;
    }
}
