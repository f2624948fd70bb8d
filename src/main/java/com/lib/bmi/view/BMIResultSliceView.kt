/*
 * Draws a horizontal gradient bar with an outlined thumb whose x position is interpolated from the
 * positions array. Callers set positions, selectedIndex and fraction, then trigger a redraw.
 * onDraw reads all three, so positions must be assigned before selectedIndex becomes non-negative.
 * A negative selectedIndex draws nothing, and the thumb is clamped to stay roundRadius away from
 * either edge.
 */
package com.lib.bmi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import heartrate.heartratemonitor.bloodpressure.R

class BMIResultSliceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {


    private val insetTop = resources.getDimensionPixelOffset(R.dimen.dp_18)
    private val thumbWidth = resources.getDimensionPixelOffset(R.dimen.dp_10)
    private val barHeight = resources.getDimensionPixelOffset(R.dimen.dp_20)


    private val barRect = RectF()


    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = -0x1
    }

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = context.resources.getDimension(R.dimen.dp_4)
        color = -0x1
    }


    private val roundRadius by lazy { resources.getDimension(R.dimen.dp_4) }

    private val colorCount = 4

    /**
     * Fractions of the view width, one per selectable index. onDraw reads the selected entry and
     * its neighbours, so selectedIndex must stay below its size.
     */
    lateinit var positions: FloatArray

    var selectedIndex = -1
    /**
     * Offset from the selected position towards a neighbour: negative values move toward the
     * previous entry (or 0), positive values toward the next entry (or 1), and ±1 lands exactly on
     * it.
     */
    var fraction = 0f


    private val gradientPositions = floatArrayOf(0f, 0.20F, 0.60F, 1f)


    private val segmentPositions = floatArrayOf(0f, 0.117f, 0.264f, 0.411f, 0.558f, 0.705f, 0.852f, 1f)

    /**
     * Takes the full width offered by the spec whatever its mode, and always uses a fixed height
     * whatever the height spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resources.getDimensionPixelOffset(R.dimen.dp_26)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        if (selectedIndex < 0)
            return


        val colors = intArrayOf(
            0xFF0071FF.toInt(),
            0xFF59FF83.toInt(),
            0xFFFFDF00.toInt(),
            0xFFFF5322.toInt()
        )


        val colorStops = floatArrayOf(
            0.0f,
            0.41f,
            0.7f,
            1.0f
        )


        // Rebuilt on each draw so it spans the current width, and CLAMP repeats the end colours
        // beyond the stops.
        val linearGradient = LinearGradient(
            0f, 0f,
            width.toFloat(), 0f,
            colors, colorStops,
            Shader.TileMode.CLAMP
        )

        fillPaint.shader = linearGradient


        var top = ((height - insetTop) / 2f)
        val bottom = ((height + barHeight - roundRadius) / 2f)
        val right = width.toFloat()
        val left = 0f
        barRect.set(left, top, right, bottom)

        val barRadius = barHeight / 2f


        canvas.drawRoundRect(
            barRect,
            barRadius,
            barRadius,
            fillPaint
        )

        // Thumb position: the selected segment's position, shifted towards the neighbouring segment by fraction
        val currFraction = if (fraction == 0f) {
            positions[selectedIndex]
        } else if (fraction < 0f) {
            // Example: positions [0.2, 0.5, 0.8], selectedIndex 1, fraction -0.5 gives 0.5 + 0.3 *
            // -0.5 = 0.35. For index 0 the previous boundary is 0.
            val tmp = (if (selectedIndex == 0) 0f else positions[selectedIndex - 1])
            val lastFraction = positions[selectedIndex] - tmp
            positions[selectedIndex] + lastFraction * fraction
        } else {
            // The same example with fraction 0.5 gives 0.5 + 0.3 * 0.5 = 0.65. Past the last index
            // the next boundary is 1.
            val tmp = (if (selectedIndex == positions.size - 1) 1f else positions[selectedIndex + 1])
            val lastFraction = tmp - positions[selectedIndex]
            positions[selectedIndex] + lastFraction * fraction
        }


        val currX = currFraction * width

        val right1: Float
        val left1: Float

        // Pins the thumb inside the bar ends: with roundRadius 4 px and thumbWidth 10 px, currX 2
        // gives left 4 and right 14 instead of a thumb centred on the edge.
        if (currX in roundRadius..(width - roundRadius)) {
            left1 = currX - (thumbWidth / 2f)
            right1 = currX + (thumbWidth / 2f)
        } else if (currX < roundRadius) {
            left1 = roundRadius
            right1 = roundRadius + thumbWidth
        } else {
            left1 = width - roundRadius - thumbWidth
            right1 = width - roundRadius
        }
        val top1 = (height - barHeight) / 2f
        val bottom1 = (height + barHeight) / 2f


        canvas.drawRoundRect(
            left1,
            top1,
            right1,
            bottom1,
            roundRadius,
            roundRadius,
            strokePaint
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
