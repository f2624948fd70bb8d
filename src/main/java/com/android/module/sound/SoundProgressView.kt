/*
 * Draws playback progress as a row of vertical bars spaced barSpace apart across the view. Every
 * bar is drawn faintly with framePaint, and bars behind the progress edge are drawn again in full
 * color with progressPaint. Bar half-heights come from levels scaled to the view height in
 * onSizeChanged and repeat every 12 bars. In right-to-left layouts the bars run from the end
 * toward the start. setProgress drops values outside 0..maxValue, so set maxValue before a
 * progress that exceeds the old one.
 */
package com.android.module.sound

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import heartrate.heartratemonitor.bloodpressure.R

class SoundProgressView(
    context: Context,
    set: AttributeSet?
) : View(context, set, 0) {

    private var progressWidth: Float
    private var progressColor: Int

    var progressValue: Int
    /**
     * Divisor in onDraw's integer math; a zero here throws ArithmeticException.
     */
    var maxValue: Int = 100

    init {
        val typedArray = context.obtainStyledAttributes(set, R.styleable.SoundProgressView)
        progressWidth =
            typedArray.getDimension(R.styleable.SoundProgressView_sp_progress_width, context.resources.getDimension(R.dimen.dp_3))
        progressColor = typedArray.getColor(R.styleable.SoundProgressView_sp_progress_color, Color.WHITE)
        // Defaults to 20 when the XML attribute is unset.
        progressValue = typedArray.getInt(R.styleable.SoundProgressView_sp_progress, 20)
    }

    /**
     * Offset in px of the first bar from its starting edge.
     */
    private val PRECISION = 5f
    private val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    /**
     * Total vertical px kept free beyond the tallest bar.
     */
    private val DIVIDER_WIDTH = 20f
    private val levels = floatArrayOf(
        0.2f, 0.3f, 0.54f, 0.83f, 0.3f,
        0.2f, 0.6f, 1f, 0.54f, 0.49f,
        0.83f, 0.3f
    )

    /**
     * Half-heights actually drawn; each entry is replaced from levels whenever the height changes.
     */
    private val heights = floatArrayOf(
        0f, 0f, 0f, 0f, 0f,
        0f, 0f, 1f, 0f, 0f,
        0f, 0f
    )

    private val framePaint = Paint()
    private val progressPaint = Paint()
    /**
     * Bar pitch is 2.5 times the stroke width, e.g. a 3 dp stroke gives 7.5 dp. It is fixed at
     * construction, so setProgressWidth changes the stroke but not the spacing.
     */
    private val barSpace = progressWidth * 2.5f


    init {
        progressPaint.apply {
            color = progressColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            pathEffect = CornerPathEffect(10f)
            strokeWidth = progressWidth
        }
        framePaint.apply {
            color = progressColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            pathEffect = CornerPathEffect(10f)
            // Frame bars use alpha 25 of 255.
            alpha = 25
            strokeWidth = progressWidth
        }
    }

    /**
     * When true, the bar at the progress edge is partly filled; when false, it is filled whole.
     */
    var drawPlayingFrame = true
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val progressWidthTemp = width - paddingLeft - paddingRight
        // Progress edge in px, computed in integer math first. For example, 30 of 100 over 200 px
        // gives 60.0.
        val progress = progressValue * progressWidthTemp / maxValue * 1F
        val centerY = (height - paddingTop - paddingBottom) / 2F
        if (isRtl) {
            val end = progressWidthTemp.toFloat()
            var x = end - PRECISION
            var i = 0
            while (x > barSpace) {
                // Here distance is measured from the right end, so bars nearest the end fill
                // first.
                drawBar(x, progress, end - x - progress, centerY, i++, canvas)
                x -= barSpace
            }
        } else {
            var x = paddingLeft.toFloat() + PRECISION
            var i = 0
            while (x < progressWidthTemp) {
                drawBar(x, progress, x - progress, centerY, i++, canvas)
                x += barSpace
            }
        }
    }


    private fun drawBar(
        x: Float,
        progress: Float,
        distance: Float,
        centerY: Float,
        index: Int,
        canvas: Canvas
    ) {
        // Heights repeat every 12 bars.
        val i = index % levels.size
        val scale = heights[i]
        val startY = centerY - scale
        val endY = centerY + scale
        canvas.drawLine(x, startY, x, endY, framePaint)
        if (progress > 0) {
            // Negative distance means the bar lies wholly behind the edge.
            if (distance < 0) {
                canvas.drawLine(x, startY, x, endY, progressPaint)
            } else if (distance < barSpace) {
                if (drawPlayingFrame) {
                    if (progress < barSpace) {
                        // Before the edge has passed one pitch, the bar fills downward from its
                        // top in proportion, e.g. half a pitch ends the fill at centerY.
                        canvas.drawLine(
                            x,
                            startY,
                            x,
                            progress / barSpace * 2 * scale - scale + centerY,
                            progressPaint
                        )
                    } else {
                        // Otherwise the fill shrinks as the bar lies farther past the edge. At
                        // distance 0 the bar is full, and at half a pitch the fill ends at
                        // centerY.
                        canvas.drawLine(
                            x,
                            startY,
                            x,
                            2 * (1 - distance / barSpace) * scale - scale + centerY,
                            progressPaint
                        )
                    }
                } else {
                    if (progressValue > 0) {
                        canvas.drawLine(x, startY, x, endY, progressPaint)
                    }
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputed only when the height changes.
        if (h != oldh) {
            val offset = paddingTop + paddingBottom + DIVIDER_WIDTH
            val max = h - offset
            for (i in levels.indices) {
                // Example: h 100 with no padding gives max 80, so level 1 gets half-height 40.
                heights[i] = levels[i] * max / 2
            }
        }

    }

    fun setProgress(d: Int) {
        // Out-of-range values are dropped and the last value stays.
        if (d < 0 || d > maxValue) {
            return
        }
        progressValue = d
        invalidate()
    }

    fun setProgressColor(progressColor: Int) {
        this.progressColor = progressColor
        progressPaint.color = progressColor
        framePaint.color = this.progressColor
        // Alpha is set again because setting the color replaces the paint's alpha with the color's
        // own.
        framePaint.alpha = 25
        invalidate()
    }

    fun setProgressWidth(progressWidth: Float) {
        this.progressWidth = progressWidth
        progressPaint.strokeWidth = progressWidth
        invalidate()
    }
}
