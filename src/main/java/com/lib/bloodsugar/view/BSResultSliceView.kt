/*
 * Draws a horizontal rounded gradient track running blue to green to yellow to red, with a white
 * outlined marker placed over it. The marker's centre is the fraction of the width at
 * `positions[selectedIndex]`, moved toward a neighbouring fraction by `offset`. Nothing is drawn
 * while `selectedIndex` is negative. The height is fixed by `onMeasure`. Both public fields are
 * plain properties, so the view does not redraw itself when they change.
 */
package com.lib.bloodsugar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.units.UnitMapper
import heartrate.heartratemonitor.bloodpressure.R

class BSResultSliceView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val fillPaint = Paint()
    private val strokePaint = Paint()

    /**
     * Must be -1 (nothing is drawn) or an index into `positions` (0..3); any larger value makes
     * `onDraw` throw when it reads the array.
     */
    var selectedIndex = -1

    private val ratio = 0.56f

    private val trackInset = resources.getDimensionPixelOffset(R.dimen.dp_18)

    private val sliceWidth = resources.getDimensionPixelOffset(R.dimen.dp_10)

    private val sliceHeight = resources.getDimensionPixelOffset(R.dimen.dp_20)

    private val mode = UnitMapper.unitsFor(2)[0]

    private val gradientColors = intArrayOf(0xFF0071FF.toInt(), 0xFF59FF83.toInt(), 0xFFFFDF00.toInt(), 0xFFFF5322.toInt())
    private val gradientPositions = floatArrayOf(0f, 0.41f, 0.7f, 1f)

    /**
     * Marker centres as fractions of the width: index 0 sits at the left edge, 1 at 20%, 2 at 60%
     * and 3 at the right edge.
     */
    private val positions by lazy { floatArrayOf(0f, 0.2f, 0.6f, 1f) }

    private val trackRect = RectF()
    private val roundRadius by lazy { resources.getDimension(R.dimen.dp_4) }

    /**
     * Moves the marker between its slot and a neighbour: -1 reaches the previous slot and 1
     * reaches the next. Example: index 1 with offset 0.5 gives 0.2 + 0.5 × (0.6 − 0.2) = 0.4 of
     * the width.
     */
    var offset = 0f

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.WHITE
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = context.resources.getDimension(R.dimen.dp_4)
        strokePaint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (selectedIndex < 0) return

        // The shader spans the current width, so it is rebuilt on every draw and follows size
        // changes.
        val gradient = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            0f,
            gradientColors,
            gradientPositions,
            Shader.TileMode.CLAMP
        )
        fillPaint.shader = gradient

        // The track is `trackInset` tall and centred vertically; the marker drawn later is taller
        // and overlaps it.
        trackRect.set(
            0f,
            (height - trackInset) / 2f,
            width.toFloat(),
            (height + trackInset) / 2f
        )
        canvas.drawRoundRect(trackRect, sliceHeight / 2f, sliceHeight / 2f, fillPaint)

        var percent: Float
        percent = if (offset == 0f) {
            positions[selectedIndex]
        } else if (offset < 0f) {
            // For index 0 the left bound equals `positions[0]`, so a negative offset leaves the
            // marker at 0. Likewise, for the last index the right bound of 1 equals
            // `positions[3]`.
            val left = if (selectedIndex != 0) positions[selectedIndex - 1] else 0f
            offset * (positions[selectedIndex] - left) + positions[selectedIndex]
        } else {
            val right = if (selectedIndex == positions.size - 1) {
                1f
            } else {
                positions[selectedIndex + 1]
            }

            offset * (right - positions[selectedIndex]) + positions[selectedIndex]
        }

        val desireCenter = percent * width

        val left: Float
        val right: Float
        // Keeps the marker at least `roundRadius` from either edge. For example, percent 0 gives
        // centre 0, which is below `roundRadius`, so the marker's left edge is pinned at
        // `roundRadius`.
        if (desireCenter in roundRadius..(width - roundRadius)) {
            left = desireCenter - sliceWidth / 2f
            right = desireCenter + sliceWidth / 2f
        } else if (desireCenter < roundRadius) {
            left = roundRadius
            right = roundRadius + sliceWidth
        } else {
            left = width - roundRadius - sliceWidth
            right = width - roundRadius
        }

        // The marker is only outlined with `strokePaint`, which is `dp_4` wide. It is
        // `sliceHeight` tall and centred on the same line as the track.
        canvas.drawRoundRect(
            left, (height - sliceHeight) / 2f, right, (height + sliceHeight) / 2f, roundRadius, roundRadius, strokePaint
        )
    }

    /**
     * The height is always `dp_26`, whatever the parent asks for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, resources.getDimensionPixelOffset(R.dimen.dp_26))
    }

    companion object {
        const val defaultValue: Int = 0
    }
}
