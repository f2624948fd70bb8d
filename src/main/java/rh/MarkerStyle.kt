package rh

import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import heartrate.heartratemonitor.bloodpressure.R

/**
 * Draws a round view's background from its XML attributes (rv_cornerRadius, rv_backgroundColor,
 * rv_strokeWidth, rv_strokeColor); [refresh] re-applies it, e.g. after a layout pass.
 */
class MarkerStyle(private val view: View, attrs: AttributeSet?) {
    private var cornerRadius = 0f
    private var backgroundColor = 0
    private var strokeWidth = 0
    private var strokeColor = 0

    init {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.RoundView)
        cornerRadius = a.getDimension(R.styleable.RoundView_rv_cornerRadius, 0f)
        backgroundColor = a.getColor(R.styleable.RoundView_rv_backgroundColor, 0)
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0)
        strokeColor = a.getColor(R.styleable.RoundView_rv_strokeColor, 0)
        a.recycle()
        refresh()
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        refresh()
    }

    fun refresh() {
        if (backgroundColor == 0 && strokeWidth == 0) return
        view.background = GradientDrawable().apply {
            cornerRadius = this@MarkerStyle.cornerRadius
            setColor(backgroundColor)
            if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
        }
    }
}
