package app.insights;

import androidx.lifecycle.q0_2;

import tp.b0_2;
import tp.x_2;

public final class InsightVM extends q0_2 {
    public final b0_2 insightChannel = gn.a_2.f(1, 0, null, 6);
    public final x_2 insightFlow = new x_2<>(insightChannel);
}
