package app.chart.bar;

import android.view.MotionEvent;

import db.c_2;

public final class EmptyTouchListener implements c_2 {
    @Override
    public final void a(MotionEvent event) {}
    @Override
    public final void b(MotionEvent event) {}
    @Override
    public final void c(MotionEvent event) {}
    @Override
    public final void d() {}
    @Override
    public final void e(MotionEvent event) {}
    @Override
    public final void f(MotionEvent event) {}
    @Override
    public final void g(MotionEvent event) {}
    @Override
    public final void h(MotionEvent event) {}
}
