/*
 * Draws the level bar as one rounded segment per BloodPressureLevel, in enum order, with equal
 * gaps between segments. setData stores the chosen index and redraws; in onDraw the segment at
 * that index is drawn at full height and full opacity, and the others are drawn shorter and faded.
 */
package com.lib.bloodpressure.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import bloodpressure.data.BloodPressureLevel

/** The level bar: one segment per blood-pressure level, the current one drawn full height. */
class ResultSliceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    var selectedIndex = 0
        private set

    /**
     * The index is not range-checked; an index outside the levels leaves every segment drawn faded
     * and short.
     */
    fun setData(index: Int) {
        selectedIndex = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val levels = BloodPressureLevel.values()
        val gap = height / 4f
        // For example, with width 400, height 20 and four levels, the gap is 5 and each segment is
        // (400 − 15) / 4 = 96.25 wide.
        val segment = (width - gap * (levels.size - 1)) / levels.size
        levels.forEachIndexed { i, level ->
            paint.color = level.getColor(context)
            paint.alpha = if (i == selectedIndex) 255 else 90
            // Segments other than the chosen one lose a quarter of the height at top and bottom,
            // so they are drawn at half height.
            val inset = if (i == selectedIndex) 0f else height / 4f
            rect.set(i * (segment + gap), inset, i * (segment + gap) + segment, height - inset)
            canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
        }
    }
}
