/*
 * A NestedScrollView whose scrolling can be switched off through scrollingEnabled.
 */
package com.selredor.framework.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class NestedControllableScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    var scrollingEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When disabled it neither intercepts nor consumes touches, so children still get them and
        // unconsumed events go back to the parent.
        return if (!scrollingEnabled) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!scrollingEnabled) false else super.onTouchEvent(ev)
    }
}
