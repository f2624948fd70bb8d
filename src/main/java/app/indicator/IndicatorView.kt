/*
 * Draws a page indicator through an IndicatorRenderer built from the inherited mIndicatorOptions,
 * and sizes itself from the radii, spacing and count in those options. Orientation 1 turns the
 * drawing into a vertical column and swaps the measured width and height. Orientation 3 flips the
 * drawing by 180 degrees. New options reach the renderer through setIndicatorOptions, and
 * initialize rebuilds the renderer.
 */
package app.indicator

import android.content.Context
import android.graphics.Canvas

import app.drawing2.IndicatorRenderer
import indicator.BaseIndicatorView
import options.IndicatorOptions

class IndicatorView(
    context: Context,
) : BaseIndicatorView(context, null, 0) {

    var drawer: IndicatorRenderer = IndicatorRenderer(mIndicatorOptions)

    public override fun initialize() {
        // The renderer is rebuilt from the current options before the base initialization runs.
        drawer = IndicatorRenderer(mIndicatorOptions)
        super.initialize()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mIndicatorOptions.orientation == 1) {
            // The canvas turns 90 degrees about (width/2, width/2), so the renderer's horizontal
            // row becomes a vertical column that starts at the top of the view.
            canvas.rotate(90f, width / 2f, width / 2f)
        } else if (mIndicatorOptions.orientation == 3) {
            // A 180-degree turn about the centre makes the row run the other way.
            canvas.rotate(180f, width / 2f, height / 2f)
        }
        drawer.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The renderer is told about layout only after the base class has laid the view out.
        drawer.onLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measurer = drawer.mIDrawer
        val options = measurer.options
        val radius = options.radius
        val selectedRadius = options.selectedRadius

        // maxRadius and minRadius are the larger and smaller of the two radii, so radius 4 with
        // selectedRadius 6 gives max 6 and min 4.
        measurer.maxRadius = if (radius < selectedRadius) selectedRadius else radius
        measurer.minRadius = if (radius > selectedRadius) selectedRadius else radius

        val orientation = options.orientation
        val size = measurer.measuredSize
        // Orientation 1 puts the cross size on the width and the row length on the height. Every
        // other value lays the row out horizontally.
        if (orientation == 1) {
            val width = measurer.crossSize()
            val count = options.count
            val spacing = options.spacing
            val gaps = (count - 1).toFloat()
            // The length is gaps*minRadius + spacing*gaps + maxRadius, truncated, plus 6. For
            // count 5, minRadius 4, spacing 10 and maxRadius 6, that is 16+40+6+6 = 68.
            val height = (gaps * measurer.minRadius + (spacing * gaps + measurer.maxRadius)).toInt() + 6
            size.width = width
            size.height = height
        } else {
            val count = options.count
            val spacing = options.spacing
            val gaps = (count - 1).toFloat()
            val height = measurer.crossSize()
            size.width = (gaps * measurer.minRadius + (spacing * gaps + measurer.maxRadius)).toInt() + 6
            size.height = height
        }
        // This overrides whatever size the base onMeasure set from the measure specs.
        setMeasuredDimension(size.width, size.height)
    }

    override fun setIndicatorOptions(options: IndicatorOptions) {
        super.setIndicatorOptions(options)
        // The base class stores the options first, then the renderer gets the same object.
        drawer.updateOptions(options)
    }

    fun setOrientation(orientation: Int) {
        // Only the option changes here. The new orientation applies from the next measure and draw
        // passes.
        mIndicatorOptions.orientation = orientation
    }
}
