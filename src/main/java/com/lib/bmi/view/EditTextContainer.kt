/*
 * Forwards each touch to the first EditText child as a copied event, so touches beside the field
 * still reach it. An x left of the field becomes 0, an x right of it becomes the field's width,
 * and an x inside becomes field-local while the field is unfocused. y is passed unchanged. Once
 * the field is focused, only the normal dispatch runs and interception stops.
 */
package com.lib.bmi.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

/***
 *
 * @Description dispatch touch event
 */
class EditTextContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
) :
    ConstraintLayout(context, attrs) {

    init {
        isClickable = true
    }

    /**
     * Exceptions from forwarding are printed and swallowed, so the container's own dispatch still
     * runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            val copyEvent = MotionEvent.obtain(ev)
            children.firstOrNull { it is EditText }?.apply {


                if (copyEvent.x < left) {
                    copyEvent.setLocation(
                        0F, copyEvent.y
                    )
                } else if (copyEvent.x > right) {
                    copyEvent.setLocation(width.toFloat(), copyEvent.y)
                } else {
                    if (isFocused.not()) {
                        copyEvent.setLocation(copyEvent.x - left, copyEvent.y)
                    } else {
                        return super.dispatchTouchEvent(ev)
                    }

                }
                this.dispatchTouchEvent(copyEvent)
            }
            copyEvent.recycle()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Intercepts every gesture unless some EditText child has focus.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return children
            .firstOrNull { it is EditText && it.isFocused } == null
    }


}
