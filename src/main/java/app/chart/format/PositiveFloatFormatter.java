/*
 * Shows the text of f0_2.h(f) when that value is above zero, otherwise an empty string.
 */
package app.chart.format;

import qp.f0_2;

import ya.c_2;

public final class PositiveFloatFormatter extends c_2 {
    @Override
    public final String b(float f) {
        return f0_2.h(f) > 0 ? String.valueOf(f0_2.h(f)) : "";
    }
}
