/*
 * Clips this ConstraintLayout's drawing, and its children's, to a rounded rectangle whose corners
 * come from XML attributes or the radius properties. Each radius setter rebuilds the shared radii
 * array through updateRadii and posts a redraw; draw and drawChild then go through clipAndInvoke,
 * which turns radii into clipPath on each pass. Per-corner radii above zero override cornerRadius,
 * and oval makes onLayout set cornerRadius to half the height.
 */
package com.selredor.framework.view.round

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import heartrate.heartratemonitor.bloodpressure.R

class DJRoundClipConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    var cornerRadius = 0f
        set(value) {
            field = value
            updateRadii()
            postInvalidate()
        }

    var oval: Boolean = false
        set(value) {
            field = value
            requestLayout()
        }

    private val clipPath: Path = Path()

    /**
     * topLeft、topRight、bottomRight、bottomLeft
     */
    private val radii: FloatArray = FloatArray(8)

    var topLeftRadius = 0f
        set(value) {
            field = value
            updateRadii()
            postInvalidate()
        }

    var topRightRadius = 0f
        set(value) {
            field = value
            updateRadii()
            postInvalidate()
        }

    var bottomLeftRadius = 0f
        set(value) {
            field = value
            updateRadii()
            postInvalidate()
        }

    var bottomRightRadius = 0f
        set(value) {
            field = value
            updateRadii()
            postInvalidate()
        }

    init {
        if (attrs != null) {
            // Attributes are read by fixed index, so these numbers must match the positions in
            // R.styleable.DJRoundClipConstraintLayout; each assignment also runs its setter.
            val a: TypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DJRoundClipConstraintLayout)
            cornerRadius = a.getDimension(3, 0f)
            oval = a.getBoolean(2, false)
            topLeftRadius =
                a.getDimension(4, 0f)
            topRightRadius =
                a.getDimension(5, 0f)
            bottomLeftRadius =
                a.getDimension(0, 0f)
            bottomRightRadius =
                a.getDimension(1, 0f)
            updateRadii()
            a.recycle()
        }
    }

    override fun draw(canvas: Canvas) {
        clipAndInvoke(canvas) { super.draw(canvas) }
    }

    /**
     * Without a background each child is clipped here; with a background the children are drawn
     * inside the clip that draw has already set.
     */
    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean =
        if (background == null) clipAndInvoke(canvas) { super.drawChild(canvas, child, drawingTime) } else super.drawChild(
            canvas,
            child,
            drawingTime
        )


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (oval) {
            // Example: a height of 48 px gives cornerRadius 24, so both ends become half circles,
            // unless some per-corner radius is above zero.
            cornerRadius = height / 2f
            updateRadii()
        }
    }

    /**
     * Saves the canvas, clips to the rounded rect over the canvas's full width and height, runs
     * block, then restores the saved count so the clip does not reach later drawing; block's
     * result, such as drawChild's Boolean, is returned.
     */
    private fun <T> clipAndInvoke(canvas: Canvas, block: () -> T): T {
        val i = canvas.save()
        clipPath.reset()
        clipPath.addRoundRect(
            0f, 0f,
            canvas.width.toFloat(), canvas.height.toFloat(), radii,
            Path.Direction.CW
        )
        canvas.clipPath(clipPath)

        val result = block()

        canvas.restoreToCount(i)

        return result
    }

    private fun updateRadii() {
        // addRoundRect reads radii as x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so each corner gets two equal values. Example: topLeftRadius 8,
        // cornerRadius 20, others 0 gives [8,8,0,0,0,0,0,0].
        val hasCustomRadii = topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0
                || bottomLeftRadius > 0
        if (hasCustomRadii) {
            radii[0] = topLeftRadius
            radii[1] = topLeftRadius
            radii[2] = topRightRadius
            radii[3] = topRightRadius
            radii[4] = bottomRightRadius
            radii[5] = bottomRightRadius
            radii[6] = bottomLeftRadius
            radii[7] = bottomLeftRadius
        } else {
            radii[0] = cornerRadius
            radii[1] = cornerRadius
            radii[2] = cornerRadius
            radii[3] = cornerRadius
            radii[4] = cornerRadius
            radii[5] = cornerRadius
            radii[6] = cornerRadius
            radii[7] = cornerRadius
        }
    }
}
