package app.chart

import android.view.MotionEvent
import db.c_2

/**
 * c_2 implementation where every callback ignores its input.
 */
class EmptyGestureListener : c_2 {
    override fun a(me: MotionEvent) {

    }

    override fun b(me: MotionEvent) {

    }

    override fun c(me: MotionEvent) {

    }

    override fun d() {

    }

    override fun e(me: MotionEvent) {

    }

    override fun f(me: MotionEvent) {

    }

    override fun g(me: MotionEvent) {

    }

    override fun h(me: MotionEvent) {

    }
}
