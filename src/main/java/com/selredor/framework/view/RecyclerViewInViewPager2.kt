/*
 * Shares touch gestures with an enclosing horizontal pager. On press the list asks its ancestors
 * not to intercept, and a move that is more horizontal than vertical hands interception back to
 * them.
 */
package com.selredor.framework.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 避免ViewPager2 和 recyclerview监听手势冲突
 */
class RecyclerViewInViewPager2 : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var lastX = 0
    var lastY = 0

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val x = e.x.toInt()
        val y = e.y.toInt()

        when (e.action) {
            MotionEvent.ACTION_DOWN ->
                parent.requestDisallowInterceptTouchEvent(true)

            MotionEvent.ACTION_MOVE -> {
                // 横向滑动时交还给父控件拦截
                val deltaX = x - lastX
                val deltaY = y - lastY
                // Compares only the step since the previous event, not the distance from the press
                // point.
                if (abs(deltaX) > abs(deltaY)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Updated on every event, including the press, so the first move is measured from the
        // press point.
        lastX = x
        lastY = y
        return super.dispatchTouchEvent(e)
    }
}
