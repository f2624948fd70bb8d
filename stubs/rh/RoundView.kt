// Stands in for the rounded-view library the DJRound* views delegate to (obfuscated rh.RoundView /
// rh.MarkerStyle): a GradientDrawable background with the colour, corner radius and stroke read
// from the rv_* attributes (values/common.xml), refreshed on layout.
package rh

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import heartrate.heartratemonitor.bloodpressure.R

interface RoundView {
    val roundDelegate: MarkerStyle
}

class MarkerStyle(private val view: View, attrs: AttributeSet?) {
    private var backgroundColor = Color.TRANSPARENT
    private var cornerRadius = 0f
    private var halfHeight = false
    private var strokeWidth = 0
    private var strokeColor = Color.TRANSPARENT

    init {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.RoundView)
        backgroundColor = a.getColor(R.styleable.RoundView_rv_backgroundColor, Color.TRANSPARENT)
        cornerRadius = a.getDimension(R.styleable.RoundView_rv_cornerRadius, 0f)
        halfHeight = a.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false)
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0)
        strokeColor = a.getColor(R.styleable.RoundView_rv_strokeColor, Color.TRANSPARENT)
        a.recycle()
        refresh()
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        refresh()
    }

    fun refresh() {
        view.background = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = if (halfHeight) view.height / 2f else this@MarkerStyle.cornerRadius
            if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
        }
    }
}
