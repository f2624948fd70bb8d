package app.insights;

import androidx.lifecycle.q0_2;

import tp.b0_2;
import tp.x_2;

public final class ArticleVM extends q0_2 {
    public final b0_2 articleChannel = gn.a_2.f(1, 0, null, 6);
    public final x_2 articleFlow = new x_2<>(articleChannel);
}
