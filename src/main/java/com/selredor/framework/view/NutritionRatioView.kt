/*
 * Draws a ring chart: a faint full ring, then one colored arc per item with gaps of divergeAngle
 * degrees, and one or two lines of text centered inside. setNutritionRationItems turns integer
 * weights into arc angles, and onSizeChanged derives the center, radius, arc bounds and text width
 * limit that onDraw reads. With animationType 0 the arcs are drawn at full sweep at once;
 * otherwise drawRatio starts at 0 and the RatioAnimatorFactory animator is started, guarded by
 * animationInProgress.
 */
package com.selredor.framework.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.heartrate.animation.isLargeScreen
import app.heartrate.animation.RatioAnimatorFactory
import androidx.core.content.ContextCompat as ColorResolver
import com.google.gson.internal.StringUtils
import androidx.core.content.res.ResourcesCompat
import heartrate.heartratemonitor.bloodpressure.R
import kotlin.math.sqrt
import app.ui.TextFitUtils

class NutritionRatioView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    /**
     * Input entry holding a color and an integer weight; equality and hash cover both fields.
     */
    class NutritionRationItem(val colorInt: Int, val ratio: Int) {
        override fun toString(): String {
            return "NutritionRationItem(colorInt=$colorInt, ratio=$ratio)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NutritionRationItem) return false
            if (colorInt != other.colorInt) return false
            return ratio == other.ratio
        }

        override fun hashCode(): Int {
            var result = colorInt
            result = 31 * result + ratio
            return result
        }
    }

    /**
     * Per-arc drawing state. ratio is the fraction of the total weight, ratioAngle is the full
     * sweep in degrees, and drawRatio is the sweep drawn now, also in degrees because onDraw
     * passes it to drawArc.
     */
    class NutritionRationViewItem(val colorInt: Int, val ratio: Float, val ratioAngle: Float, var drawRatio: Float) {
        override fun hashCode(): Int {
            var result = colorInt
            result = 31 * result + ratio.hashCode()
            result = 31 * result + ratioAngle.hashCode()
            result = 31 * result + drawRatio.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NutritionRationViewItem) return false

            if (colorInt != other.colorInt) return false
            if (ratio.compareTo(other.ratio) != 0) return false
            if (ratioAngle.compareTo(other.ratioAngle) != 0) return false
            return drawRatio.compareTo(other.drawRatio) == 0
        }

        override fun toString(): String {
            return "NutritionRationViewItem(colorInt=$colorInt, ratio=$ratio, ratioAngle=$ratioAngle, drawRatio=$drawRatio)"
        }
    }

    private var textColor = 0

    private var roundColor = 0

    private var roundWidth = 0F

    /**
     * Gap in degrees left after each item; setDivergeAngle keeps it within 0 to 45.
     */
    private var divergeAngle = 15F

    /**
     * With 0 the arcs are stored at full sweep. With 2, onDraw centers a partial sweep in its
     * slot; with any other value it anchors the sweep at the slot start.
     */
    var animationType = 0

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    /**
     * Side of the square inscribed in the ring's inner edge; fitTextSizes shrinks text that is
     * wider than this.
     */
    private var textMaxWidth = 0f

    private val primaryTextSize: Float
    private val secondaryTextSize: Float

    private var primaryText: CharSequence = StringUtils.decode("", "")
    private var secondaryText: CharSequence = StringUtils.decode("", "")

    private val primaryPaint: TextPaint
    private val secondaryPaint: TextPaint

    private val roundPaint: Paint

    var animationInProgress = false
    private val animator by lazy(RatioAnimatorFactory(this))
    private val clockwise by lazy(isLargeScreen)

    private val arcBounds = RectF()

    val items = arrayListOf<NutritionRationViewItem>()

    init {
        val defaultTextColor = TextView(context).currentTextColor

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NutritionRatioView)
        textColor = typedArray.getColor(5, defaultTextColor)
        roundColor = typedArray.getColor(2, ColorResolver.getColor(context, R.color.white))
        roundWidth = typedArray.getDimension(3, context.resources.getDimension(R.dimen.dp_8))
        primaryTextSize = typedArray.getDimension(6, context.resources.getDimension(R.dimen.sp_30))
        secondaryTextSize = typedArray.getDimension(4, context.resources.getDimension(R.dimen.sp_17))

        setDivergeAngle(typedArray.getFloat(1, divergeAngle))

        animationType = typedArray.getInt(0, 0)

        typedArray.recycle()

        primaryPaint = TextPaint().apply {
            isAntiAlias = true
            color = textColor
            textSize = primaryTextSize
            style = Paint.Style.FILL
            typeface = ResourcesCompat.getFont(context, R.font.rubik_bold)
        }

        secondaryPaint = TextPaint().apply {
            isAntiAlias = true
            color = textColor
            textSize = secondaryTextSize
            style = Paint.Style.FILL
            typeface = ResourcesCompat.getFont(context, R.font.rubik_regular)
        }

        roundPaint = Paint().apply {
            isAntiAlias = true
            color = roundColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    fun drawCenteredText(canvas: Canvas, text: CharSequence, paint: TextPaint) {
        val width = paint.measureText(text.toString())
        // The baseline is centerY - height/2 - ascent. With ascent -30 and descent 8 the height is
        // 38, the baseline is centerY + 11, and the glyph box spans centerY - 19 to centerY + 19.
        val height = paint.descent() - paint.ascent()
        val offset = paint.ascent()
        canvas.drawText(text.toString(), centerX - width / 2, centerY - height / 2 - offset, paint)
    }

    /**
     * 根据内容区域的最大尺寸自适应字体的尺寸以适应中间文本
     */
    fun fitTextSizes() {
        // Skipped while textMaxWidth is 0 or less, which happens before sizing or when the ring
        // leaves no room for text.
        if (textMaxWidth > 0F) {
            if (primaryText.isNotEmpty()) {
                primaryPaint.textSize = TextFitUtils.fitTextSize(
                    primaryPaint,
                    primaryTextSize,
                    primaryText.toString(),
                    textMaxWidth.toInt(),
                    maxLines = 1
                )
            }
            if (secondaryText.isNotEmpty()) {
                secondaryPaint.textSize = TextFitUtils.fitTextSize(
                    secondaryPaint,
                    secondaryTextSize,
                    secondaryText.toString(),
                    textMaxWidth.toInt(),
                    maxLines = 1
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (radius > 0F) {
            roundPaint.apply {
                // The color must be set before alpha, because setting a color replaces the paint's
                // alpha with the color's own.
                color = roundColor
                strokeWidth = roundWidth
                /**
                 * 透明度设为23 (约9%)
                 */
                alpha = 23
            }
            // 底色圆环
            canvas.drawCircle(centerX, centerY, radius - roundWidth, roundPaint)

            roundPaint.alpha = 255
            // Running start offset. Each item advances it by its full ratioAngle plus the gap,
            // even when nothing is drawn for it, so every arc keeps a fixed slot while drawRatio
            // changes.
            var totalAngle = 0F
            items.forEach {
                if (it.drawRatio > 0) {
                    roundPaint.color = it.colorInt

                    // Canvas angles run clockwise from three o'clock, so -90 starts at twelve.
                    // With sweeps of 82.5 and 247.5 and a 15 degree gap, drawn clockwise, the arcs
                    // span -90 to -7.5 and 7.5 to 255. Type 2 shifts the start by (ratioAngle -
                    // drawRatio) / 2 to center a partial sweep.
                    var startAngle = when (animationType) {
                        2 -> {
                            if (clockwise) totalAngle - 90 + it.ratioAngle / 2 - it.drawRatio / 2
                            else -totalAngle - 90 - it.ratioAngle / 2 + it.drawRatio / 2
                        }
                        else -> {
                            if (clockwise) totalAngle - 90
                            else -totalAngle - 90
                        }
                    }
                    // Counterclockwise mode mirrors the start angle and uses a negative sweep.
                    var drawAngle = if (clockwise) it.drawRatio else -it.drawRatio

                    canvas.drawArc(arcBounds, startAngle, drawAngle, false, roundPaint)
                }
                totalAngle += it.ratioAngle + divergeAngle
            }

            // 中间文本
            val primaryPaintCopy = primaryPaint
            val secondaryPaintCopy = secondaryPaint

            // The two lines are stacked as one block the height of both lines, centered on
            // centerY; the second baseline is the first moved down by secondaryHeight.
            if (primaryText.isNotEmpty() && secondaryText.isNotEmpty()) {
                val primaryTextWidth = primaryPaintCopy.measureText(primaryText.toString())
                val primaryHeight = primaryPaintCopy.descent() - primaryPaintCopy.ascent()

                val secondaryTextWidth = secondaryPaintCopy.measureText(secondaryText.toString())
                val secondaryHeight = secondaryPaintCopy.descent() - secondaryPaintCopy.ascent()

                val offset = primaryPaintCopy.ascent()
                canvas.drawText(
                    primaryText.toString(),
                    centerX - primaryTextWidth / 2,
                    centerY - (primaryHeight + secondaryHeight) / 2 - offset,
                    primaryPaintCopy
                )

                canvas.drawText(
                    secondaryText.toString(),
                    centerX - secondaryTextWidth / 2,
                    centerY - (primaryHeight + secondaryHeight) / 2 - offset +
                        secondaryHeight,
                    secondaryPaintCopy
                )
            } else if (primaryText.isNotEmpty()) {
                drawCenteredText(canvas, primaryText, primaryPaintCopy)
            } else if (secondaryText.isNotEmpty()) {
                drawCenteredText(canvas, secondaryText, secondaryPaintCopy)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (w > 0) {
            // Radius is half the larger side. For a 400x400 view with an 8 px ring width, radius
            // is 200, textMaxWidth is (200 - 12) * 1.414, about 266, and arcBounds spans 8 to 392.
            radius = (if (w >= h) w else h) / 2F
            /**
             * 饼图文本的限制区域为内切正方形
             */
            textMaxWidth = (radius - 1.5F * roundWidth) * sqrt(2F)

            centerX = width / 2F
            centerY = height / 2F

            arcBounds.apply {
                // Inset by roundWidth to match the faint ring's radius in onDraw. A stroke of that
                // width puts the ring's inner edge 1.5 * roundWidth in, the figure textMaxWidth
                // uses.
                left = centerX - radius + roundWidth
                top = centerY - radius + roundWidth
                right = centerX + radius - roundWidth
                bottom = centerY + radius - roundWidth
            }

            // 尺寸变化后重新适配字体大小
            fitTextSizes()
        } else {
            radius = 0F
        }
    }

    fun setDivergeAngle(divergeAngle: Float) {
        // Values outside 0 to 45 are ignored, yet the view is still invalidated. Stored arc angles
        // keep the gap they were computed with, so this should be set before
        // setNutritionRationItems for arcs and gaps to sum to 360.
        if (0F <= divergeAngle && divergeAngle <= 45F) {
            this.divergeAngle = divergeAngle
        }
        invalidate()
    }

    fun setNutritionRationItems(rawItems: List<NutritionRationItem>) {
        // An empty list returns early and leaves the current arcs in place.
        if (rawItems.isEmpty()) return

        /**
         * 计算每项数值的角度时, 需要将divergeAngle单独扣除, 而不能计入参与计算的角度总量
         */
        val totalRatio = rawItems.fold(0) { acc, item -> acc + item.ratio }
        items.clear()
        // For example, weights 1 and 3 with a 15 degree gap leave 360 - 30 = 330 degrees to share,
        // so the sweeps are 82.5 and 247.5.
        var convertAngle = 360F - divergeAngle * rawItems.size
        rawItems.forEach {
            if (it.ratio > 0) {
                val ratioPercent = it.ratio * 1F / totalRatio
                val ratioAngle = convertAngle * ratioPercent
                items.add(
                    NutritionRationViewItem(
                        it.colorInt,
                        ratioPercent,
                        ratioAngle,
                        if (animationType == 0) ratioAngle else 0F
                    )
                )
            }
        }

        // 无动画时直接重绘
        if (animationType == 0) {
            invalidate()
        } else {
            // 动画进行中时不重复启动
            if (!animationInProgress) {
                if (animationType != 0) {
                    animationInProgress = true
                    animator.start()
                }
            }
        }
    }

    fun setRoundColor(roundColor: Int) {
        this.roundColor = roundColor
        invalidate()
    }

    fun setRoundWidth(roundWidth: Float) {
        // arcBounds and textMaxWidth keep the width from the last size change until the next one;
        // only the stroke and the faint ring pick up the new value at once.
        this.roundWidth = roundWidth
        invalidate()
    }

    fun setTextColors(textColor: Int) {
        this.textColor = textColor
        primaryPaint.color = textColor
        secondaryPaint.color = textColor
        invalidate()
    }
}
