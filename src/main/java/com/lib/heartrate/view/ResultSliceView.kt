/*
 * Draws a horizontal scale of consecutive BPM intervals over a background bitmap, labels the
 * boundary between neighbouring intervals and outlines a marker where highlightValue falls. setBg
 * has to run before the first measure or draw, because sliceHeight lazily reads bgBitmap's height
 * and onDraw draws the bitmap. onMeasure fixes the view size from the screen width and splits the
 * usable width evenly into sliceWidth per interval. onDraw then walks data and moves a single
 * slice rectangle along by sliceWidth at each step, mirrored right to left when
 * LocaleUtils.isLargeDevice() returns true.
 */
package com.lib.heartrate.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import bitmaps.BitmapUtils
import com.google.gson.internal.e_2
import androidx.core.content.res.ResourcesCompat
import heartrate.heartratemonitor.bloodpressure.R
import app.heartrate.model.BpmIntervalInfo
import app.ui.LocaleUtils
import kotlin.math.ceil

class ResultSliceView : View {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Intervals in drawing order; when null, onDraw draws nothing and onMeasure sets sliceWidth to
     * 0, so it should be set before layout.
     */
    var data: List<BpmIntervalInfo>? = null

    /**
     * Pixel width of one interval, computed in onMeasure; 0 when data is null or empty.
     */
    var sliceWidth: Int = 0
        private set

    /**
     * BPM to mark; 0 disables the marker, otherwise every interval whose min..max range includes
     * it gets a marker.
     */
    var highlightValue: Int = 0

    lateinit var bgBitmap: Bitmap


    var startX: Float = 0f

    private val horizontalPadding = resources.getDimension(R.dimen.dp_10).toInt()

    /**
     * Read once on first use, so the height of the first bitmap passed to setBg stays fixed;
     * reading it before bgBitmap is assigned throws UninitializedPropertyAccessException.
     */
    private val sliceHeight by lazy(LazyThreadSafetyMode.NONE) { bgBitmap.height }

    var valueMargin = resources.getDimensionPixelOffset(R.dimen.dp_13)
    var defaultMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
    val valuePaint = Paint()
    val labelPaint = Paint()
    private val strokePaint = Paint()
    private val fillPaint = Paint()

    private val showValue = true
    val textOffset: Float
    val labelWidth: Int
    private var textHeight = 0F

    private val sliceRect = RectF()

    /**
     * Screen width minus dp_72; used both as the measured content width and as the bitmap width in
     * setBg, so the bitmap spans the content area.
     */
    private val realWidth: Int
        get() = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelOffset(R.dimen.dp_72)


    /**
     * Throws NullPointerException if data is null; both callers check data first.
     */
    private val nonNullData: List<BpmIntervalInfo>
        get() = data!!

    init {
        valuePaint.run {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = resources.getDimension(R.dimen.sp_17)
            typeface = ResourcesCompat.getFont(context, R.font.rubik_bold)
            color = Color.WHITE
        }
        // Width of a sample text in the value font, rounded up; half of it is reserved at each end
        // so centred boundary labels are not clipped.
        labelWidth = ceil(valuePaint.measureText(e_2.l("", ""))).toInt()
        labelPaint.run {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = resources.getDimension(R.dimen.sp_16)
            typeface = ResourcesCompat.getFont(context, R.font.rubik_regular)
            color = Color.WHITE
        }
        strokePaint.run {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = resources.getDimension(R.dimen.dp_4)
            color = Color.WHITE
        }
        fillPaint.run {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = Color.WHITE
        }

        val fontMetrics = valuePaint.fontMetrics
        // Offset from a text's vertical centre to its baseline; for example, top -20 and bottom 5
        // give 25 / 2 - 5 = 7.5.
        textOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        // Height of the label band under the bar, taken from labelPaint's bottom and valuePaint's
        // top.
        textHeight = labelPaint.fontMetrics.bottom - fontMetrics.top
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data == null) return
        // The bitmap starts half a label width in, so the first boundary label centred on its edge
        // fits.
        startX = labelWidth / 2f
        if (LocaleUtils.isLargeDevice()) {
            // Mirrored layout: the bitmap is drawn on a canvas turned by 180 degrees
            canvas.save()
            canvas.rotate(180f, width / 2f, height / 2f)
            // After the 180 degree turn, a top offset of defaultMargin * 1.8 + textHeight lands at
            // the same vertical band as the bottom-anchored y in the other branch, with the image
            // flipped both ways.
            canvas.drawBitmap(bgBitmap, startX, defaultMargin * 1.8f + textHeight, fillPaint)
            canvas.restore()
        } else {
            canvas.drawBitmap(bgBitmap, startX, height - textHeight - sliceHeight - defaultMargin * 1.8f, fillPaint)
        }
        if (LocaleUtils.isLargeDevice()) {
            // Mirrored case: slices start at the right edge, inside half a label and the padding,
            // and grow leftward.
            startX = width - labelWidth / 2f - horizontalPadding
            sliceRect.set(startX - sliceWidth, height - textHeight - sliceHeight, startX, height - textHeight)
        } else {
            startX = labelWidth / 2f + horizontalPadding
            sliceRect.set(startX, height - textHeight - sliceHeight, startX + sliceWidth, height - textHeight)
        }
        // For each interval: draw the marker if highlightValue falls inside it, then the boundary
        // label, then move the rectangle one slice on.
        nonNullData.forEachIndexed { idx, info ->
            if (highlightValue != 0 && info.minValue <= highlightValue && highlightValue <= info.maxValue) {
                // Fraction of the interval times sliceWidth; for example, 60..100 with highlight
                // 80 and sliceWidth 200 gives 20 / 40 * 200 = 100 px from the interval's starting
                // edge.
                val offset = (highlightValue - info.minValue) / (info.maxValue - info.minValue).toFloat() * sliceWidth
                val centerX = if (LocaleUtils.isLargeDevice()) sliceRect.right - offset else sliceRect.left + offset
                // Marker around the position of the highlighted value
                canvas.drawRoundRect(
                    centerX - resources.getDimension(R.dimen.dp_10) / 2,
                    height - textHeight - sliceHeight - resources.getDimension(R.dimen.dp_1) - defaultMargin * 1.8f,
                    centerX + resources.getDimension(R.dimen.dp_10) / 2,
                    height - textHeight - sliceHeight - resources.getDimension(R.dimen.dp_1) + resources.getDimension(R.dimen.dp_20) - defaultMargin * 1.8f,
                    resources.getDimension(R.dimen.dp_4),
                    resources.getDimension(R.dimen.dp_4),
                    strokePaint
                )
                if (!showValue) {
                    canvas.drawText(
                        highlightValue.toString(),
                        centerX,
                        sliceRect.top - valueMargin - defaultMargin,
                        valuePaint
                    )
                }
            }
            // Labels sit on the edge shared with the next interval, so the last interval gets
            // none; the first label shows maxValue + 1, so a first interval ending at 59 is
            // labelled 60.
            if (idx != nonNullData.lastIndex) {
                canvas.drawText(
                    nonNullData[idx].maxValue.plus(if (idx == 0) 1 else 0).toString(),
                    if (LocaleUtils.isLargeDevice()) sliceRect.left else sliceRect.right,
                    height - defaultMargin * 1.8f,
                    labelPaint
                )
                // Moves the rectangle one slice in reading direction, reusing the current far edge
                // as the new near edge.
                if (LocaleUtils.isLargeDevice()) {
                    sliceRect.right = sliceRect.left
                    sliceRect.left = sliceRect.right - sliceWidth
                } else {
                    sliceRect.left = sliceRect.right
                    sliceRect.right = sliceRect.left + sliceWidth
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val realWidth = realWidth
        // Height is the bitmap plus the label band plus a margin that depends on whether the value
        // text is shown.
        val height = sliceHeight + textHeight + if (highlightValue != 0 && !showValue) {
            textOffset * 2 + valueMargin + defaultMargin
        } else {
            defaultMargin * 2.6f
        }
        // widthMeasureSpec is not consulted; width is always labelWidth + realWidth.
        setMeasuredDimension(labelWidth + realWidth, height.toInt())

        if (data == null || data!!.isEmpty()) {
            sliceWidth = 0
            return
        }
        // Integer division; for example, realWidth 1000, padding 20 on each side and 4 intervals
        // give (1000 - 40) / 4 = 240, and the remainder is left unused.
        sliceWidth = (realWidth - horizontalPadding * 2) / this.nonNullData.size
    }


    fun setBg(
        @DrawableRes resourcesId: Int
    ) {
        // Scales the drawable to realWidth by dp_18 pixels; sliceHeight will take that bitmap's
        // height.
        bgBitmap = BitmapUtils.drawableToBitmap(
            resources.getDrawable(resourcesId), realWidth, context.resources.getDimensionPixelOffset(R.dimen.dp_18)
        )
    }

}
