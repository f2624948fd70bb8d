/*
 * Shows a centered horizontal row of page dots built from indicatorRes, marking the current dot by
 * disabling it while the others stay enabled. indicator(count) must run before setCurrentItem, and
 * indicatorMargin or indicatorRes only take effect for rows built after they are set.
 */
package com.selredor.framework.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import heartrate.heartratemonitor.bloodpressure.R

class ShapeIndicator(context: Context, attrs: AttributeSet?) :
    LinearLayout(context,attrs) {

    private var currentIndex = 0
    var indicatorMargin = 0
    var indicatorRes = 0

    private var itemCount = 0
    private val indicators = ArrayList<ImageView>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        indicatorMargin = context.resources.getDimensionPixelSize(R.dimen.dp_8)
        indicatorRes = R.drawable.bg_guide_permission_indicator
    }


    fun indicator(count: Int) {
        removeAllViews()
        indicators.clear()
        itemCount = count
        currentIndex = 0
        for (i in 0 until count) {
            val view = ImageView(context)
            view.setImageResource(indicatorRes)
            view.isEnabled = i != currentIndex
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // The margin goes only before the second and later dots, so spacing sits between dots
            // and not at the row's ends.
            if (i > 0) params.marginStart = indicatorMargin
            addView(view, params)
            indicators.add(view)
        }
    }

    fun setCurrentItem(position: Int) {
        // Out-of-range positions are ignored. With no dots built, itemCount is 0 and every
        // position is rejected.
        if (position < 0 || position > itemCount - 1) return

        val indicators = indicators

        indicators[currentIndex].isEnabled = true
        indicators[position].isEnabled = false
        currentIndex = position
    }
}
